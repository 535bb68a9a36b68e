/*
 * Shows one news column as a pull-to-refresh list of items for topicId, with an ad pager header
 * built from the leading items of page one. loadPage works 20 items per page: it reads the local
 * IndexNewsDao store first and falls back to the news_list request. Server results are
 * de-duplicated against the news set and written to the store, and then showSuccess or showError
 * updates the list, header, refresh states and nextPage on the UI thread. Read state comes from
 * NewsReadDao for the logged-in user, is reloaded on login and logout broadcasts, and is shared
 * with both adapters. Opening an unread item marks it read through ReadNewsTask.
 */
package com.netease.iplay.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.CirclePageIndicator;
import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.R;
import com.netease.iplay.adapter.IndexAdPagerAdapter;
import com.netease.iplay.adapter.IndexNewsAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.dao.IndexNewsDao;
import com.netease.iplay.dao.NewsReadDao;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshListView;
import com.netease.iplay.task.ReadNewsTask;
import com.netease.iplay.task.UserCreditTask;
import com.netease.iplay.util.ForwardUtils;
import com.netease.iplay.widget.AboveView;
import com.netease.loginapi.NEConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.json.JSONObject;

/**
 * 普通单栏 fragment
 *
 */
@EFragment
public class ItemFragment extends BaseRetainFragment implements
        AdapterView.OnItemClickListener, NewsFragment.ColumnFragment {
    private ListView listView;
    /**
     * Filled from the TOPIC_ID argument; a null or empty id makes init skip loading altogether.
     */
    @FragmentArg("TOPIC_ID")
    protected String topicId;
    /**
     * Boxed, so a missing argument stays null; only an explicit true makes the first load fall
     * back to the server when the store page is empty.
     */
    @FragmentArg("TOPIC_FORCE_LOAD")
    protected Boolean forceLoad;
    private TextView titleText;
    private CirclePageIndicator indicator;
    private ViewPager viewPager;
    private PullToRefreshListView myPullToRefreshListView;
    private IndexAdPagerAdapter indexAdAdapter;
    /**
     * The list adapter gets each new set in onLoginStateChange; the header adapter only gets the
     * set that is current when the header is first built.
     */
    private Set<String> readedIds;
    private AboveView aboveView;
    private IndexNewsAdapter adapter;
    /**
     * Items already known for this column; loadPage uses it to drop server items it has seen. It
     * relies on the equals and hashCode of IndexNewsEntity.
     */
    private Set<IndexNewsEntity> news;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup rootView,
                           Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout root are not applied at
        // this point.
        View view = inflater.inflate(R.layout.fragment_item, null);
        aboveView = (AboveView) view.findViewById(R.id.aboveView);
        myPullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.myPullToRefreshListView);
        Log.e("topicId", topicId + "");
        return view;
    }

    @AfterViews
    protected void init() {
        news = new HashSet<IndexNewsEntity>();
        // Further pages load when the list is scrolled to its end, not through a manual pull-up
        // gesture.
        myPullToRefreshListView.setPullLoadEnabled(false);
        myPullToRefreshListView.setScrollLoadEnabled(true);
        listView = myPullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        adapter = new IndexNewsAdapter(getActivity());
        // Shows the refresh time that showSuccess last saved for this column, if any was saved.
        Date updateTime = ShUtil.getColumnUpdateTime(topicId);
        if (updateTime != null) {
            myPullToRefreshListView.setLastUpdatedLabel(ShUtil
                    .formUpdateTime(updateTime));
        }
        myPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A pull down reloads page 1 from the server, skipping the store; loadPage
                        // then clears the column's stored items.
                        loadPage(false, true, 1);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // nextPage only moves forward in showSuccess when a page returned items,
                        // so an empty page is requested again next time.
                        loadPage(false, false, nextPage);
                    }
                });

        if (!TextUtils.isEmpty(topicId)) {
            // With forceLoad true, the loading overlay shows and page 1 comes from the store, or
            // from the server if the store is empty. Otherwise the store result is shown even when
            // it is empty.
            if (forceLoad != null && forceLoad) {
                aboveView.setVisibility(View.VISIBLE);
                loadPage(false, false, 1);
            } else {
                loadPage(true, false, 1);
            }

        } else {
            LogUtils.e("topIcId 为空");
        }
        // Loads the read ids once at start; it must run after the adapter is created, because it
        // calls the adapter.
        onLoginStateChange();
    }

    /**
     * Page to request on the next scroll load; after page 2 arrives, it becomes 3.
     */
    private int nextPage = 1;

    @Receiver(actions = {"com.netease.iplay.EVENT_LOGIN", "com.netease.iplay.EVENT_LOGOUT"})
    protected void onLoginStateChange() {
        String userName = null;
        // When logged out, a null user name is passed, so the read state is looked up with no
        // user.
        if (ShUtil.isLogined()) {
            userName = NEConfig.getUserName();
        }
        // Replaces the whole set, and notifyDataSetChanged redraws the list titles with the new
        // user's read marks.
        readedIds = NewsReadDao.getReadState(userName);
        adapter.setReadedIds(readedIds);
        adapter.notifyDataSetChanged();
    }

    /**
     * 马上刷新
     */
    @Override
    public void forceLoadData() {
        LogUtils.e("mPullListView=" + myPullToRefreshListView);
        // Does nothing until a topic is set and the list view exists.
        if (!TextUtils.isEmpty(topicId) && myPullToRefreshListView != null) {
            myPullToRefreshListView.doPullRefreshing(true, 100);
        }
    }

    /**
     * Runs on a pool thread through ItemFragment_. synchronized keeps two loads, such as a pull
     * down and a scroll load, from changing news and the store at the same time.
     */
    @Background
    protected synchronized void loadPage(boolean onlyLoadDb, boolean reloadAll,
                            int loadingpage) {
        int size = 20;
        // Pages start at 1. For page 3, start is 40 and end is 60; end is only used in the log
        // line.
        int start = size * (loadingpage - 1);
        int end = size * (loadingpage);
        // A reload skips the store and goes straight to the server.
        if (!reloadAll) {
            List<IndexNewsEntity> datas = IndexNewsDao.findByTopicId(topicId,
                    start, size);
            news.addAll(datas);
            LogUtils.d("数据库中的记录" + datas.size());
            //如果是重新加载所有，就不读数据库了
            // 如果数据库中没有加载到，则从服务器获取
            if ((datas != null && datas.size() > 0) || onlyLoadDb) {
                //显示加载到的数据
                showSuccess(datas, reloadAll, loadingpage);
                // Returning here means a non-empty store page, or store-only mode, never reaches
                // the network.
                return;
            }
        }
        // With no connection, the page gets a not-network error, which ends its refresh indicator.
        if (!ShUtil.isConnected()) {
            showError(Response.notNetWork(), loadingpage);
        } else {
            LogUtils.d("从网络加载" + start + "到" + end);
            // Asks the server for the same window as the store read: offset start and 20 items.
            Response response = Requests.news_list
                    .executeGetReplaceParams("topicId", topicId, "start",
                            start, "size", 20);
            // Code 0 is handled as success; any other code is passed to showError.
            switch (response.code) {
                case 0:
                    List<IndexNewsEntity> datas = JSONUtil.getList(
                            (JSONObject) response.info, topicId,
                            IndexNewsEntity.class);
                    // A null list from parsing is still passed to showSuccess, which then marks
                    // the list as having no more data.
                    if (datas != null) {
                        //如果是重新加载，则需要先清除数据库中积累的数据
                        if (reloadAll) {
                            // A reload starts the known set fresh and removes the column's stored
                            // items before the new ones are inserted.
                            news = new HashSet<IndexNewsEntity>();
                            IndexNewsDao.clearColumnNews(topicId);
                        }
                        // Example: with datas [A, B, C] and B already known, B is removed at index
                        // 1, i steps back to 0, and the next step reads C at index 1. No item is
                        // skipped, and only unseen items are stored.
                        for (int i = 0; i < datas.size(); i++) {
                            IndexNewsEntity entity = datas.get(i);
                            if (news.contains(entity)) {
                                datas.remove(i);
                                //起到移到后面别一个元素的作用，同时i不会越界
                                i--;
                            } else {
                                // Each new item is filled in and tagged with this column and the
                                // normal local type before it is inserted.
                                entity.setEditors();
                                entity.setImgextras();
                                entity.setLocalType(IndexNewsDao.LOCAL_TYPE_NORMAL);
                                entity.setLocalTopicId(topicId);
                                IndexNewsDao.insertNews(entity);
                            }
                        }
                        // Only unseen items are left in datas at this point, so neither news nor
                        // the shown list gets duplicates from this response.
                        news.addAll(datas);
                    }
                    //显示服务器上获取的数据
                    showSuccess(datas, reloadAll, loadingpage);
                    break;
                default:
                    showError(response, loadingpage);
                    break;
            }
        }
    }

    @UiThread
    protected void showError(Response response, int loadingpage) {
        // Hides the loading overlay and ends the refresh that was running: the pull down for page
        // 1, or the scroll load for any later page.
        aboveView.setVisibility(View.GONE);
        if (loadingpage == 1) {
            myPullToRefreshListView.onPullDownRefreshComplete();
        } else {
            myPullToRefreshListView.onPullUpRefreshComplete();
        }
    }
    @UiThread
    protected void showSuccess(List<IndexNewsEntity> datas, boolean reloadAll,
                               int loadingpage) {
        aboveView.setVisibility(View.GONE);
        Log.e("topicId", topicId + "");
        //如果是重新全部加载，则刷新更新时间为此刻
        if (reloadAll) {
            // Saved per column, so init can show it the next time the fragment starts.
            Date updateTime = new Date();
            ShUtil.setColumnUpdateTime(topicId, updateTime);
            myPullToRefreshListView.setLastUpdatedLabel(ShUtil
                    .formUpdateTime(updateTime));
        }
        if (loadingpage == 1) {
            if (datas != null) {
                List<IndexNewsEntity> headItems = new ArrayList<IndexNewsEntity>();
                // Takes off only the leading items that have both a head flag and an image flag.
                // Each removal steps i back so index 0 is read again, and the first other item
                // stops the loop. For [H, H, N, H], headItems gets the two Hs and datas keeps N
                // and the later H.
                for (int i = 0; datas.size() > 0; i++) {
                    IndexNewsEntity item = datas.get(i);
                    if ("1".equals(item.getHasHead())
                            && "1".equals(item.getHasImg())) {
                        headItems.add(item);
                        datas.remove(i);
                        i--;
                    } else {
                        break;
                    }
                }
                if (headItems != null && headItems.size() > 0) {
                    // The header is built once per view. Later page 1 loads only replace its
                    // items, because the header view is already in the list.
                    if (indexAdAdapter == null) {
                        View headerView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.item_index_list_head_ad, null);
                        viewPager = (ViewPager) headerView
                                .findViewById(R.id.viewPager);
                        indexAdAdapter = new IndexAdPagerAdapter(getActivity());
                        // The header adapter keeps this set object; new items added to it through
                        // clicks are seen, but a later login change does not hand it a new set.
                        indexAdAdapter.setReadedIds(readedIds);
                        indexAdAdapter
                                .setOnIndexAdClickListener(new IndexAdPagerAdapter.OnIndexAdClickListener() {
                                    @Override
                                    public void OnAdClick(final View view,
                                                          final IndexNewsEntity item) {
                                        showItem(item);
                                        final String docId = item.getDocid();
                                        // Only unread items start a ReadNewsTask. A non-null
                                        // result hides this page's new-item badge and records the
                                        // id, and a result of 3 or more also runs the
                                        // read_three_news credit task.
                                        if (!readedIds.contains(docId)) {
                                            new ReadNewsTask() {
                                                @Override
                                                protected void onPostExecute(
                                                        Integer result) {
                                                    if (result != null) {
                                                        view.findViewById(
                                                                R.id.newNews)
                                                                .setVisibility(
                                                                        View.GONE);
                                                        readedIds.add(docId);
                                                        if (result >= 3) {
                                                            new UserCreditTask(
                                                                    getActivity(),
                                                                    Tasks.read_three_news)
                                                                    .execute();
                                                        }
                                                    }
                                                }
                                            }.execute(docId);
                                        }
                                    }
                                });
                        indexAdAdapter.setAdItems(headItems);
                        viewPager.setAdapter(indexAdAdapter);
                        titleText = (TextView) headerView
                                .findViewById(R.id.titleText);
                        indicator = (CirclePageIndicator) headerView
                                .findViewById(R.id.indicator);
                        // The indicator drives the pager, and its page-change listener keeps the
                        // title text in step with the ad being shown.
                        indicator.setViewPager(viewPager);
                        titleText.setText(headItems.get(0).getTitle());
                        indicator
                                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        IndexNewsEntity item = indexAdAdapter
                                                .getItem(position);
                                        titleText.setText(item.getTitle());
                                    }

                                    @Override
                                    public void onPageScrolled(int position,
                                                               float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });
                        listView.addHeaderView(headerView);
                        if (headItems.size() > 1) { // 如果只有一个，则不显示indicator
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            indicator.setVisibility(View.GONE);
                        }
                    } else {
                        // Reuse path: swaps in the new ad items and shows the first one again
                        // along with its title.
                        indexAdAdapter.setAdItems(headItems);
                        titleText.setText(headItems.get(0).getTitle());
                        viewPager.setCurrentItem(0);
                        if (headItems.size() > 1) { // 如果只有一个，则不显示indicator
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            indicator.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Page 1 replaces the list: the adapter is cleared even when datas is empty, so a
            // reload that returns nothing leaves the list empty.
            adapter.clear();
            myPullToRefreshListView.onPullDownRefreshComplete();
        } else {
            myPullToRefreshListView.onPullUpRefreshComplete();
        }
        // No items means no further page: scroll loading stops and nextPage stays the same.
        if (datas == null || datas.size() == 0) {
            myPullToRefreshListView.setHasMoreData(false);
        } else {
            // The adapter is set only once, after any header view has already been added.
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            AdapterUtil.addAll(adapter, datas);
            adapter.notifyDataSetChanged();
            myPullToRefreshListView.setHasMoreData(true);
            // Example: after page 2 arrives, nextPage becomes 3 for the next scroll load.
            nextPage = loadingpage + 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the header adapter makes the next page 1 load build a new header for the new
        // view.
        if (indexAdAdapter != null) {
            indexAdAdapter = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        // A click on the header row gives null here and is ignored below.
        IndexNewsEntity news = (IndexNewsEntity) parent
                .getItemAtPosition(position);
        if (news == null) {
            return;
        }
        showItem(news);
        final String docId = news.getDocid();
        // A ReadNewsTask runs whenever the id is not known to be read, including when no read set
        // has been loaded yet.
        if (readedIds == null || !readedIds.contains(docId)) {
            new ReadNewsTask() {
                @Override
                protected void onPostExecute(Integer result) {
                    if (result != null) {
                        // The clicked row's title turns to the read colour at once, without
                        // waiting for the adapter to redraw.
                        TextView textViewTitle = (TextView) view
                                .findViewById(R.id.textViewTitle);
                        if (textViewTitle != null) {
                            textViewTitle
                                    .setTextColor(getResources().getColor(
                                            R.color.news_list_title_readed));
                        }
                        if (readedIds != null) {
                            readedIds.add(docId);
                        }
                        if (result >= 3) {
                            new UserCreditTask(getActivity(),
                                    Tasks.read_three_news).execute();
                        }
                    }
                }
            }.execute(docId);
        }
    }

    /**
     * Both list clicks and header ad clicks open items through this one path.
     */
    private void showItem(IndexNewsEntity news) {
        ForwardUtils.showItem(getActivity(), news);
    }


}
