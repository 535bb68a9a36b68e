/*
 * Builds each row of the sub-forum list: an icon loaded through the shared BitmapUtils, the name,
 * total and today's post counts, and an introduction stripped of HTML. The constructor prepares
 * one display config that every row shares. getView reuses recycled rows through a ViewHolder
 * stored as the view's tag, so the child-view lookups run once per inflated view.
 */
package com.netease.iplay.forum.category;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.netease.iplay.R;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.entity.bbs.ForumEntity;
import com.netease.iplay.forum.ForumBaseAdapter;
import com.netease.iplay.util.IplayUtils;

public class ForumCategoryAdatper extends ForumBaseAdapter<ForumEntity>{

    private LayoutInflater inflater;

    private BitmapUtils bitmapUtils;

    private BitmapDisplayConfig bitmapDisplayConfig;
    private Drawable drawableSmall;


    public ForumCategoryAdatper(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        bitmapUtils = ShUtil.getBitmapUtils();
        bitmapDisplayConfig = new BitmapDisplayConfig();
        // A solid drawable in the color R.color.bj is shown both while an icon loads and after a
        // load fails.
        drawableSmall = new ColorDrawable(context.getResources().getColor(R.color.bj));
        bitmapDisplayConfig.setLoadFailedDrawable(drawableSmall);
        bitmapDisplayConfig.setLoadingDrawable(drawableSmall);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        bitmapDisplayConfig.setAnimation(animation);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with attachToRoot false lets the ListView attach the row itself while
            // still applying the parent's layout params.
            convertView = inflater.inflate(R.layout.forum_category_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            viewHolder.categoryIcon = (ImageView) convertView.findViewById(R.id.categoryIcon);

            viewHolder.todayNum = (TextView) convertView.findViewById(R.id.todayNum);
            viewHolder.totalNum = (TextView) convertView.findViewById(R.id.totalNum);
            viewHolder.introduction = (TextView) convertView.findViewById(R.id.introduction);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its holder from the branch above, so only the
            // content below is bound again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ForumEntity forum = getItem(position);
        bitmapUtils.display(viewHolder.categoryIcon, forum.getIcon(), bitmapDisplayConfig);
        viewHolder.categoryName.setText(forum.getName());
        viewHolder.totalNum.setText("总 " + forum.getPosts());
        viewHolder.todayNum.setText("今日 " + forum.getTodayposts());
        // Strips HTML, then removes "&nbsp" and every ";" in the text, including ordinary
        // semicolons. Example: "a&nbsp;b;c" becomes "abc".
        viewHolder.introduction.setText(IplayUtils.removeHtml(forum.getDescription()).replace("&nbsp", "").replace(";", ""));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id passed to item click listeners does not identify the
        // row, and callers use the position instead.
        return 0;
    }

    /**
     * Caches a row's child views; one is created for each inflated view and kept as that view's
     * tag.
     */
    private static class ViewHolder{
        ImageView categoryIcon;
        TextView categoryName;

        TextView totalNum;
        TextView todayNum;
        TextView introduction;

    }

}
