/*
 * Fills a grid of forum entries, each cell showing an icon, a name and today's post count. Items
 * come in through the inherited ArrayAdapter methods, and getView reuses each cell's holder
 * through the view tag.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.entity.ForumsHallChildEntity;
import com.netease.iplay.widget.imageview.CircleImageView;

public class ForumsGridAdapter extends ArrayAdapter<ForumsHallChildEntity> {


    public ForumsGridAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own cell layout.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ForumsGridHolder holder = null;
        if(convertView == null){
            holder = new ForumsGridHolder();
            // Inflated with a null parent, so the cell's root layout parameters are not resolved
            // against the grid.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_forums_grid, null);
            holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.circleImageView);
            holder.nameText = (BaseTextView) convertView.findViewById(R.id.name);
            holder.numText = (BaseTextView) convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        }else{
            holder = (ForumsGridHolder) convertView.getTag();
        }

        ForumsHallChildEntity forums = getItem(position);
        // A null entry skips binding, leaving the cell's views as they were.
        if(forums != null){
            com.netease.iplay.util.picasso.ImageLoader.getInstance().displayImage(forums.getIcon(), holder.avatarImage, R.drawable.defult_game110);
            holder.nameText.setText(forums.getName());
            holder.numText.setText(forums.getTodayposts());
        }

        return convertView;
    }



    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    class ForumsGridHolder {
        public CircleImageView avatarImage;
        public BaseTextView nameText;
        public BaseTextView numText;

    }

}
