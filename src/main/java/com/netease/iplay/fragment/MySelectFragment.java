/*
 * Shows the user's followed topic items in a drag-sortable list with an edit mode for unfollowing.
 * loadData fetches the collected topics through DataManager. If the reply is empty, it falls back
 * to SubscribedTopics and posts those back on a background thread. If the reply has topics, it
 * marks each as collected and saves them locally. updateView binds a new SelectAdapter, posts a
 * CollectChangeEvent saying whether any topics exist, and sets whether page 0 can be edited. Drops
 * reorder items and upload a position map. Delete taps unfollow on a worker thread, then pass the
 * result to a Handler that edits items.
 */
package com.netease.iplay.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.iplay.MyAttentionActivity;
import com.netease.iplay.R;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.data.DataCallback;
import com.netease.iplay.data.DataManager;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.jingxuan.SubscribedTopics;
import com.netease.iplay.util.LaunchHelper;
import com.netease.iplay.widget.draglistview.DragSortListView;
import com.netease.iplay.widget.loadingview.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySelectFragment extends BaseRetainFragment {

    /**
     * The adapter reads this field directly, so reassigning it in loadData changes what the
     * adapter shows. It starts empty and becomes null if SubscribedTopics returns null.
     */
    private java.util.List<JingXuanEntity> items = new ArrayList<JingXuanEntity>();
    protected LoadingView loadingView;
    private IntentFilter filter;
    /**
     * Serializes the id-to-position map in buildOrderJson.
     */
    Gson gson = new Gson();
    private DragSortListView listView;
    private SelectAdapter adapter;
    private RelativeLayout tipLayout;
    /**
     * A persisted count of how often the select tip was shown; the tip appears while it is 2 or
     * less.
     */
    private int userLevel;
    private View footerView;

    private DragSortListView.DropListener dropListener
            = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // List.remove(Object) takes out the first equal element, then the item is inserted at
            // index to. Example: [A,B,C] with from 2 and to 0 gives [C,A,B]. syncOrder then
            // uploads the full new order.
            JingXuanEntity item = (JingXuanEntity) adapter.getItem(from);
            adapter.notifyDataSetChanged();
            adapter.removeItem(item);
            adapter.insertItem(item, to);
            syncOrder();
        }
    };

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first, because updateView and the drag listener below compare against it.
        userLevel = LaunchHelper.getSelectTipCount(getActivity());
        View view = inflater.inflate(R.layout.myselect_fragment, null);
        listView = (DragSortListView) view.findViewById(R.id.sort_lv);
        listView.setDividerHeight(0);
        footerView = inflater.inflate(R.layout.tishi_text, null);
        listView.addFooterView(footerView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        tipLayout = (RelativeLayout) view.findViewById(R.id.rlMes);
        loadingView.setNoContentTxt("你还未关注任何精选栏目");
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {

            @Override
            public void onRetry() {
                loadData();
            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {

            @Override
            public void onRetry() {
                loadData();
            }
        });

        listView.setDropListener(dropListener);
        // Same rule as the sort hint: while the count is 2 or less, the tip hides during a drag
        // and returns afterwards.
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

        loadData();
        // Registering routes PositionEvent posts to onEvent. onDestroy unregisters the fragment.
        EventBus.getDefault().register(this);
        filter = new IntentFilter("com.netease.iplay.EVENT_CATECOLL_CHANGE");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void loadData() {
        // Asks for the collected topics with arguments 1 and 100. Failure shows the error view,
        // whose retry calls loadData again.
        DataManager.getInstance().getCollectedTopics(1, 100, new DataCallback<List<JingXuanEntity>>() {

            @Override
            public void onFailure(Exception e, String msg) {
                loadingView.showError();
            }

            @Override
            public void onSuccess(List<JingXuanEntity> data) {
                if (data == null || data.size() == 0) {
                    // Falls back to the locally saved topics and, if there are any, posts them as
                    // JSON under the "data" parameter on a plain thread. The result of that post
                    // is ignored.
                    items = SubscribedTopics.getTopics();
                    if (items != null && items.size() != 0)
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                Requests.collect_cate_batch.executePost("data", gson.toJson(items));
                            }
                        }).start();
                } else {
                    // Server data wins. Each entity is marked with collect state 1 before being
                    // saved locally.
                    items = data;
                    for (JingXuanEntity entity : items) {
                        entity.setCollectState(1);
                    }
                    SubscribedTopics.saveTopics(items);
                }
                updateView();
            }
        });
    }

    void updateView() {
        if (items != null && items.size() != 0) {
            // A new adapter is built on every non-empty update, and items is saved again
            // afterwards.
            EventBus.getDefault().post(new CollectChangeEvent(true));
            MyAttentionActivity.editableByPage.put(0, true);
            loadingView.showContent();
            adapter = new SelectAdapter();
            listView.setAdapter(adapter);
            if (userLevel > 2) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
                // Example: a stored count of 1 shows the tip and stores 2. Three view creations
                // with items exhaust the tip.
                LaunchHelper.setSelectTipCount(getActivity(), userLevel + 1);
            }
            SubscribedTopics.saveTopics(items);
        } else {
            EventBus.getDefault().post(new CollectChangeEvent(false));
            MyAttentionActivity.editableByPage.put(0, false);
            tipLayout.setVisibility(View.GONE);
            // The empty view appears after a 1000 ms delay via a Handler on the current looper.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadingView.showNoContent();
                }
            }, 1000);
        }
    }

    void syncOrder() {
        // On success, the category-change broadcast is sent only while the activity is not
        // finished. On failure, the server message is shown with alert.
        DataManager.getInstance().sortTopics(buildOrderJson(), new DataCallback<String>() {

            @Override
            public void onSuccess(String msg) {
                broadcastChange(msg);
            }

            void broadcastChange(String msg) {
                if (!isActivityFinished()) {
                    getActivity().sendBroadcast(
                            new Intent("com.netease.iplay.EVENT_CATE_CHANGE"));
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                alert(msg);
            }
        });
    }

    private String buildOrderJson() {
        // Example: items with ids 7 then 3 give the map {7:1, 3:2}. Positions are one-based and
        // carry the order, since HashMap key order is unspecified; a repeated id keeps its last
        // position.
        Map<Object, Integer> map = new HashMap<Object, Integer>();
        for (int i = 1; i <= items.size(); i++) {
            map.put(items.get(i - 1).getId(), i);
        }
        return gson.toJson(map);
    }

    public void onEvent(MyAttentionActivity.PositionEvent event) {
        // Position 0 is this fragment's page, matching editableByPage key 0.
        if (event.position == 0) {
            adapter.toggleEditMode();
        }
    }

    /**
     * Posted by updateView: enabled is true when topics exist and false when the list is empty.
     */
    public static class CollectChangeEvent {
        public boolean enabled;

        public CollectChangeEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Reads and edits the fragment's items list directly rather than holding its own copy.
     */
    private class SelectAdapter extends BaseAdapter implements View.OnClickListener {

        private boolean editMode = false;

        @Override
        public int getCount() {
            return items.size();
        }

        public void insertItem(JingXuanEntity item, int to) {
            items.add(to, item);
            notifyDataSetChanged();
        }

        public void removeItem(JingXuanEntity item) {
            items.remove(item);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows through the ViewHolder stored as the view's tag, and inflates
            // only when no row is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.attention_select_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TextView nameView = holder.nameView;
            TextView sortView = holder.sortView;
            if (position == 0) {
                sortView.setVisibility(View.GONE);
            } else {
                sortView.setVisibility(View.GONE);
            }

            JingXuanEntity item = items.get(position);

            nameView.setText(item.getTopicName());
            TextView deleteView = holder.deleteView;
            // The delete control is visible only in edit mode. toggleEditMode flips the mode and
            // rebinds every row.
            if (editMode) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
            deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The topic is looked up at click time by the position captured when the row
                    // was bound.
                    final JingXuanEntity target = items.get(position);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The network call runs off the main thread. Only result code 0
                            // removes the topic locally and messages the handler; any other code
                            // does nothing.
                            switch (Requests.cancel_coll_cate.executePostReplaceParams(
                                    "sourceType", target.getSourceType(),
                                    "topicId", target.getTopicId()).code) {
                                case 0:
                                    SubscribedTopics.removeTopic(target);
                                    Message msg = handler.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = target;
                                    handler.sendMessage(msg);
                                    break;
                            }
                        }
                    }).start();
                }
            });

            return convertView;
        }

        /**
         * The Handler is created with the adapter on the thread that builds it in updateView. It
         * brings the removal back to that thread so items and views change there.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (items != null) {
                            JingXuanEntity entity = (JingXuanEntity) msg.obj;
                            items.remove(entity);
                            // Removing the last topic shows the empty state, hides the tip and
                            // marks page 0 as not editable.
                            if (items.size() == 0) {
                                loadingView.showNoContent();
                                tipLayout.setVisibility(View.GONE);
                                MyAttentionActivity.editableByPage
                                        .put(0, false);
                            }
                            // The broadcast is skipped once the fragment is detached, since
                            // getActivity() is then null.
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(
                                        new Intent("com.netease.iplay.EVENT_CATECOLL_CHANGE"));
                            }
                            notifyDataSetChanged();
                        }
                        break;
                }
            }
        };

        public void toggleEditMode() {
            // Does nothing when there are no topics. Leaving edit mode brings the tip back while
            // the count is below 3, and entering edit mode hides it.
            if (items == null || items.size() == 0)
                return;
            if (editMode) {
                if (userLevel < 3)
                    tipLayout.setVisibility(View.VISIBLE);
            } else {
                tipLayout.setVisibility(View.GONE);
            }
            editMode = !editMode;
            SelectAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * Caches the name, sort and delete views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView nameView;
            TextView sortView;
            TextView deleteView;

            ViewHolder(View convertView) {
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                sortView = (TextView) convertView.findViewById(R.id.tvSort);
                deleteView = (TextView) convertView.findViewById(R.id.del);
            }
        }
    }
}
