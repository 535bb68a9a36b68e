/*
 * Shows the user's favorited forum threads, read from local preferences, as a pull-to-refresh
 * list. The stored list is paged in memory 20 items at a time. iniData reloads all favorites into
 * mCacheList and copies the first page into mArrayList, which is the list the adapter displays.
 * fillData attaches the adapter and switches the loading view between its content and empty
 * states. First setup, pull-down and onResume each clear both lists, reset to page 1, and run
 * iniData then fillData in that order; pull-up copies the next page from the cache.
 */
package com.netease.iplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;
import com.netease.iplay.MyCollectActivity;
import com.netease.iplay.R;
import com.netease.iplay.adapter.BaseColAdapter;
import com.netease.iplay.adapter.ThreadColAdapter;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.entity.bbs.FavThreadEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class MyThreadColFragment extends BaseRetainFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private MyPullToRefreshListView mListView;
    protected LoadingView mLoadingView;
    /**
     * Full favorites list from preferences, replaced on every iniData call, while mArrayList only
     * grows until a reset clears it.
     */
    private ArrayList<FavThreadEntity> mCacheList;
    private ArrayList<FavThreadEntity> mArrayList = new ArrayList<FavThreadEntity>();

    private ThreadColAdapter mAdapter;

    private int mPageSize = 20;
    /**
     * Page counter starting at 1; mCurrentPage * mPageSize is the number of cached items allowed
     * on screen.
     */
    private int mCurrentPage = 1;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup rootView, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_news_col, null);
        mListView = (MyPullToRefreshListView) view.findViewById(R.id.listView);
        mListView.getRefreshableView().setFooterDividersEnabled(true);
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        mListView.setPullRefreshEnabled(true);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                mCurrentPage = 1;
                // mCacheList is null only before the first iniData call, hence the check.
                if (mCacheList != null)
                    mCacheList.clear();
                // Must be cleared before iniData, because iniData appends to mArrayList rather
                // than replacing it.
                mArrayList.clear();
                mListView.setScrollLoadEnabled(true);
                mListView.setHasMoreData(true);
                iniData();
                fillData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                if (mCacheList.size() > mCurrentPage * mPageSize) {
                    mCurrentPage++;
                    for (int i = mArrayList.size(); i < mCurrentPage * mPageSize; i++) {
                        if (i >= mCacheList.size()) {
                            mListView.setScrollLoadEnabled(false);
                            mListView.setHasMoreData(false);
                            break;
                        }
                        mArrayList.add(mCacheList.get(i));
                    }

                } else {
                    mListView.setScrollLoadEnabled(false);
                    mListView.setHasMoreData(false);

                }
                // Both branches refresh the list and end the footer loading state.
                mAdapter.notifyDataSetChanged();
                mListView.onPullUpRefreshComplete();
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(this);


        mLoadingView = (LoadingView) view.findViewById(R.id.loadingview);
        mLoadingView.setNoContentTxt("好帖子，要收藏！");
        init();
        iniData();
        fillData();
        // Registered once per view creation and unregistered in onDestroy; EventBus delivers
        // EditEvents to onEvent.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新开始刷新
        mCurrentPage = 1;
        if (mCacheList != null)
            mCacheList.clear();
        mArrayList.clear();
        mListView.setScrollLoadEnabled(true);
        mListView.setHasMoreData(true);
        iniData();
        fillData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    protected void init() {
    }

    private void iniData() {
        mCacheList = IplayPrefHelper.getThreadFav(getActivity());
        // Strictly greater: exactly 20 favorites take the else branch, which shows all of them and
        // disables further loading.
        if (mCacheList.size() > mPageSize) {
            for (int i = 0; i < mPageSize; i++) {
                mArrayList.add(mCacheList.get(i));
            }
        } else {
            for (FavThreadEntity entity : mCacheList) {
                mArrayList.add(entity);
            }
            mListView.setScrollLoadEnabled(false);
            mListView.setHasMoreData(false);
        }
        if (mAdapter == null) {
            mAdapter = new ThreadColAdapter(getActivity());
        }
        mAdapter.setData(mArrayList);
        // The listener is replaced on every reload. When deletions leave zero items, it sets isMap
        // slot 2 to false and shows the empty view.
        mAdapter.setOnItemDeleteListener(new BaseColAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int sum) {
                if (sum == 0) {
                    MyCollectActivity.isMap.put(2, false);
                    mLoadingView.noContent();
                }
            }
        });
    }

    private void fillData() {
        mListView.getRefreshableView().setAdapter(mAdapter);
        // An empty list records false in isMap slot 2, the same index onEvent answers to, and
        // shows the empty view after a one-second delay. Otherwise it records true and finishes
        // loading.
        if (mArrayList == null || mArrayList.size() == 0) {
            MyCollectActivity.isMap.put(2, false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.noContent();
                }
            }, 1000);
        } else {
            MyCollectActivity.isMap.put(2, true);
            mLoadingView.loadComplete();
        }
        // Ends the pull-down header state even when reached from setup or onResume rather than a
        // pull.
        mListView.onPullDownRefreshComplete();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ForumThreadDetailActivity.class);
        // The position indexes mArrayList directly; the favorite is converted to a
        // ForumThreadEntity and passed under the "thread" extra.
        intent.putExtra("thread", ForumThreadEntity.fav2ForumThread(mArrayList.get(position)));
        startActivity(intent);
    }

    /**
     * Called by EventBus; only position 2 toggles the adapter's delete mode, matching this
     * fragment's isMap slot.
     */
    public void onEvent(MyCollectActivity.EditEvent e) {
        if (e.position == 2)
            mAdapter.toggleDel();
    }
}
