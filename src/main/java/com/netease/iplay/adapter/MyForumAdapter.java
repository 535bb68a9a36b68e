/*
 * Shows the user's favorite forums, one row each with icon, name, description, and post, thread
 * and today-post counts. Rows reuse cached views through the view tag, and empty counts show as
 * "0".
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.FavoriteForumEntity;
import com.netease.iplay.leaf.lib.widget.CircleImageView;
import com.netease.iplay.util.picasso.ImageLoader;

public class MyForumAdapter extends ArrayAdapter<FavoriteForumEntity> {

    /**
     * Holds the holder of the row bound last; each getView call overwrites it before use.
     */
    private ViewHolder viewHolder = null;

    public MyForumAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Logs the row count on every bind.
        int count = getCount();
        Log.i("count", count + "");

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_forum, null);
            viewHolder.circleImageView = (CircleImageView) convertView
                    .findViewById(R.id.circleImageView);
            viewHolder.textViewDescription = (TextView) convertView.findViewById(R.id.description);
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            viewHolder.textViewPosts = (TextView) convertView.findViewById(R.id.textViewPosts);
            viewHolder.textViewThreads = (TextView) convertView.findViewById(R.id.textViewThreads);
            viewHolder.textViewTodayPosts = (TextView) convertView
                    .findViewById(R.id.textViewTodayposts);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FavoriteForumEntity item = getItem(position);

        // A null item leaves the row's views untouched, so a recycled row keeps the previous
        // forum's content.
        if (item != null) {
            // Loads the icon into the round image view and shows the game placeholder meanwhile.
            ImageLoader.getInstance(getContext()).loadImage(item.getIcon(),
                    viewHolder.circleImageView, R.drawable.defult_game110);
            viewHolder.textViewDescription.setText(item.getDescription());
            viewHolder.textViewName
                    .setText(item.getName());
            // The post and thread counts keep their label even when empty, as in "帖数:0", while
            // today's count is shown bare.
            if (TextUtils.isEmpty(item.getPosts()))
                viewHolder.textViewPosts.setText("帖数:0");
            else
                viewHolder.textViewPosts.setText("帖数:" + item.getPosts());

            if (TextUtils.isEmpty(item.getThreads()))
                viewHolder.textViewThreads.setText("主题:0");
            else
                viewHolder.textViewThreads.setText("主题:" + item.getThreads());
            if (TextUtils.isEmpty(item.getTodayposts()))
                viewHolder.textViewTodayPosts.setText("0");
            else
                viewHolder.textViewTodayPosts.setText(item.getTodayposts());
        }

        return convertView;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        public CircleImageView circleImageView;
        public TextView textViewName;
        public TextView textViewDescription;
        public TextView textViewTodayPosts;
        public TextView textViewPosts;
        public TextView textViewThreads;
    }
}
