/*
 * Supplies the tiles of a draggable grid, each built from the CollCateEntity stored under "item"
 * in one map of the list. The grid works through the DragGridBaseAdapter methods: reorderItems
 * moves an entry within the list, and setHideItem marks one position invisible and redraws.
 * setDragFlag switches tiles to a drag layout with smaller images and an invisible last cell. It
 * does not redraw, so a refresh must follow before the change shows. Tile size comes from the
 * screen width, and each getView call also overwrites the static normalWidth and normalHeight.
 */
package com.netease.iplay.widget.draggridview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.iplay.R;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.util.IplayUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
    private List<HashMap<String, Object>> list;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so no cell is hidden until setHideItem is called.
     */
    private int mHidePosition = -1;
    Context ctx;
    /**
     * These are static, so they are shared across all instances and hold the size computed by the
     * most recent getView.
     */
    public static int normalWidth;
    public static int normalHeight;
    boolean dragFlag = false;

    public DragAdapter(Context context, List<HashMap<String, Object>> list) {
        this.list = list;
        this.ctx = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = mInflater.inflate(R.layout.grid_item, null);
        Holder holder = new Holder();
        holder.mImageView = (ImageView) convertView.findViewById(R.id.item_image);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
        convertView.setTag(holder);
        // Each entry must hold a CollCateEntity under "item"; a missing key or another type fails
        // here.
        CollCateEntity coll = (CollCateEntity) list.get(position).get("item");
        int rid = IplayUtils.getDrawId(coll.getTopicIconName());
        holder.mImageView.setBackgroundResource(rid);
        holder.tvTitle.setText(coll.getTopicName());

        // 给每个grid设置尺寸
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams
                                        (IplayUtils.getScreenWidth((Activity) ctx) / 2,
                                         IplayUtils.getScreenWidth((Activity) ctx) * 7 / 18);
        convertView.setLayoutParams(lp);
        holder.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.mImageView.measure(w, h);

        // With a screen width of 1080 px, a tile is 540 by 420 px, since 1080*7/18 = 420.
        normalWidth = IplayUtils.getScreenWidth((Activity) ctx) / 2;
        normalHeight = IplayUtils.getScreenWidth((Activity) ctx) * 7 / 18;
        if (dragFlag) {
            // In drag mode the image is cut to 80% of the tile, so 540x420 becomes 432x336, with
            // fractions truncated by the int cast.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) (normalWidth * 0.8), (int) (normalHeight * 0.8));
            holder.mImageView.setLayoutParams(params);
            // In drag mode the last position is drawn invisible.
            if (position == getCount() - 1) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);

            }
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
            holder.mImageView.setLayoutParams(params);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(ctx, position+"", Toast.LENGTH_SHORT).show();

            }
        });
        // This runs after the drag-mode branch; it hides the dragged cell and otherwise keeps the
        // drag-mode visibility of the last cell.
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else if (!(dragFlag && position == getCount() - 1)) {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class Holder {
        ImageView mImageView;
        TextView tvTitle;

    }

    @Override
    public void reorderItems (int oldPosition, int newPosition) {
        // Entries are shifted one step at a time, so the order of those in between is kept. For
        // example, moving from 1 to 3 turns [A,B,C,D] into [A,C,D,B], and the final set writes B
        // to index 3, where it already is. Equal positions leave the list unchanged.
        HashMap<String, Object> temp = list.get(oldPosition);
        if(oldPosition < newPosition) {
            for(int i=oldPosition; i<newPosition; i++) {
                Collections.swap(list, i, i+1);
            }
        }else if(oldPosition > newPosition) {
            for(int i=oldPosition; i>newPosition; i--) {
                Collections.swap(list, i, i-1);
            }
        }
        list.set(newPosition, temp);
    }

    @Override
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        // This makes the grid call getView again, which applies the new hidden position.
        notifyDataSetChanged();
    }

    public void setDragFlag(boolean dragFlag) {
        // Only stores the flag; views change on the next getView, for example after setHideItem or
        // notifyDataSetChanged.
        this.dragFlag = dragFlag;
    }

}
