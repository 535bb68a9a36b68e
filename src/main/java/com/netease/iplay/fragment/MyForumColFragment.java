/*
 * Shows the user's followed forum columns in a drag-sortable list. onInitView builds the views and
 * calls loadColumns. loadColumns creates the adapter right away, then fetches the collected
 * columns from the server. If the reply is empty, it falls back to BbsColumnCache and uploads that
 * cache to the server; otherwise it saves the server list to the cache. updateView binds the
 * adapter, chooses between the content and empty states, and records in
 * MyAttentionActivity.editableByPage whether page 2 can be edited. A drop reorders columns in
 * place and uploads the new order; on success it re-saves the cache and posts a change action over
 * EventBus, which this fragment also handles.
 */
package com.netease.iplay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.MyAttentionActivity;
import com.netease.iplay.R;
import com.netease.iplay.adapter.ColumnAdapter;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.cache.BbsColumnCache;
import com.netease.iplay.common.Logger;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.community.map.BbsColumnEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiClient;
import com.netease.iplay.util.LaunchHelper;
import com.netease.iplay.widget.draglistview.DragSortListView;
import com.netease.iplay.widget.loadingview.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyForumColFragment extends BaseRetainFragment implements DragSortListView.DropListener {

    /**
     * Tag for every log line written by this fragment and its callbacks.
     */
    private static final String TAG = MyForumColFragment.class.getSimpleName();

    private DragSortListView listView;
    private RelativeLayout tipLayout;
    /**
     * The list last loaded from the server or the cache. drop reorders it in place by index, and
     * onEvent(String) clears and refills it. It is null before the first load completes, and it
     * stays null if the cache lookup returns null.
     */
    private List<BbsColumnEntity> columns;
    private LoadingView loadingView;
    private ColumnAdapter adapter;
    private View footerView;
    /**
     * A persisted count of how often the sort hint was shown. The tip appears while the count is
     * 0, 1 or 2, and each view creation that finds columns stores the count plus one.
     */
    private int userLevel;
    private Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_forum_col, null);
        loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        listView = (DragSortListView) view.findViewById(R.id.listView);

        // The hint footer sits below the last column row.
        footerView = inflater.inflate(R.layout.tishi_text, null);
        listView.addFooterView(footerView);
        tipLayout = (RelativeLayout) view.findViewById(R.id.rlMes);
        loadingView.setNoContentTxt("你还未关注任何社区版块");
        // A retry repeats the same two steps as the first load, so loadColumns builds a fresh
        // adapter each time.
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {

            @Override
            public void onRetry() {
                refreshColumns();
                loadColumns();
            }
        });
        // Read before loading, because updateView and both listeners below compare against this
        // value.
        userLevel = LaunchHelper.getSortHintCount(getActivity());
        listView.setDividerHeight(0);
        listView.setDropListener(this);
        // loadColumns must run before setOnStateChangeListener below, since it assigns adapter
        // synchronously, before its network call returns.
        refreshColumns();
        loadColumns();

        // Registering lets the two onEvent methods receive PositionEvent and String posts.
        // onDestroy undoes it so EventBus does not keep the destroyed fragment.
        EventBus.getDefault().register(this);

        adapter.setOnStateChangeListener(new ColumnAdapter.OnStateChangeListener() {

            @Override
            public void onStateChanged(boolean deleteAll) {
                if (deleteAll && userLevel < 3)
                    tipLayout.setVisibility(View.VISIBLE);
                else
                    tipLayout.setVisibility(View.GONE);
            }
        });
        // While the count is 2 or less, the tip hides during a drag and returns when the drag
        // ends; from 3 up, the tip is left as it is.
        listView.setDragIsShow(new DragSortListView.OnDragShowListener() {

            @Override
            public void onDragShow(boolean dragIsShow) {
                // the tip is only shown for the first few visits
                if (userLevel <= 2) {
                    if (!dragIsShow) {
                        tipLayout.setVisibility(View.VISIBLE);
                    } else {
                        tipLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty hook that subclasses may override; the subclass calls it once the view is created.
     */
    protected void refreshColumns() {
    }

    private void loadColumns() {
        // The adapter exists as soon as this method returns, while the list data arrives later in
        // onSuccess. Each call replaces the previous adapter.
        adapter = new ColumnAdapter(getActivity());
        API.enqueue(ApiClient.getService().getCollectedBbsColumnList(1, 100),
                new ApiCallback<List<BbsColumnEntity>>() {

                    @Override
                    public void onSuccess(List<BbsColumnEntity> data) {
                        // The server has nothing, so the local cache is used. A non-empty cache is
                        // serialized with all fields and pushed back to the server. The upload
                        // result is only logged and never changes columns.
                        if (data == null || data.size() == 0) {
                            List<BbsColumnEntity> localBbsList = BbsColumnCache.getCachedColumns(getContext());
                            columns = localBbsList;
                            if (localBbsList != null && localBbsList.size() != 0) {
                                final String js = new Gson().toJson(localBbsList,
                                        new TypeToken<List<BbsColumnEntity>>() {
                                        }.getType());
                                API.enqueue(ApiClient.getService().syncCollectedBbs2Server(js),
                                        new ApiCallback<Object>() {

                                            @Override
                                            public void onSuccess(Object data) {
                                                Logger.info(TAG,
                                                        "Sync local data to server succeed.");
                                            }

                                            @Override
                                            public void onFailure(IplayException exception) {
                                                Logger.error(TAG,
                                                        "Sync local data to server failed, " + exception
                                                                .toString());
                                            }
                                        });
                            }
                        } else {
                            // A non-empty server list wins and overwrites the local cache.
                            columns = data;
                            BbsColumnCache.saveColumns(columns);
                        }

                        // The adapter is given only a non-empty list; in the empty case it keeps
                        // no columns.
                        if (columns != null && columns.size() != 0)
                            adapter.setColumns(columns);

                        updateView();
                    }

                    @Override
                    public void onFailure(IplayException exception) {
                        Logger.error(TAG, "Sync local data to server failed, " + exception
                                .toString());
                        // The error view offers retry, which reruns refreshColumns and
                        // loadColumns.
                        loadingView.showError();
                    }
                });
    }

    private void updateView() {
        // The adapter is bound in both branches, so the list and footer are attached even when no
        // columns exist.
        listView.setAdapter(adapter);
        if (columns == null || columns.size() == 0) {
            // Key 2 is this fragment's page, matching the position checked in
            // onEvent(PositionEvent).
            MyAttentionActivity.editableByPage.put(2, false);
            tipLayout.setVisibility(View.GONE);
            // The empty view appears after a 1000 ms delay, posted through a Handler on the
            // current thread's looper.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadingView.showNoContent();
                }
            }, 1000);
        } else {
            MyAttentionActivity.editableByPage.put(2, true);
            // Example: a stored count of 2 shows the tip and stores 3. The next view creation
            // reads 3 and hides the tip.
            if (userLevel > 2) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
                LaunchHelper.setSortHintCount(getActivity(), userLevel + 1);
            }
            loadingView.showContent();
        }
    }

    /**
     * Only position 2 belongs to this page; other positions are left to the other fragments.
     */
    public void onEvent(MyAttentionActivity.PositionEvent event) {
        if (event.position == 2) {
            adapter.toggleEditMode();
        }
    }

    /**
     * Rebuilds columns from the cache when the change action arrives, including the one drop posts
     * after a successful sort. The list is cleared and refilled in place, so the same list object
     * is kept.
     */
    public void onEvent(String action) {
        if ("com.netease.iplay.EVENT_ATTENTION_BBS_CHANGE".equals(action)) {
            if (columns == null) {
                columns = new ArrayList<BbsColumnEntity>();
            }
            columns.clear();

            // 从本地缓存恢复数据
            List<BbsColumnEntity> localBbsList = BbsColumnCache.getCachedColumns(getContext());
            if (localBbsList != null && localBbsList.size() != 0) {
                columns.addAll(BbsColumnCache.getCachedColumns(getActivity()));
            }

            // Only the empty case changes the views; a non-empty refill leaves them as they are.
            if (columns == null || columns.size() == 0) {
                loadingView.showNoContent();
                tipLayout.setVisibility(View.GONE);
                MyAttentionActivity.editableByPage.put(2, false);
            }
        }
    }

    @Override
    public void drop(int from, int to) {
        BbsColumnEntity bbsColEntity = adapter.getColumn(from);
        columns.remove(from);
        columns.add(to, bbsColEntity);
        adapter.notifyDataSetChanged();
        String orderBbsList = gson.toJson(columns, new TypeToken<List<BbsColumnEntity>>() {
        }.getType());
        API.enqueue(ApiClient.getService().sortBbsColumnList(orderBbsList),
                new ApiCallback<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        Logger.info(TAG, "Sync sorted bbsList to server succeed");
                        // The cache is updated only after the server accepts the order; on failure
                        // the change is only logged.
                        BbsColumnCache.saveColumns(columns);
                        EventBus.getDefault()
                                .post(
                                        "com.netease.iplay.EVENT_ATTENTION_BBS_CHANGE");
                    }

                    @Override
                    public void onFailure(IplayException exception) {
                        Logger.error(TAG, "Sync sorted bbsList to server failed, " + exception.toString());
                    }
                });
    }
}
