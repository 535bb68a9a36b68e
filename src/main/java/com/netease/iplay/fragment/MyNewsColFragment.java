/*
 * Shows favourite news articles from IplayPrefHelper in a pull-to-refresh list with client-side
 * paging. mCacheList holds every stored entry, while mArrayList holds the rows on screen and grows
 * by mPageSize on each scroll load. A pull-down clears both lists and reruns iniData and fillData,
 * the same pair that runs at start-up. fillData reports whether there is content through key 0 of
 * MyCollectActivity.isMap and by posting an EditShow event. EditEvents for tab 0 toggle the
 * adapter's delete mode.
 */
package com.netease.iplay.fragment;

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
import com.netease.iplay.adapter.NewsColAdapter;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.entity.FavNewsEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.util.ForwardUtils;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshListView;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MyNewsColFragment extends BaseRetainFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    private NewsColAdapter mAdapter;
    private ArrayList<FavNewsEntity> mArrayList = new ArrayList<FavNewsEntity>();
    private MyPullToRefreshListView mListView;
    protected LoadingView mLoadingView;
    private ArrayList<FavNewsEntity> mCacheList;
    private int mPageSize = 20;
    /**
     * Page count starting at 1; mCurrentPage * mPageSize is how many rows should be on screen.
     */
    private int mCurrentPage = 1;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_news_col, null);
        mListView = (MyPullToRefreshListView) view.findViewById(R.id.listView);
        mListView.getRefreshableView().setDividerHeight(0);
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        mListView.setPullRefreshEnabled(true);
        mListView.setHasMoreData(true);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both lists are cleared first because iniData appends. Scroll loading is
                // re-enabled so iniData can switch it off again for short lists.
                mCurrentPage = 1;
                if (mCacheList != null) mCacheList.clear();
                mArrayList.clear();
                mListView.setScrollLoadEnabled(true);
                mListView.setHasMoreData(true);
                iniData();
                fillData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page only while the cache holds more entries than the current
                // page span. With 45 cached and 20 shown, page 2 adds entries 20 to 39. The next
                // pull adds 40 to 44, and on reaching index 45 it turns scroll loading off.
                if (mCacheList.size() > (mCurrentPage * mPageSize)) {
                    mCurrentPage = mCurrentPage + 1;
                    int start = mArrayList.size();
                    int stop = mCurrentPage * mPageSize;
                    for (int i = start; i < stop; i++) {
                        if (i >= mCacheList.size()) {
                            mListView.setScrollLoadEnabled(false);
                            mListView.setHasMoreData(false);
                            break;
                        } else {
                            FavNewsEntity e = mCacheList.get(i);
                            mArrayList.add(e);
                        }
                    }
                } else {
                    // Every cached entry is already on screen, for example 40 cached after page 2,
                    // so scroll loading stops.
                    mListView.setScrollLoadEnabled(false);
                    mListView.setHasMoreData(false);
                }
                mAdapter.notifyDataSetChanged();
                // Closes the pull-up state whichever branch ran.
                mListView.onPullUpRefreshComplete();
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(this);
        mLoadingView = (LoadingView) view.findViewById(R.id.loadingview);
        mLoadingView.setNoContentTxt("好文章，要收藏！");
        EventBus.getDefault().register(this);
        iniData();
        fillData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void iniData() {
         mCacheList = IplayPrefHelper.getNewsFav(getActivity());
        // Only the first page is shown when more than mPageSize entries are stored. Otherwise
        // every entry is shown and scroll loading is turned off, since there is nothing left to
        // page in.
        if (mCacheList.size() > mPageSize) {
            for (int i = 0; i < mPageSize; i++) {
                FavNewsEntity mCacheEntity = mCacheList.get(i);
                mArrayList.add(mCacheEntity);
            }
        } else {
            for (FavNewsEntity entity : mCacheList) {
                mArrayList.add(entity);
            }
            mListView.setScrollLoadEnabled(false);
            mListView.setHasMoreData(false);
        }
        // The adapter is created once and reused across pull-down refreshes; only its data and
        // delete callback are set again.
        if (mAdapter == null) {
            mAdapter = new NewsColAdapter(getActivity());
        }
        mAdapter.setData(mArrayList);
        mAdapter.setOnItemDeleteListener(new BaseColAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int sum) {
                // Here the callback argument is compared with zero to mark this tab as empty,
                // whereas the image-set tab uses the same callback's argument as a row position.
                if (sum == 0) {
                    MyCollectActivity.isMap.put(0, false);
                    mLoadingView.noContent();
                }
            }
        });
    }

    private void fillData() {
        mListView.getRefreshableView().setAdapter(mAdapter);
        if (mArrayList == null || mArrayList.size() == 0) {
            EventBus.getDefault().post(new EditShow(false));
            MyCollectActivity.isMap.put(0, false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.noContent();
                }
            }, 1000);
        } else {
            EventBus.getDefault().post(new EditShow(true));
            MyCollectActivity.isMap.put(0, true);

            mLoadingView.loadComplete();
        }
        // Runs at start-up as well as after a pull-down, and in the pull-down case it closes the
        // refresh header.
        mListView.onPullDownRefreshComplete();
    }



    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the docid is carried over to the entity handed to ForwardUtils.showItem.
        FavNewsEntity news = mArrayList.get(position);
        IndexNewsEntity newsentity = new IndexNewsEntity();
        newsentity.setDocid(news.docid);
        ForwardUtils.showItem(getActivity(), newsentity, false);
    }

    public void onEvent (MyCollectActivity.EditEvent event) {
        if (event.position == 0) {
            mAdapter.toggleDel();
        }
    }

    /**
     * Posted by fillData; isShow is true when at least one favourite is on screen.
     */
    public class EditShow{
        public boolean isShow;

        public EditShow (boolean is) {
            isShow = is;
        }
    }
}
