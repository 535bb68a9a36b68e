/*
 * Lists forum sections, each with a follow button whose state comes from the favourites stored
 * through IplayPrefHelper. The favourites are read once at construction for drawing rows, while
 * each click reads them again before adding or removing that section. Binds and clicks both move
 * the collectNum counter, and setCollectNum tells an OnCollectListener when the count lands
 * exactly on 0 or 1. setData resets the counter to 0 without telling the listener.
 */
package com.netease.iplay.forum.community.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.entity.bbs.FavForum;
import com.netease.iplay.forum.community.map.BbsColumnEntity;
import com.netease.iplay.leaf.lib.widget.recyclerview.DragSortRecyclerViewAdapter;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BbsAddAdapter extends DragSortRecyclerViewAdapter<BbsColumnEntity, BbsAddAdapter.ViewHolder> {

    private FavForum favForum;
    public static int AIWAN_ID = 1;
    /**
     * One flag for the whole adapter, overwritten by each bind or click, so it holds the state of
     * the last row touched, not of any single row.
     */
    private boolean isCollected = false;
    /**
     * Read in the constructor and not refreshed by clicks, so binding keeps comparing against the
     * favourites as first loaded.
     */
    private ArrayList<FavForum> favlist = new ArrayList<FavForum>();
    /**
     * Running count moved by +1 or -1 on each bind and click; nothing clamps it, so it can go
     * below 0.
     */
    private int collectNum = 0;
    private LayoutInflater mInflater ;
    private boolean needBroadCast = false;
    public interface OnCollectListener{
        public void onCollect(boolean isHasCollect);
    }

    public int getCollectNum() {
        return collectNum;
    }

    /**
     * Fires only on the exact values: 0 to 1 reports true and 1 to 0 reports false, while 1 to 2
     * or 0 to -1 report nothing.
     */
    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
        if (collectNum ==0 && mOnCollectListener!=null){
            mOnCollectListener.onCollect(false);
        }
        if (collectNum ==1 && mOnCollectListener!=null){
            mOnCollectListener.onCollect(true);
        }
    }

    public void setNeedBroadCast(boolean needBroadCast){
        this.needBroadCast = needBroadCast;
    }
    private OnCollectListener mOnCollectListener;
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

    public void setOnCollectListener(OnCollectListener onCollectListener){
        this.mOnCollectListener = onCollectListener;
    }


    public BbsAddAdapter(Context context) {
        super(context);
        favlist = IplayPrefHelper.getForumFav(context);
        mInflater = LayoutInflater.from(mContext);
    }

    public BbsAddAdapter(Context context, List<CollCateEntity> dataList) {
        this(context);
        setData(dataList);
    }

    @Override
    public void setData(List list) {
        super.setData(list);
        // Reset after the base class stores the new list; the listener is not told of this change.
        collectNum = 0;

    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bbs_add_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindItemViewHolder(final ViewHolder holder, final int position) {
        final BbsColumnEntity entity = getItem(position);
        ImageLoader.getInstance(mContext).loadImage(entity.getIconUrl(),holder.ivBg,R.drawable.jx_load_image);
        holder.tvTitle.setText(entity.getModelName());
        holder.focusNum.setText(entity.getModelDesc());
        // A null or empty list draws the row as not followed and leaves collectNum unchanged.
        if (favlist ==null || favlist.size()== 0) {
            adjustCollectBtn(holder, false);
        }else{
        // only the first favourite is compared
        for (FavForum fav : favlist) {
            // Converts the section to a FavForum and compares ids with equals, so a match needs
            // equal ids of the same class.
            if (BbsColumnEntity.convert2Fav(entity).getId().equals(fav.getId())) {
                setCollectNum(collectNum+1);
                isCollected = true;
                adjustCollectBtn(holder, isCollected);
            } else {
                // A non-matching row lowers the count, so each rebind of the same row while
                // scrolling moves collectNum again.
                setCollectNum(collectNum-1);
                isCollected = false;
                adjustCollectBtn(holder, isCollected);
            }
            break;
        }
        }


            holder.collectArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean Collected = false;
                    // Rereads the stored favourites so the toggle follows the current preferences,
                    // not the constructor list; this local list hides the field of the same name.
                    ArrayList<FavForum> favlist = IplayPrefHelper.getForumFav(BbsAddAdapter.this.mContext);
                    if (favlist == null || favlist.size() == 0) {
                        Collected = false;
                    } else {
                        for (FavForum fav : favlist) {
                            // Compares the numeric fid with each stored id parsed as an int; an id
                            // that is not a decimal integer throws NumberFormatException.
                            if (entity.getFid() == Integer.parseInt(fav.getId())) {
                                Collected = true;
                                break;
                            }
                        }
                    }
                    // A followed section is removed and the count lowered; otherwise it is added
                    // and the count raised. Either way the button is redrawn.
                    if (Collected) {
                        IplayPrefHelper.removeForumFav(mContext, BbsColumnEntity.convert2Fav(entity));
                        isCollected = false;
                        setCollectNum(collectNum - 1);
                        adjustCollectBtn(holder, isCollected);
                    } else {
                        IplayPrefHelper.addForumFav(mContext, BbsColumnEntity.convert2Fav(entity));
                        isCollected = true;
                        setCollectNum(collectNum + 1);
                        adjustCollectBtn(holder, isCollected);

                    }
                }
            });



    }

    /**
     * Both branches set background, text, colour and left icon, so a recycled holder never keeps
     * the look of the other state; the followed state clears the add icon.
     */
    private void adjustCollectBtn(ViewHolder holder, boolean hasCollected) {
        if (hasCollected) {
            holder.collectArea.setBackgroundResource(R.drawable.btn_pgbbs_followed);
            holder.ivColl.setText(R.string.action_focused);
            holder.ivColl.setTextColor(mContext.getResources().getColor(R.color.main_color_2_50));
            holder.ivColl.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        } else {
            holder.collectArea.setBackgroundResource(R.drawable.forum_detail_focus);
            holder.ivColl.setText(R.string.action_do_focus);
            holder.ivColl.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.ivColl.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.pgrecommend_add), null, null, null);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBg;
        TextView tvTitle;
        TextView focusNum;
        ProgressBar progress;
        View collectArea;
        TextView ivColl;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBg = (ImageView) itemView.findViewById(R.id.bgImg);
            tvTitle = (TextView) itemView.findViewById(R.id.title);
            ivColl = (TextView) itemView.findViewById(R.id.ivColl);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            focusNum = (TextView) itemView.findViewById(R.id.focusNum);
            collectArea = itemView.findViewById(R.id.collectArea);
        }

    }
}
