/*
 * Binds a recycler list of collectable topic categories, each row showing an image, title,
 * follower count and follow button. A tap on the button toggles the topic's collect state. Without
 * login it updates the local CollCateDao store at once; when logged in it runs CollectTask, which
 * posts to the server and, on completion, updates the entity, the local store and the adapter.
 * collectNum counts net follows made through this adapter since the last setData, and a listener
 * is told when it reaches 0 or 1. When needBroadCast is set, each change sends a broadcast intent.
 */
package com.netease.iplay.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseAsyncTask;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.leaf.lib.widget.recyclerview.DragSortRecyclerViewAdapter;
import com.netease.iplay.util.picasso.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

// Collect states: 0 = collected, 1 = not collected, 2 = request in progress
public class JingXuanAddAdapter extends DragSortRecyclerViewAdapter<CollCateEntity, JingXuanAddAdapter.ViewHolder> {
    private OnCollectListener mOnCollectListener;
    /**
     * Follows minus unfollows made here since setData; it can go negative when a topic collected
     * earlier is unfollowed.
     */
    private int collectNum = 0;
    private boolean needBroadCast = false;

    public int getCollectNum() {
        return collectNum;
    }

    /**
     * The listener fires only when the count lands exactly on 0 (false) or 1 (true). For example,
     * 0 → 1 → 2 reports true once, and going back from 2 to 1 reports true again.
     */
    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
        if (collectNum == 0 && mOnCollectListener != null)
            mOnCollectListener.onCollect(false);
        if (collectNum == 1 && mOnCollectListener != null)
            mOnCollectListener.onCollect(true);
    }

    public void setNeedBroadCast(boolean needBroadCast) {
        this.needBroadCast = needBroadCast;
    }

    private LayoutInflater mInflater;

    public JingXuanAddAdapter(Context context) {
        super(context);
        // mContext is set by the superclass constructor, so the inflater can only be created after
        // super.
        mInflater = LayoutInflater.from(mContext);
    }

    public JingXuanAddAdapter(Context context, List<CollCateEntity> dataList) {
        this(context);
        setData(dataList);
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.jingxuan_add_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBg;
        TextView tvTitle;
        TextView focusNum;
        TextView ivColl;
        ProgressBar progress;
        View collectArea;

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

    public interface OnCollectListener {
        void onCollect(boolean isCollect);
    }

    public void setOnCollectListener(OnCollectListener mOnCollectListener) {
        this.mOnCollectListener = mOnCollectListener;
    }

    @Override
    public void setData(List datas) {
        // Resets the field directly rather than through setCollectNum, so no listener callback
        // follows a new data set.
        super.setData(datas);
        collectNum = 0;
    }

    public void updateCollectState() {
        if (mRealData != null) {
            // Sets state 0 when the DAO holds the topic id and 1 otherwise, overwriting an
            // in-progress state 2 as well.
            for (CollCateEntity entity : mRealData) {
                if (CollCateDao.findColl(entity.getTopicId()))
                    entity.setCollectState(0);
                else
                    entity.setCollectState(1);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onBindItemViewHolder(final ViewHolder holder, int position) {
        final CollCateEntity entity = getItem(position);
        ImageLoader.getInstance(mContext).loadImage("http://img5.cache.netease.com/game/app/choice/pic720/new/" + entity.getTopicIconName() + ".png",
                holder.ivBg, R.drawable.jx_load_image);
        holder.tvTitle.setText(entity.getTopicName());
        holder.focusNum.setText(mContext.getString(R.string.focus_num, entity.getFollowUserCount()));
        // State 2 means a request is running: progress is shown and taps are blocked until the
        // task result replaces the state.
        if (entity.getCollectState() == 2) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.collectArea.setClickable(false);
        } else {
            holder.progress.setVisibility(View.GONE);
            adjustCollectBtn(holder, entity.getCollectState() == 0);
            holder.collectArea.setClickable(true);
        }
        holder.collectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login the toggle is local only. The DAO, state, button and follower
                // count all change at once, with no request.
                if (!ShUtil.isLogined()) {
                    boolean isCollected = entity.getCollectState() == 0;
                    if (isCollected) {
                        // The count is adjusted before the store changes; when collecting,
                        // getCollEntt puts the topic at the top of the stored order.
                        setCollectNum(collectNum - 1);
                        CollCateDao.deleteCollcate(entity.getTopicId());
                        entity.setCollectState(1);
                        adjustCollectBtn(holder, false);
                        entity.setFollowUserCount(entity.getFollowUserCount() - 1);
                        holder.focusNum.setText(mContext.getString(R.string.focus_num, entity.getFollowUserCount()));
                    } else {
                        setCollectNum(collectNum + 1);
                        getCollEntt(entity);
                        entity.setCollectState(0);
                        adjustCollectBtn(holder, true);
                        entity.setFollowUserCount(entity.getFollowUserCount() + 1);
                        holder.focusNum.setText(mContext.getString(R.string.focus_num, entity.getFollowUserCount()));
                    }
                    if (needBroadCast)
                        mContext.sendBroadcast(new Intent("com.netease.iplay.EVENT_CATE_CHANGE"));
                } else {
                    // Logged in: state 0 starts an uncollect task and state 1 a collect task, then
                    // the state is set to 2. The task holds the same entity object and replaces
                    // that state when it finishes.
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.collectArea.setClickable(false);
                    if (entity.getCollectState() == 0) {
                        new CollectTask(mContext, false, JingXuanAddAdapter.this)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entity);
                    } else
                        new CollectTask(mContext, true, JingXuanAddAdapter.this)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entity);
                    entity.setCollectState(2);
                }
            }
        });
        // setOnClickListener makes a view clickable, so clickability is applied again afterwards
        // to keep in-progress rows disabled.
        holder.collectArea.setClickable(entity.getCollectState() != 2);
    }

    public void taskFinished() {
        if (needBroadCast)
            mContext.sendBroadcast(new Intent("com.netease.iplay.EVENT_CATE_CHANGE"));
    }

    /**
     * Static, with only a weak reference to the adapter, so a pending request does not keep the
     * adapter alive. Entity and store updates still apply if the adapter is gone.
     */
    private static class CollectTask extends BaseAsyncTask<CollCateEntity, Void, Boolean> {
        private boolean isCollect = false;
        private CollCateEntity entity;
        private WeakReference<JingXuanAddAdapter> mReference;

        public CollectTask(Context mContext, boolean isCollect, JingXuanAddAdapter adapter) {
            super(mContext);
            this.isCollect = isCollect;
            mReference = new WeakReference<JingXuanAddAdapter>(adapter);
        }

        @Override
        protected Boolean realDoInBackground(CollCateEntity... params) {
            entity = params[0];
            Response response;
            if (isCollect)
                response = Requests.collect_cate.executePost("topicId", entity.getTopicId(),
                        "sourceType", entity.getSourceType(), "sortNum", "");
            else
                response = Requests.cancel_coll_cate.executePostReplaceParams("sourceType",
                        entity.getSourceType(), "topicId", entity.getTopicId());
            // Success requires a non-null response with code 0; anything else counts as failure.
            if (response == null || response.code != 0)
                return false;
            else
                return true;
        }

        @Override
        protected void realOnPostExecute(Boolean result) {
            // On success the entity takes the new state, its follower count moves by one, and the
            // local store is updated. On failure the state reverts to its value before the tap: a
            // failed collect gives 1, a failed uncollect gives 0.
            if (result) {
                if (isCollect) {
                    entity.setCollectState(0);
                    entity.setFollowUserCount(entity.getFollowUserCount() + 1);
                    JingXuanAddAdapter.getCollEntt(entity);
                } else {
                    entity.setCollectState(1);
                    CollCateDao.deleteCollcate(entity.getTopicId());
                    entity.setFollowUserCount(entity.getFollowUserCount() - 1);
                }
            } else {
                if (isCollect)
                    entity.setCollectState(1);
                else
                    entity.setCollectState(0);
            }
            if (mReference != null && mReference.get() != null) {
                JingXuanAddAdapter mAdapter = mReference.get();
                // collectNum changes only on success, but the broadcast and refresh happen either
                // way so the row leaves the progress state.
                if (result) {
                    if (isCollect) {
                        mAdapter.setCollectNum(mAdapter.getCollectNum() + 1);
                    } else
                        mAdapter.setCollectNum(mAdapter.getCollectNum() - 1);
                }
                mAdapter.taskFinished();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Collected rows get the outlined background, the focused label in translucent white and no
     * icon. Other rows get the solid background, opaque white text and a left-side icon.
     */
    private void adjustCollectBtn(ViewHolder holder, boolean isCollect) {
        if (isCollect) {
            holder.collectArea.setBackgroundResource(R.drawable.pgrecommend_added_line);
            holder.ivColl.setText(R.string.action_focused);
            holder.ivColl.setTextColor(0x79FFFFFF);
            holder.ivColl.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.collectArea.setBackgroundResource(R.drawable.pgrecommend_add_solid);
            holder.ivColl.setText(R.string.action_do_focus);
            holder.ivColl.setTextColor(0xFFFFFFFF);
            holder.ivColl.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.pgrecommend_add),
                    null, null, null);
        }
    }

    /**
     * Saves a newly collected topic at the head of the stored order. For example, stored A(0),
     * B(1) becomes coll(0), A(1), B(2), and the whole renumbered list is written back.
     */
    public static void getCollEntt(CollCateEntity coll) {
        coll.setSortNum(0);
        List<CollCateEntity> collections = CollCateDao.findCollCate();
        collections.add(0, coll);
        for (int i = 0; i < collections.size(); i++) {
            CollCateEntity entity = collections.get(i);
            entity.setSortNum(i);
        }
        CollCateDao.insertCollCate(collections);
    }
}
