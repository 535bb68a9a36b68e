package com.netease.iplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.iplay.R;
import com.netease.iplay.adapter.MyForumMsgAdapter;
import com.netease.iplay.api.BbsCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.NoteEntity;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.iplay.widget.pull_to_refresh.CardPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 of the older MessageActivity: the forum's replies to the user's posts, 20 a page, newest
 * first. Reading them clears the forum's unread count (EVENT_FORUM_MES_CLEAR).
 */
public class MyForumMsgFragment extends BaseRetainFragment {

    private CardPullToRefreshListView listView;
    private LoadingView loadingView;
    private MyForumMsgAdapter adapter;
    private final ArrayList<NoteEntity> notes = new ArrayList<NoteEntity>();
    private int page = 1;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_cm_fragment, container, false);
        listView = (CardPullToRefreshListView) view.findViewById(R.id.myPullToRefreshListView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        loadingView.setNoContentTxt("还没有人回复你");
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                load();
            }
        });
        adapter = new MyForumMsgAdapter(getActivity());
        adapter.setData(notes);
        listView.getRefreshableView().setAdapter(adapter);
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                load();
            }
        });
        load();
        return view;
    }

    private void load() {
        RequestManager.getInstance().doGetMyNoteList(page, new BbsCallBack() {
            @Override
            public void onResult(BbsResponseEntity response) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                List<NoteEntity> list = response.getVariables().getList();
                if (page == 1) {
                    notes.clear();
                }
                if (list != null) {
                    notes.addAll(list);
                }
                listView.setHasMoreData(list != null && list.size() >= 20);
                adapter.notifyDataSetChanged();
                if (notes.isEmpty()) {
                    loadingView.showNoContent();
                } else {
                    loadingView.showContent();
                }
                if (getActivity() != null) {
                    getActivity().sendBroadcast(new android.content.Intent("com.netease.iplay.EVENT_FORUM_MES_CLEAR"));
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                if (page == 1) {
                    loadingView.showError();
                }
                alert(msg);
            }
        });
    }
}
