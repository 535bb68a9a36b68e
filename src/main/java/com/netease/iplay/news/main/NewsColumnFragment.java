/*
 * Displays one news column as a paged list, with extra behaviour when the tab index is 1, the
 * followed page. onCreate picks the environment's topic id array and registers the receiver;
 * onInitView reads the arguments written by newInstance and builds the recycler view with its
 * headers and adapter. loadData asks the recycler view to refresh, which drives loadListener:
 * loadPage fetches and filters one page and stores state that onLoadFinished then uses to update
 * the follow header, report new-item counts and log analytics. EventReceiver only sets needsReload
 * for followed-zone changes, and onResume turns that flag into a reload.
 */
package com.netease.iplay.news.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.netease.analytics.StatisticsAgent;
import com.netease.iplay.R;
import com.netease.iplay.SearchNewsActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.AppState;
import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.constants.Analytics;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.prefs.PromptPrefs;
import com.netease.iplay.util.NewsNavigator;
import com.netease.iplay.jingxuan.RecommendTopicStore;
import com.netease.iplay.jingxuan.SubscribedTopics;
import com.netease.iplay.news.entity.NewsFocusEntity;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.LazyFragment;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.netease.iplay.widget.recyclerview.ItemClickListenerHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsColumnFragment extends LazyFragment {

    private NewsColumnAdapter adapter;
    private CompositeRecyclerView recyclerView;
    private View searchHeader;
    private String topicId;
    /**
     * Also selects the divider style, the follow header, the follow-sync work in loadPage and the
     * analytics tab name.
     */
    private int pageIndex;//1是关注页面
    private String[] topicIds;
    private FocusedHeaderView focusedHeader;
    private UnFocusHeadView unFocusHeader;
    private LocalBroadcastManager broadcastManager;
    private EventReceiver eventReceiver;
    /**
     * Set by EventReceiver on the followed page and cleared in onResume, so a follow change made
     * on another screen reloads the list once when this fragment resumes.
     */
    private boolean needsReload = false;
    /**
     * Receives the number of items that are new after a successful first-page load; set from
     * outside through setOnNewItemCountListener.
     */
    private OnNewItemCountListener listener;

    @Override
    protected void onLogin() {
        super.onLogin();
        // Only the followed page reloads, because its source differs with login state: server
        // zones and a null topic filter when logged in, local subscriptions otherwise.
        if(pageIndex == 1){
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chosen array is indexed by pageIndex in the item click handler, and its first entry
        // decides in loadPage whether the cache may be read.
        if (AppConfig.isTestEnv) {
            topicIds = getContext().getResources().getStringArray(R.array.topicIdsTest);
        } else {
            topicIds = getContext().getResources().getStringArray(R.array.topicIdsFormal);
        }
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter("com.netease.iplay.EVENT_MAIN_FRAGMENT_TOP");
        eventReceiver = new EventReceiver();
        // Registered here and unregistered in onDestroy, so events are still received while the
        // view is torn down and rebuilt. The followed-zone change is broadcast globally.
        broadcastManager.registerReceiver(eventReceiver, intentFilter);
        getActivity().registerReceiver(eventReceiver, new IntentFilter("com.netease.iplay.EVENT_CATECOLL_CHANGE"));
    }

    @Override
    public void onDestroy() {
        // Both unregistrations mirror the two registrations in onCreate, one on the local
        // broadcast manager and one on the activity.
        broadcastManager.unregisterReceiver(eventReceiver);
        getActivity().unregisterReceiver(eventReceiver);
        super.onDestroy();
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments topicId stays null and pageIndex 0, so loadPage requests nothing and
        // returns null.
        if (args != null) {
            topicId = args.getString("topicId");
            pageIndex = args.getInt("mPageIndex");
        }

        View view = inflater.inflate(R.layout.base_recyclerview, container, false);
        recyclerView = (CompositeRecyclerView) view.findViewById(R.id.recyclerView);
        if(pageIndex ==1){
            recyclerView.addItemDecoration(new NewsDividerDecoration(getContext(),2,getResources().getDimensionPixelSize(R.dimen.news_item_space)));
        }else {
            recyclerView.addItemDecoration(new NewsDividerDecoration(getContext(),1,getResources().getDimensionPixelSize(R.dimen.news_item_space)));
        }
        recyclerView.setGrayHeader();
        recyclerView.setNeedCache(true);
        recyclerView.setLoadListener(loadListener);

        // Must run before any load result arrives, because updateHeader uses focusedHeader and
        // unFocusHeader, which only this call assigns, and it is only reached on the followed
        // page.
        if (pageIndex == 1) {
            initFocusHeader(inflater);
        }


        // Inflated with no parent, so the layout root's own layout_* attributes are not applied.
        searchHeader = inflater.inflate(R.layout.search_header_view, null);
        ImageView searchBarBg = (ImageView) searchHeader.findViewById(R.id.searchBarBg);
        searchBarBg.setImageDrawable(getResources().getDrawable(R.drawable.shape_commend_bg));
        BaseTextView searchHint = (BaseTextView) searchHeader.findViewById(R.id.searchHint);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.skin_search_bar_icon);
        searchHint.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent("NewsSearch");
                SearchNewsActivity.start(getContext());
            }
        });

        recyclerView.addHeaderView(searchHeader, true);

        adapter = new NewsColumnAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListenerHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                NewsItemEntity entity = (NewsItemEntity) adapter.getItem(position);
                // This local shadows the topicId field and takes the tab's entry from the
                // configured array instead.
                String topicId = topicIds[pageIndex];
                NewsNavigator.open(getActivity(), pageIndex, entity, topicId, false, false);
            }
        });

        return view;
    }

    @Override
    protected void loadData() {
        // The recycler view calls back into loadListener for the actual fetching.
        recyclerView.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageIndex == 1 && needsReload) {
            loadData();
            // Cleared after reloading so that one change event causes exactly one reload.
            needsReload = false;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();

        // A tab left while a refresh is running is scrolled back to the top.
        if (recyclerView != null && recyclerView.isRefreshing()) {
            recyclerView.scrollToTop();
        }

    }

    private void initFocusHeader(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_focus_header, null);
        focusedHeader = (FocusedHeaderView) view.findViewById(R.id.focus_view);
        unFocusHeader = (UnFocusHeadView) view.findViewById(R.id.no_focus_view);
        recyclerView.addHeaderView(view, true);
    }

    /**
     * Despite the parameter name, true shows the focused header: logged-in users see the list
     * passed in (topTopics from the server) and logged-out users see the locally subscribed
     * topics; false shows the unfocused header bound to that same list.
     */
    private void updateHeader(boolean showNoFocusView, List<JingXuanEntity> recommendList) {
        if (showNoFocusView) {
            unFocusHeader.setVisibility(View.GONE);
            focusedHeader.setVisibility(View.VISIBLE);
            List<JingXuanEntity> topics = null;
            if (AppState.isLoggedIn()) {
                topics = recommendList;
            } else {
                topics = SubscribedTopics.getTopics();
            }
            focusedHeader.setTopics(topics);
        } else {
            //绑定数据
            unFocusHeader.setVisibility(View.VISIBLE);
            unFocusHeader.bindData(recommendList);
            focusedHeader.setVisibility(View.GONE);
        }
    }

    /**
     * One listener instance keeps state between loadPage and the following onLoadFinished. Its
     * pageIndex field shadows the fragment's and holds the last requested page, which is why the
     * tab index is always read as NewsColumnFragment.this.pageIndex.
     */
    private CompositeRecyclerView.LoadListener<NewsItemEntity> loadListener =
            new CompositeRecyclerView.DefaultLoadListener<NewsItemEntity>() {

                private int pageIndex;
                // Accumulated by countNewItems and reset to zero after a successful finish.
                private int newItemCount;
                private boolean hasMore;
                private List<JingXuanEntity> topTopics;
                // Server flag inverted: true unless the returned topics are system
                // recommendations.
                private boolean showFocusHeader;

                @Override
                public List<NewsItemEntity> loadPage(int page, int size, int offset,boolean clearData) throws IplayException {
                    pageIndex = page;
                    List<NewsItemEntity> itemList = null;
                    if (!TextUtils.isEmpty(topicId)) {
                        if (topicIds[0].equals(topicId)) {
                            // The cache may only be read for the first configured topic and never
                            // on a clearing load; every other column always skips it.
                            boolean readCache = clearData ? false : AppState.isCacheEnabled();
                            itemList = API.executeResponse(ApiServices.getIplayService().getNewsColumnList(topicId,offset, size,readCache),clearData);
                        } else {
                            itemList = API.executeResponse(ApiServices.getIplayService().getNewsColumnList(topicId,offset, size, false), clearData);
                        }
                    }
                    // On the followed page the focus-news response replaces any list fetched
                    // above, as long as the response is non-null.
                    if (NewsColumnFragment.this.pageIndex == 1) {
                        // Reset of the recommended-interest store happens at most once, guarded by
                        // the prompt flag.
                        if (!PromptPrefs.isPromptShown()) {
                            //重置推荐兴趣
                            RecommendTopicStore.reset();
                            PromptPrefs.markPromptShown();
                        }

                        // First page only, when logged in. If the server already has followed
                        // zones (first 100), they replace the local zones; the followed columns
                        // (source types 0 and 1) stay after them. Otherwise any locally
                        // recommended topics are uploaded to the server as one JSON batch.
                        if(page == 0 && AppState.isLoggedIn()){
                            List<JingXuanEntity> topics = API.executeResponseDefault(ApiServices.getIplayService().getCollectedGameZones(1, 100));
                            if (topics != null && !topics.isEmpty()) {
                                for (JingXuanEntity topic : SubscribedTopics.getTopics()) {
                                    if (topic.getSourceType() == 0 || topic.getSourceType() == 1) {
                                        // Appended to the server list, so server zones come first
                                        // in the saved order.
                                        topics.add(topic);
                                    }
                                }
                                SubscribedTopics.saveTopics(topics);
                            } else {
                                List<JingXuanEntity> recommendTopics = SubscribedTopics.getTopics();
                                if (recommendTopics != null && !recommendTopics.isEmpty()) {
                                    // A failed upload is only printed, as in JingxuanFragment; the page still loads.
                                    try {
                                        API.executeResponseDefault(ApiServices.getIplayService().batchCollectGameZones(new Gson().toJson(recommendTopics)));
                                    } catch (IplayException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }

                        NewsFocusEntity e = null;
                        if (AppState.isLoggedIn()) {
                            // A logged-in request sends no topic filter; a logged-out one sends
                            // the locally subscribed ids joined by getTopicIdsString, or null when
                            // there are none.
                            e = API.executeResponse(ApiServices.getIplayService().getFocusNewsList(offset, size, null),clearData);
                        } else {
                            e = API.executeResponse(ApiServices.getIplayService().getFocusNewsList(offset, size, getTopicIdsString()),clearData);
                        }
                        if (e != null) {
                            List<JingXuanEntity> recommendList = e.getRecommendTopicList();
                            adapter.setFocusEnabled(true);
                            showFocusHeader = !e.isSystemRecommendTopic();
                            itemList = e.getArticleList();
                            // On the first page, with at least nine articles and a non-empty
                            // recommend list, a null slot is inserted at index 9. For example 20
                            // articles become 21, and articles 9 to 19 move to 10 to 20; with
                            // exactly nine the null is appended at the end. countNewItems skips
                            // null entries.
                            if (itemList != null && itemList.size() >= 9 && page == 0 && recommendList != null && !recommendList.isEmpty()) {
                                itemList.add(9, null);
                            }
                            if (page == 0) {
                                adapter.setRecommendList(recommendList);
                            }

                            if(e.getTopTopicList() != null && page == 0){
                                topTopics = e.getTopTopicList();
                            }

                        }
                    }
                    // A short page means the end has been reached; with size 20, 20 items give
                    // true and 12 give false. A null list keeps paging enabled.
                    if (itemList != null) {
                        if (itemList.size() < size) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    }else {
                        hasMore = true;
                    }
                    //过滤掉与原始列表中重复的数据ø
                    if (page != 0 && itemList != null) {
                        // Later pages drop items already in the adapter, matched through
                        // List.contains and therefore through equals.
                        filterDuplicates(itemList);
                    }

                    if (!clearData) {
                        //下拉刷新需要计算与原始列表对比变化数量
                        countNewItems(itemList);
                    }
                    return itemList;
                }


                @Override
                public Boolean hasMoreData(int size, List<NewsItemEntity> list) {
                    // Returns the value computed by the most recent loadPage; the arguments are
                    // ignored.
                    return hasMore;
                }

                private void filterDuplicates(List<NewsItemEntity> result) {
                    List<NewsItemEntity> oldList = adapter.getItems();
                    Iterator<NewsItemEntity> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        NewsItemEntity item = iterator.next();
                        if (oldList.contains(item)) {
                            iterator.remove();
                        }
                    }
                }

                // Joins the local topic ids with commas and then deletes the trailing comma, so
                // three topics give "id1,id2,id3"; an empty or null list returns null.
                private String getTopicIdsString() {
                    List<JingXuanEntity> topics = SubscribedTopics.getTopics();
                    if (topics == null || topics.size() == 0) {
                        return null;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (JingXuanEntity entity : topics) {
                        builder.append(entity.getTopicId()).append(",");
                    }
                    builder.deleteCharAt(builder.lastIndexOf(","));
                    return builder.toString();
                }

                @Override
                public void onLoadFinished(boolean successful) {
                    // The isAdded check comes first because getContext and the resources below
                    // need the fragment to be attached.
                    if (successful && isAdded()) {

                        // The header changes only after the followed tab's first page, using
                        // showFocusHeader and topTopics stored by loadPage.
                        if (NewsColumnFragment.this.pageIndex == 1 && pageIndex == 0) {
                            updateHeader(showFocusHeader, topTopics);
                        }
                        if (listener != null && pageIndex == 0 && newItemCount != 0) {
                            listener.onNewItemCount(newItemCount);
                        }

                        String[] newsClasses = getContext().getResources().getStringArray(R.array.newsclasses);

                        if (pageIndex == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            // The tab name is looked up by tab index, so newsclasses must have an
                            // entry for every tab index in use.
                            map.put("TAB_NAMES", newsClasses[NewsColumnFragment.this.pageIndex]);
                            MobclickAgent.onEvent(getContext(), "NewsRefresh", map);
                            StatisticsAgent.getInstance().trackEvent("NewsRefresh", newsClasses[NewsColumnFragment.this.pageIndex], null);
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("TAB_NAMES", newsClasses[NewsColumnFragment.this.pageIndex]);
                            // BeginPage assumes 20 items per page regardless of the size passed to
                            // loadPage; page 3 reports "60".
                            map.put("BeginPage", String.valueOf(pageIndex * 20));
                            MobclickAgent.onEvent(getContext(), "NewsLoading", map);
                            StatisticsAgent.getInstance().trackEvent("NewsLoading", newsClasses[NewsColumnFragment.this.pageIndex], String.valueOf(pageIndex * 20));
                        }

                        // Reset only here, so the count reported for the next refresh starts from
                        // zero.
                        newItemCount = 0;
                        //如果是下拉刷新且列表不为空则跳转
                        if (pageIndex == 0 && adapter.getItems().size() > 1) {
                            recyclerView.setSelection(1, 0);
                        }
                    }
                }

                private void countNewItems(List<NewsItemEntity> result) {
                    //简单对比
                    List<NewsItemEntity> oldList = adapter.getItems();
                    if (result != null && oldList != null && oldList.size() != 0) {
                        // The map is used only as a set of identities. Example: 50 old items and
                        // 20 fetched, of which 3 have identities missing from the first 20 old
                        // ones, adds 3.
                        List<NewsItemEntity> subList = oldList.size() > 20 ? oldList.subList(0, 20) : oldList;
                        Map<String, Boolean> map = new HashMap();
                        for (NewsItemEntity entity : subList) {
                            if (entity != null) {
                                map.put(entity.getIdentity(), false);
                            }
                        }
                        for (NewsItemEntity entity : result) {
                            if (entity != null && !map.containsKey(entity.getIdentity())) {
                                newItemCount++;
                            }
                        }
                    }
                }
            };


    /**
     * A top event scrolls the list only when this tab is visible to the user. A zone change never
     * reloads directly; it just marks the followed page for onResume.
     */
    class EventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.netease.iplay.EVENT_MAIN_FRAGMENT_TOP".equals(action)) {
                boolean userVisibleHint = getUserVisibleHint();
                if (userVisibleHint) {
                    recyclerView.scrollToTop();
                }
            } else if ("com.netease.iplay.EVENT_CATECOLL_CHANGE".equals(action)) {
                if (pageIndex == 1) {
                    needsReload = true;
                }
            }

        }
    }


    /**
     * The keys here must match the ones onInitView reads; pageIndex 1 creates the followed page.
     */
    public static NewsColumnFragment newInstance(String topicId, int pageIndex) {
        NewsColumnFragment columnFragment = new NewsColumnFragment();
        Bundle args = new Bundle();
        args.putString("topicId", topicId);
        args.putInt("mPageIndex", pageIndex);
        columnFragment.setArguments(args);
        return columnFragment;
    }

    public void setOnNewItemCountListener(OnNewItemCountListener listener) {
        this.listener = listener;
    }


    /**
     * Called with the new-item count from onLoadFinished, only when that count is non-zero.
     */
    public interface OnNewItemCountListener {
        void onNewItemCount(int count);
    }
}
