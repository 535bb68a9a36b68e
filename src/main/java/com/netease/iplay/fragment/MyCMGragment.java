package com.netease.iplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.adapter.MessageListAdapter;
import com.netease.iplay.data.DataCallback;
import com.netease.iplay.data.DataManager;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.boon.CardActivity_;
import com.netease.iplay.boon.MyBoonExchangeRecordActivity_;
import com.netease.iplay.entity.MessageEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.iplay.widget.pull_to_refresh.CardPullToRefreshListView;

import java.util.List;

/**
 * Paged list of the user's messages. Pull-down reloads from page 1, scrolling to the bottom loads
 * the next page, and the loading view covers the first-page empty and error states.
 */
public class MyCMGragment extends BaseRetainFragment implements AdapterView.OnItemClickListener {

    protected CardPullToRefreshListView listView;
    protected LoadingView loadingView;

    private MessageListAdapter adapter;

    /**
     * 1-based page number sent to getMessages. showMessages reads it again to decide whether to
     * replace or append.
     */
    private int page = 1;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_cm_fragment, null);
        listView = (CardPullToRefreshListView) view.findViewById(R.id.myPullToRefreshListView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        loadingView.setNoContentTxt("福利还是默默无闻");
        // Only the pull-down gesture and auto-loading on scroll are active; there is no pull-up
        // gesture.
        listView.setPullLoadEnabled(false);
        listView.setHasMoreData(true);
        listView.setScrollLoadEnabled(true);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes showMessages clear the adapter before the fresh page is
                // added.
                page = 1;
                loadMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadMessages();
            }
        });
        adapter = new MessageListAdapter(getActivity());
        listView.getRefreshableView().setAdapter(adapter);
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {

            @Override
            public void onRetry() {
                loadMessages();
            }
        });
        // Unread messages are cleared every time the view is built, before the list itself is
        // loaded.
        clearUnread();
        loadMessages();
        return view;
    }

    protected void clearUnread() {
        DataManager.getInstance().clearUnreadMessages(new DataCallback<String>() {

            @Override
            public void onSuccess(String msg) {
                sendClear(msg);
            }

            @Override
            public void onFailure(Exception e, String msg) {

            }

            void sendClear(String msg) {
                // The reply can arrive after the fragment is detached or its activity is closing,
                // so the broadcast is sent only while an activity is still live.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().sendBroadcast(new Intent("com.netease.iplay.EVENT_MES_CLEAR"));
                }
            }
        });

    }

    protected void loadMessages() {
        DataManager.getInstance().getMessages(page, new DataCallback<List<MessageEntity>>() {

            @Override
            public void onFailure(Exception e, String msg) {
                // The callback cannot tell which gesture started the load, so both refresh
                // indicators are stopped.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                // An error on a later page keeps the rows already shown and only raises the alert.
                if (page == 1)
                    loadingView.showError();
                alert(msg);
            }

            @Override
            public void onSuccess(List<MessageEntity> data) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                showMessages(data);
            }
        });
    }

    protected void showMessages(List<MessageEntity> messages) {
        if (page == 1) {
            adapter.clear();
        }
        // An empty or null result counts as "no content" only on page 1. On a later page it simply
        // ends paging.
        if (page == 1 && (messages == null || messages.size() == 0)) {
            loadingView.showNoContent();
        } else {
            // A page with fewer than 20 items is taken as the last one, so scroll loading stops. A
            // null page is treated the same way.
            if (messages == null || messages.size() < 20) {
                listView.setHasMoreData(false);
            }
            loadingView.showContent();
            AdapterUtil.addAll(adapter, messages);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageEntity message = adapter.getItem(position);
        if (message != null) {
            String title = message.getText();
            // Type 100 opens nothing and type 30 opens the exchange record. Every other type is
            // routed by the welfare flag and the title text.
            if (message.getMsg_type() == 100) {
                // messages of type 100 open nothing
            } else if (message.getMsg_type() == 30) {
                startActivity(new Intent(getActivity(), MyBoonExchangeRecordActivity_.class));
            } else {
                if (message.is_welfare()) {
                    // A title containing both "恭喜" and "摇中" opens the card screen, with is_boon
                    // matching the message's welfare flag. Any other title opens the card detail,
                    // but only when a term id is present.
                    if (title != null && title.contains("恭喜") && title.contains("摇中")) {
                        Intent intent = new Intent(getActivity(), CardActivity_.class);
                        intent.putExtra("is_boon", true);
                        startActivity(intent);
                    } else {
                        String term_id = message.getTerm_id();
                        if (!StringUtil.isEmpty(term_id))
                            startActivity(
                                    new Intent(getActivity(),
                                            CardDetailActivity2_.class).putExtra("TERM_ID",
                                            term_id));
                    }
                } else {
                    if (title != null && title.contains("恭喜") && title.contains("摇中")) {
                        Intent intent = new Intent(getActivity(), CardActivity_.class);
                        intent.putExtra("is_boon", false);
                        startActivity(intent);
                    } else {
                        String term_id = message.getTerm_id();
                        if (!StringUtil.isEmpty(term_id))
                            startActivity(
                                    new Intent(getActivity(),
                                            CardDetailActivity2_.class).putExtra("TERM_ID",
                                            term_id));
                    }
                }
            }

        }
    }
}
