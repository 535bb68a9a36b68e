/*
 * Shows the user's favourite forums as a drag-sortable list with each forum's post count for
 * today. Dragging by the sort handle reorders items through moveItem, and when a drag ends the
 * whole list is written back to preferences in its new order. A swipe removes the item from the
 * adapter's list. The three-argument constructor supplies the fragment and the drag-sort view that
 * these gestures depend on.
 */
package com.netease.iplay.forum.community.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.FavForum;
import com.netease.iplay.leaf.lib.widget.recyclerview.DragSortRecyclerView;
import com.netease.iplay.leaf.lib.widget.recyclerview.DragSortRecyclerViewAdapter;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.List;

public class BbsShowAdapter extends DragSortRecyclerViewAdapter<FavForum, BbsShowAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    public static int AIWAN_ID = 1;
    private MyBbsFragment fragment;
    private Context mContext;
    private DragSortRecyclerView mDragSortRecyclerView;

    @Override
    public void onMove(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
    }

    /**
     * Clears the stored favourites, then adds each item in list order, so the stored order follows
     * the on-screen order; an empty list leaves no favourites stored.
     */
    public void saveForumFavList() {
        List<FavForum> mArrayList = getData();
        IplayPrefHelper.clearForumFav(mContext);
        for (FavForum item : mArrayList) {
            IplayPrefHelper.addForumFav(mContext, item);
        }
    }

    /**
     * Removal changes only the adapter's list; in this class preferences are written only by
     * saveForumFavList, which onMoveEnd calls.
     */
    @Override
    public void onSwiped(int position) {
        removeItem(position);
    }

    @Override
    public void onMoveStart() {
        // Needs the fragment from the three-argument constructor; with the one-argument
        // constructor fragment is null and this call throws NullPointerException.
        fragment.setSortVisibility(View.GONE);
    }

    @Override
    public void onMoveEnd() {
        //保存收藏的列表
        saveForumFavList();
    }

    public BbsShowAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BbsShowAdapter(Context context, MyBbsFragment fragment, DragSortRecyclerView dragSortRecyclerView) {
        super(context, dragSortRecyclerView);
        this.fragment = fragment;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        IplayPrefHelper.getForumFav(context);
        mDragSortRecyclerView = dragSortRecyclerView;
    }

    @Override
    public View getDragView(ViewHolder viewHolder) {
        return viewHolder.sort;
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_bbs_show, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        FavForum entity = getItem(position);
        holder.title.setText(entity.getTitle());
        // The count follows the label for today, e.g. 12 posts shows as "今日 12".
        holder.tvCount.setText("今日 " + entity.getTodayposts());
        ImageLoader.getInstance(mContext).loadImage(entity.getIcon(),holder.icon);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView tvCount;
        ImageView icon;
        ImageView sort;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            tvCount = (TextView) itemView.findViewById(R.id.updateNum);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            sort = (ImageView) itemView.findViewById(R.id.sort);
        }
    }
}
