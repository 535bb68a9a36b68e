/*
 * Fragment for the news column of followed games. A header row holds a horizontal list of the
 * followed games. Below it, a pull-to-refresh list shows news for those games, with a carousel
 * header built from the leading flagged items of page 1. loadPage runs off the UI thread: it gets
 * the follow list from the local database or the network, then news from the database cache or
 * from the network, deduplicating against the shared news set and writing new items to the
 * database. It hands results to the UI-thread methods showAttentions, showEmpty, showSuccess and
 * showError, which finish the refresh state and set nextPage for scroll loading. Login broadcasts
 * swap the read-id set that greys out titles already opened.
 */
package com.netease.iplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.CirclePageIndicator;
import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.GamesActivity_;
import com.netease.iplay.R;
import com.netease.iplay.adapter.AttentionAdapter;
import com.netease.iplay.adapter.IndexAdPagerAdapter;
import com.netease.iplay.adapter.IndexNewsAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseFragment;
import com.netease.iplay.common.RecycleViewItemClick;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.dao.AttentionDao;
import com.netease.iplay.dao.IndexNewsDao;
import com.netease.iplay.dao.NewsReadDao;
import com.netease.iplay.entity.AttentionEntity;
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

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.json.JSONArray;

/**
 * The list and both headers are built in onCreateView, and the first load starts from there too,
 * so fields such as adapter and news are only usable after the view exists.
 */
@EFragment public class AttentionFragment extends BaseFragment
    implements NewsFragment.ColumnFragment, AdapterView.OnItemClickListener {
    @FragmentArg("TOPIC_ID") protected String topicId;

    private PullToRefreshListView myPullToRefreshListView;

    private TextView titleText;

    private TextView emptyText;

    private AboveView aboveView;

    private ViewPager viewPager;

    private CirclePageIndicator indicator;

    private ListView listView;

    private IndexAdPagerAdapter indexAdAdapter;

    private IndexNewsAdapter adapter;

    private AttentionAdapter gameAdapter;

    private List<AttentionEntity> attentions;

    /**
     * All news items loaded so far, whatever the page; new network items already in it are
     * dropped, and a full reload replaces it.
     */
    private Set<IndexNewsEntity> news;

    private Set<String> readedIds;
    /**
     * Page to request on the next pull-up; showSuccess sets it to the loaded page plus one only
     * when that page brought items.
     */
    private int nextPage = 1;
    
    @Click(R.id.addBtn) protected void addBtnClick() {
        startActivity(new Intent(getActivity(), GamesActivity_.class));
    }

    @Receiver(actions = "com.netease.iplay.EVENT_ATTENTIONCHANGES_CHANGE")
    protected void onAttentionChanges() {
        markChanged();
    }
    
    @Override
    public void onResume() {
        // Reloads when readAndInitChange reports a change: follows come from the database and news
        // from the network, replacing page 1.
        if (readAndInitChange()) {
            loadPage(true, false, true, 1);
        }
        super.onResume();
    }

    @Receiver(actions = { "com.netease.iplay.EVENT_LOGIN", "com.netease.iplay.EVENT_LOGOUT" })
    protected void onLoginStateChange() {
        markChanged();
        // A logged-in user gets their stored read ids; logging out swaps in an empty set so no
        // title stays greyed. The adapter then redraws with the new set.
        if (ShUtil.isLogined()) {
            readedIds = NewsReadDao.getReadState(NEConfig.getUserName());
            adapter.setReadedIds(readedIds);
        }
        else {
            readedIds = new HashSet<String>();
            adapter.setReadedIds(readedIds);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // The outer layout supplies aboveView and the pull-to-refresh list; pulling is turned off
        // in favour of loading when the list is scrolled to the end.
        View view = inflater.inflate(R.layout.fragment_item, null);

        aboveView = (AboveView) view.findViewById(R.id.aboveView);

        myPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.myPullToRefreshListView);
        myPullToRefreshListView.setPullLoadEnabled(false);
        myPullToRefreshListView.setScrollLoadEnabled(true);

        listView = myPullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        // The follow row is the list's first header. It holds emptyText and a horizontal
        // RecyclerView whose taps open the game detail screen with the game's id and mobile flag.
        View attentionView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_attention, null);
        emptyText = (TextView) attentionView.findViewById(R.id.emptyText);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = (RecyclerView) attentionView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        gameAdapter = new AttentionAdapter(getActivity());
        gameAdapter.setOnItemClickLitener(new RecycleViewItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                AttentionEntity entity = gameAdapter.getItem(position);
                startActivity(new Intent(getActivity(), GameDetailActivity2_.class).putExtra("GAME_ID", entity.getId()).
                        putExtra("IS_MOBILE_GAME", entity.getIs_mobile_game()));
            }
        });
        recyclerView.setAdapter(gameAdapter);
        listView.addHeaderView(attentionView);

        adapter = new IndexNewsAdapter(getActivity());
        // When logged out readedIds stays null here, and onItemClick creates it lazily.
        if (ShUtil.isLogined()) {
            readedIds = NewsReadDao.getReadState(NEConfig.getUserName());
            adapter.setReadedIds(readedIds);
        }

        listView.setAdapter(adapter);

        Date updateTime = ShUtil.getColumnUpdateTime(topicId);
        if (updateTime != null) {
            myPullToRefreshListView.setLastUpdatedLabel(ShUtil.formUpdateTime(updateTime));
        }

        // Pull-down always asks the network for follows (when logged in) and news, replacing page
        // 1; pull-up asks for nextPage, trying the database cache first.
        myPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(false, false, true, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(false, false, false, nextPage);
            }
        });

        // Must be created before the first loadPage below, which adds to it.
        news = new HashSet<IndexNewsEntity>();

        // The first load uses the cached follows and only cached news: newsOnlyDb makes the
        // database page be shown even when it is empty, so opening the fragment makes no news
        // request.
        loadPage(true, true, false, 1);

        return view;
    }

    @Override
    public void forceLoadData() {
        LogUtils.e("mPullListView=" + myPullToRefreshListView);
        if (myPullToRefreshListView != null) {
            myPullToRefreshListView.doPullRefreshing(true, 100);
        }
    }

    /**
     * synchronized on the fragment, so a pull-down and a pull-up never change attentions, news or
     * the database at the same time; a second call waits for the first. Flags: attentionOnlyDb
     * reads follows from the database only, newsOnlyDb stops after the database news, reloadAll
     * refetches and replaces everything.
     */
    @Background protected synchronized void loadPage(boolean attentionOnlyDb, boolean newsOnlyDb,
        boolean reloadAll, int loadingpage) {
        int size = 20;
        // Page 1 covers rows 0 to 20, page 3 rows 40 to 60; start is the database offset, and end
        // is only logged.
        int start = size * (loadingpage - 1);
        int end = size * loadingpage;

        // The follow list is only rebuilt on page 1; later pages reuse the attentions already
        // held.
        if (loadingpage == 1) {
            if (reloadAll) {
                if (attentionOnlyDb) {
                    attentions = AttentionDao.findMyAttentions(null);
                } else if (ShUtil.isLogined()) {
                    Response response = Requests.user_follow_game.executeGet();
                    switch (response.code) {
                        case 0:
                            attentions = JSONUtil.toList((JSONArray) response.info,
                                AttentionEntity.class);
                            AttentionDao.saveDatas(attentions);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Falls back to the database when nothing was loaded yet, e.g. logged out during a
            // pull-down.
            if (attentions == null) {
                attentions = AttentionDao.findMyAttentions(null);
            }

            // Without any followed game there is no news to ask for, so the list is emptied and
            // loading stops here.
            if (attentions == null || attentions.size() == 0) {
                showEmpty(loadingpage);
                return;
            } else {
                showAttentions();
            }
        }

        StringBuilder strBuilder = new StringBuilder();
        // Names "A", "B" join to "A||B"; the request URL-encodes the whole value.
        String sep = "||";
        int i = 0;
        for (AttentionEntity attention : attentions) {
            if (i != 0) {
                strBuilder.append(sep);
            }
            strBuilder.append(attention.getName());
            i++;
        }
        // Scroll loads and the first load read the database page first; a non-empty cached page is
        // shown without any network request.
        if (!reloadAll) {
            List<IndexNewsEntity> datas = IndexNewsDao.findAttention(start, size);
            news.addAll(datas);
            LogUtils.d("数据库中的记录" + datas.size());
            if ((datas != null && datas.size() > 0) || newsOnlyDb) {
                showSuccess(datas, reloadAll, loadingpage);
                return;
            }
        }
        if (!ShUtil.isConnected()) {
            showError(Response.notNetWork(), loadingpage);
        } else {
            LogUtils.d("从网络加载" + start + "到" + end);
            // The server page index is zero-based, so loadingpage 1 asks for page 0 with 20 items.
            Response response = Requests.news_geme_news_list.executeGetReplaceParams("gameName",
                strBuilder, "page", loadingpage - 1, "size", 20);

            switch (response.code) {
                case 0:
                    List<IndexNewsEntity> datas = JSONUtil.toList((JSONArray) response.info,
                        IndexNewsEntity.class);
                    if (datas != null) {
                        // A full reload clears both the in-memory set and the cached followed-game
                        // news before the fresh page is stored, so stale items do not survive.
                        if (reloadAll) {
                            news = new HashSet<IndexNewsEntity>();
                            IndexNewsDao.clearAttentionNews();
                        }
                        int idx = 0;
                        // Items already seen are removed in place, and idx is stepped back so the
                        // next item is not skipped. With datas [a, b, c] and b already in news,
                        // the loop leaves [a, c] and stores only a and c in the database with the
                        // followed-game type.
                        while (idx < datas.size()) {
                            IndexNewsEntity news2 = datas.get(idx);
                            if (news.contains(news2)) {
                                datas.remove(idx);
                                idx--;
                            } else {
                                news2.setEditors();
                                news2.setImgextras();
                                news2.setLocalType(IndexNewsDao.LOCAL_TYPE_ATTENTION);
                                IndexNewsDao.insertNews(news2);
                            }
                            idx++;
                        }
                        news.addAll(datas);
                    }
                    showSuccess(datas, reloadAll, loadingpage);
                    break;
                default:
                    showError(response, loadingpage);
                    break;
            }
        }
    }

    /**
     * Runs on the UI thread because loadPage calls it from its background thread; it hides the
     * empty hint and shows the loaded follows.
     */
    @UiThread protected void showAttentions() {
        emptyText.setVisibility(View.GONE);
        gameAdapter.setDatas(attentions);
        gameAdapter.notifyDataSetChanged();
    }

    /**
     * Shows no message; it only hides aboveView and ends the pull-down (page 1) or pull-up state
     * so the list can be pulled again.
     */
    @UiThread protected void showError(Response response, int loadingpage) {
        aboveView.setVisibility(View.GONE);
        if (loadingpage == 1) {
            myPullToRefreshListView.onPullDownRefreshComplete();
        } else {
            myPullToRefreshListView.onPullUpRefreshComplete();
        }
    }

    /**
     * Empties the news list and shows the hint, while still handing the (possibly null) follow
     * list to the row adapter.
     */
    @UiThread protected void showEmpty(int loadingpage) {
        emptyText.setVisibility(View.VISIBLE);
        gameAdapter.setDatas(attentions);
        gameAdapter.notifyDataSetChanged();
        aboveView.setVisibility(View.GONE);
        if (loadingpage == 1) {
            myPullToRefreshListView.onPullDownRefreshComplete();
        } else {
            myPullToRefreshListView.onPullUpRefreshComplete();
        }

        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @UiThread protected void showSuccess(List<IndexNewsEntity> datas, boolean reloadAll,
        int loadingpage) {
        aboveView.setVisibility(View.GONE);
        // Only full reloads update the stored refresh time for this topicId and the "last updated"
        // label.
        if (reloadAll) {
            Date updateTime = new Date();
            ShUtil.setColumnUpdateTime(topicId, updateTime);
            myPullToRefreshListView.setLastUpdatedLabel(ShUtil.formUpdateTime(updateTime));
        }

        if (loadingpage == 1) {
            if (datas != null) {
                List<IndexNewsEntity> headItems = new ArrayList<IndexNewsEntity>();
                int i = 0;
                // Moves the leading items flagged with both head and image into the carousel and
                // stops at the first item that is not flagged. After a removal i goes back to 0,
                // so the first remaining item is always the one tested: [H, H, N, H] gives
                // headItems [H, H] and leaves [N, H] in the list.
                while (datas.size() > 0) {
                    IndexNewsEntity item = datas.get(i);
                    if ("1".equals(item.getHasHead()) && "1".equals(item.getHasImg())) {
                        headItems.add(item);
                        datas.remove(i);
                        i--;
                    } else {
                        break;
                    }
                    i++;
                }

                if (headItems != null && headItems.size() > 0) {
                    // The carousel header is built and added to the list once; later page-1 loads
                    // only swap its items, reset it to the first page and update the title and
                    // indicator.
                    if (indexAdAdapter == null) {
                        View headerView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.item_index_list_head_ad, null);
                        viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
                        indexAdAdapter = new IndexAdPagerAdapter(getActivity());
                        indexAdAdapter
                                .setOnIndexAdClickListener(new IndexAdPagerAdapter.OnIndexAdClickListener() {

                                    @Override
                                    public void OnAdClick(View view, IndexNewsEntity item) {
                                        showItem(item);
                                    }
                                });
                        indexAdAdapter.setAdItems(headItems);
                        viewPager.setAdapter(indexAdAdapter);

                        titleText = (TextView) headerView.findViewById(R.id.titleText);
                        indicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
                        // The dot indicator is shown only when there is more than one carousel
                        // item.
                        if (headItems.size() > 1) {
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            indicator.setVisibility(View.GONE);
                        }
                        indicator.setViewPager(viewPager);

                        titleText.setText(headItems.get(0).getTitle());
                        // Keeps the caption under the carousel in step with the page being shown.
                        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {

                                IndexNewsEntity item = indexAdAdapter.getItem(position);
                                titleText.setText(item.getTitle());
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        listView.addHeaderView(headerView);
                    } else {
                        indexAdAdapter.setAdItems(headItems);
                        titleText.setText(headItems.get(0).getTitle());
                        viewPager.setCurrentItem(0);
                        if (headItems.size() > 1) {
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            indicator.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Page 1 replaces the list contents; other pages append to them.
            adapter.clear();
            myPullToRefreshListView.onPullDownRefreshComplete();
        } else {
            myPullToRefreshListView.onPullUpRefreshComplete();
        }

        // An empty result turns off scroll loading. On page 1 this also happens when every item
        // went into the carousel.
        if (datas != null && datas.size() != 0) {
            myPullToRefreshListView.setHasMoreData(true);
            AdapterUtil.addAll(adapter, datas);
            adapter.notifyDataSetChanged();
            nextPage = loadingpage + 1;
        } else {
            myPullToRefreshListView.setHasMoreData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (indexAdAdapter != null) {
            // Dropping the adapter makes the next onCreateView build and add the carousel header
            // again on the new list, instead of reusing views tied to the old one.
            indexAdAdapter = null;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // A null item, such as from a tapped header row, is ignored.
        final IndexNewsEntity news = (IndexNewsEntity) parent.getItemAtPosition(position);
        if (news == null) {
            return;
        }
        showItem(news);
        final String docId = news.getDocid();

        // not set when the fragment was created while logged out
        if (readedIds == null) {
            readedIds = new HashSet<String>();
        }
        // Only unread items start ReadNewsTask. When it returns a count, the title is greyed and
        // the id recorded; a count of 3 or more also starts the read-three-news credit task.
        if (!readedIds.contains(docId)) {
            new ReadNewsTask() {
                @Override
                protected void onPostExecute(Integer result) {
                    if (result != null) {
                        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
                        if (textViewTitle != null) {
                            textViewTitle.setTextColor(getResources().getColor(
                                    R.color.news_list_title_readed));
                        }
                        readedIds.add(docId);
                        if (result >= 3) {
                            new UserCreditTask(getActivity(), Tasks.read_three_news).execute();
                        }
                    }
                }
            }.execute(docId);
        }

    }

    /**
     * Used both for list taps and for carousel taps, so both open an item the same way.
     */
    private void showItem(IndexNewsEntity news) {
        ForwardUtils.showItem(getActivity(), news);
    }
}
