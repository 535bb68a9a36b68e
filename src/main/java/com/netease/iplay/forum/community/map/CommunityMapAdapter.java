/*
 * Binds a grid of forum-section rows split into header, item and expand rows, taking each row's
 * type from its CommunityMapItem. getViewType feeds the holder factory, the binder and
 * getSpanCount, so the type a holder is built with matches the views it looks up and the width it
 * gets. Item rows show an icon sized by section type, a name, a capped post count and a
 * description. The drag and swipe callbacks are left empty, so these gestures from the base
 * drag-sort adapter change nothing here.
 */
package com.netease.iplay.forum.community.map;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.leaf.lib.widget.recyclerview.DragSortRecyclerViewAdapter;
import com.netease.iplay.util.picasso.ImageLoader;

public class CommunityMapAdapter extends DragSortRecyclerViewAdapter<CommunityMapItem, CommunityMapAdapter.ViewHolder> {

    /**
     * Compared with BbsColumnEntity.getDiscuzModelTypeId when binding; a match gets the big icon
     * size, any other value the small one.
     */
    public static int AIWAN_ID = 1;
    /**
     * View-type codes; they must match the values CommunityMapItem.getItemViewType returns, or
     * rows get no holder.
     */
    public static int TYPE_ITEM = 1;
    public static int TYPE_HEADER = 2;
    public static int TYPE_EXPAND = 3;
    private LayoutInflater mInflater;

    public CommunityMapAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Span width for a position: headers and any unrecognised type take 2, item and expand rows
     * take 1; e.g. type 2 returns 2 and type 3 returns 1.
     */
    public int getSpanCount(int pos) {
        int spanCount = 1;
        int type = getViewType(pos);
        if (type == TYPE_ITEM) {
            spanCount = 1;
        } else if (type == TYPE_HEADER) {
            spanCount = 2;
        } else if (type == TYPE_EXPAND) {
            spanCount = 1;
        } else {
            spanCount = 2;
        }
        return spanCount;
    }

    @Override
    protected int getViewType(int position) {
        CommunityMapItem item = getItem(position);
        return item.getItemViewType();
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the three codes, so every item's type must be
        // one of them.
        ViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            View view = mInflater.inflate(R.layout.community_map_title, parent, false);
            viewHolder = new ViewHolder(view, viewType);
        } else if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.community_map_item, parent, false);
            viewHolder = new ViewHolder(view, viewType);
        } else if (viewType == TYPE_EXPAND) {
            View view = mInflater.inflate(R.layout.community_map_expand, parent, false);
            viewHolder = new ViewHolder(view, viewType);
        }
        return viewHolder;
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        CommunityMapItem item = getItem(position);
        // Expand rows get no binding and show their layout as inflated.
        int type = getViewType(position);
        if (type == TYPE_HEADER) {
            holder.mHeader.setText(item.getTypeName());
        } else if (type == TYPE_ITEM) {
            BbsColumnEntity entity = item.getEntity();
            // Width and height are set on every bind because a recycled holder keeps the size set
            // for its previous section.
            ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
            if (entity.getDiscuzModelTypeId() == AIWAN_ID) {
                layoutParams.width = mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.community_item_icon_big);
                layoutParams.height = mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.community_item_icon_big);
            } else {
                layoutParams.width = mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.community_item_icon_small);
                layoutParams.height = mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.community_item_icon_small);
            }
            holder.icon.setLayoutParams(layoutParams);
            ImageLoader.getInstance(mContext).loadImage(entity.getIconUrl(), holder.icon, false, false);
            holder.name.setText(entity.getModelName());
            // Caps the shown count at 999, e.g. 1500 posts shows "999" and 42 shows "42".
            holder.num.setText(Math.min(entity.getTodayPosts(), 999) + "");
            holder.digest.setText(entity.getModelDesc());
        }
    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the fields for the holder's own type are looked up and the rest stay null, so
         * binding must use the type the holder was built with.
         */
        private TextView mHeader;

        private ImageView icon;
        private TextView name;
        private TextView num;
        private TextView digest;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == TYPE_HEADER) {
                mHeader = (TextView) itemView.findViewById(R.id.header);
            } else if (type == TYPE_ITEM) {
                icon = (ImageView) itemView.findViewById(R.id.icon);
                name = (TextView) itemView.findViewById(R.id.title);
                num = (TextView) itemView.findViewById(R.id.num);
                digest = (TextView) itemView.findViewById(R.id.digest);
            }
        }

    }
}
