/*
 * Fragment listing the user's followed forum sections in a CompositeRecyclerView, falling back to
 * a short default list with a more entry when nothing is followed. loadListener.loadData picks the
 * source: the server when logged in, then the local cache, then the full section list.
 * onDataLoaded then attaches columnAdapter for followed sections or collectAdapter for the default
 * list, based on the usingDefaultList flag left by loadData. Login, explicit refresh, a visible
 * page with stale data and an EventBus attention-change action all trigger reloads; the fragment
 * registers on EventBus in onCreate and unregisters in onDestroy.
 */
package com.netease.iplay.forum.community.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.R;
import com.netease.iplay.cache.BbsColumnCache;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.forum.community.map.BbsColumnEntity;
import com.netease.iplay.forum.community.map.BbsListEntity;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiClient;
import com.netease.iplay.util.LaunchHelper;
import com.netease.iplay.widget.LazyFragment;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.netease.tracker.EventTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class MyBbsFragment extends LazyFragment {
    private static final String TAG = MyBbsFragment.class.getSimpleName();

    private CompositeRecyclerView recyclerView;
    private RelativeLayout sortLayout;
    private TextView collectHint;
    private LinearLayout recordLayout;

    private BbsColumnAdapter columnAdapter;
    private BaseRecyclerAdapter.OnItemClickListener columnClickListener;
    private BbsCollectAdapter collectAdapter;
    private BaseRecyclerAdapter.OnItemClickListener collectClickListener;

    /**
     * Its usingDefaultList field carries the source choice from loadData to onDataLoaded, so each
     * load must run loadData before onDataLoaded.
     */
    private CompositeRecyclerView.LoadCallback<BbsColumnEntity> loadListener = new CompositeRecyclerView.BaseLoadCallback<BbsColumnEntity>() {
        private boolean usingDefaultList;//如果用户一个关注都没有

        @Override
        public List<BbsColumnEntity> loadData(int page, int pageSize, final int offset,final boolean forceRefresh) throws IplayException {
            // Analytics only: the event name depends on which adapter is currently showing and
            // whether the cache is empty.
            final boolean isCollect = recyclerView.getAdapter() instanceof BbsCollectAdapter;
            List<BbsColumnEntity> list = BbsColumnCache.getCachedColumns(getActivity());
            boolean isRefreshNew = (list == null || list.size() == 0);
            if (isCollect && isRefreshNew){
                MobclickAgent.onEvent(getContext(),"BbsIndexMyForumRefreshNew");
            }else if(isCollect && !isRefreshNew){
                MobclickAgent.onEvent(getContext(),"BbsIndexMyForumRefreshToCompleteFollow");
            }else{
                MobclickAgent.onEvent(getContext(),"BbsIndexMyForumRefresh");
            }
            // Reset on every load so an earlier fallback does not persist once real data exists.
            usingDefaultList = false;
            List<BbsColumnEntity> data = null;
            if (UserManager.isLoggedIn()) {//已登录，获取服务器端保存的数据
                // Requests with arguments 1 and 100; forceRefresh is passed through to
                // API.execute.
                data = API.execute(ApiClient.getService().getCollectedBbsColumnList(1, 100), forceRefresh);
            }
            // A non-empty server list replaces the local cache.
            if (data != null && !data.isEmpty()) {//缓存到本地
                BbsColumnCache.saveColumns(data);
            } else {
                // A null or empty server result, or a logged-out user, falls back to the local
                // cache.
                data = BbsColumnCache.getCachedColumns(getContext());

                if(data!=null && !data.isEmpty()){
                    // When logged in, the cached follows are pushed to the server asynchronously
                    // while the cached list is returned at once.
                    if(UserManager.isLoggedIn()){//将本地数据同步到服务器
                        syncLocalToServer(data);
                    }
                }else{//使用默认列表
                    // Nothing followed anywhere: the top sections by weight plus a trailing null
                    // for the more entry.
                    data = flattenBbsList(API.execute(ApiClient.getService().getBbsList(),forceRefresh));
                    usingDefaultList = true;
                }
            }
            return data;
        }

        private void syncLocalToServer(List<BbsColumnEntity> data) {
            if (data != null && !data.isEmpty()) {
                // Only fields marked with @Expose are serialized into the request string.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                String ids = gson.toJson(data, new TypeToken<List<BbsColumnEntity>>() {
                }.getType());
                // The result is only logged; success or failure does not change the list already
                // returned.
                API.enqueue(ApiClient.getService().syncCollectedBbs2Server(ids), new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        Logger.debug(TAG, "Sync local data to server succeed.");
                    }

                    @Override
                    public void onFailure(IplayException e) {
                        Logger.error(TAG, "Sync local data to server failed, " + e.toString());
                    }
                });
            }
        }

        @Override
        public void onDataLoaded() {
            if (usingDefaultList) {
                sortLayout.setVisibility(View.GONE);
                collectHint.setVisibility(View.VISIBLE);
                collectAdapter.setState(0);
                recyclerView.setAdapter(collectAdapter);
            } else {
                showSortHint();
                collectHint.setVisibility(View.GONE);
                recyclerView.setAdapter(columnAdapter);
            }
        }

        @Override
        public void onLoadFinished(boolean startup) {
            // Hides the footer loading view after every load, including startup.
            recyclerView.getFooterLoadingLayout().setVisibility(View.GONE);
        }

        // Merges each group's detail list, sorts by weight descending, keeps the first six, then
        // appends null; e.g. weights 5, 9, 2 become 9, 5, 2.
        private List<BbsColumnEntity> flattenBbsList(List<BbsListEntity> src) {
            List<BbsColumnEntity> result = new ArrayList<BbsColumnEntity>();
            for (BbsListEntity entity : src) {
                result.addAll(entity.getDetailList());
            }
            Collections.sort(result, new Comparator<BbsColumnEntity>() {
                @Override
                public int compare(BbsColumnEntity lhs, BbsColumnEntity rhs) {
                    return compareByWeight(lhs, rhs);
                }

                public int compareByWeight(BbsColumnEntity lhs, BbsColumnEntity rhs) {
                    return rhs.getWeight() - lhs.getWeight();
                }
            });
            if (result.size() > 6)
                result = result.subList(0, 6);
            // This null entry is the last position, which the collect click listener treats as the
            // switch-tab tile.
            result.add(null);//add more button
            return result;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        sortHintCount = LaunchHelper.getSortHintCount(getActivity());
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bbs_refactor, container, false);
        recordLayout = (LinearLayout) view.findViewById(R.id.record);
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyBrowseRecordActivity.class);
                getActivity().startActivity(intent);
            }
        });
        sortLayout=(RelativeLayout) view.findViewById(R.id.rl_sort);
        // Inflated without a parent; it holds collectHint and is added to the recycler as its
        // header.
        View header = inflater.inflate(R.layout.item_header_mybbs, null);
        collectHint = (TextView) header.findViewById(R.id.collect_hint);

        //初始化RecyclerView
        recyclerView = (CompositeRecyclerView) view.findViewById(R.id.crv_bbs);
        recyclerView.setGrayHeader();
        recyclerView.setNeedCache(true);
        recyclerView.addHeaderView(header, true);
        recyclerView.init();
        recyclerView.setLoadListener(loadListener);

        collectAdapter = new BbsCollectAdapter(getActivity());
        collectClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                List<BbsColumnEntity> data = collectAdapter.getData();
                // The last position is the null more entry from flattenBbsList; it switches the
                // parent CommunityFragment to the map tab instead of opening a section.
                if(data!=null&&data.size()!=0) {
                    if (position == data.size() - 1) {//切换到社区页的其他tab
                        if (getParentFragment() != null && getParentFragment() instanceof CommunityFragment) {
                            ((CommunityFragment) getParentFragment()).switchToTab(CommunityFragment.TAB_BBS_MAP);
                        }
                    } else {//查看板块详情
                        Map<String, String> postInfo = new HashMap<String, String>();
                        postInfo.put("name", data.get(position).getModelName());
                        EventTracker.getInstance().trackEvent("BbsMyForum", postInfo);
                        MobclickAgent.onEvent(getActivity(), "BbsIndexMyForumListNew", postInfo);
                        ForumDetailActivity.launch(getActivity(), "" + data.get(position).getFid());
                    }
                }
            }
        };
        collectAdapter.setOnItemClickListener(collectClickListener);
        collectAdapter.setCollectEmptyListener(new BbsCollectAdapter.CollectEmptyListener(){
            @Override
            public void onStateChanged(boolean isEmpty) {
                if(isEmpty){
                    collectHint.setText(R.string.pull_to_refresh_bbs_collect);
                }else{
                    collectHint.setText(R.string.no_bbs_collected);
                }
            }
        });
        columnAdapter = new BbsColumnAdapter(getActivity(), this);
        columnClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                List<BbsColumnEntity> data = columnAdapter.getData();
                EventTracker.getInstance().trackEvent("BbsMyForum",null, data.get(position).getModelName());

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ForumName", data.get(position).getModelName());
                // UpdateNumber is 1 when the section has posts today, else 0.
                map.put("UpdateNumber",data.get(position).getTodayPosts() > 0?"1":"0");
                MobclickAgent.onEvent(getActivity(), "BbsIndexMyForumList",map);
                Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
                intent.putExtra("forum_fid", "" + data.get(position).getFid());
                startActivity(intent);
            }
        };
        columnAdapter.setOnItemClickListener(columnClickListener);
        return view;
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        // Reloads so the server's follow list replaces the logged-out source.
        recyclerView.refresh();
    }

    @Override
    protected void onRefreshData() {
        recyclerView.refresh();
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        // The recycler is null before onInitView has run; a refresh happens only when the recycler
        // reports it is due.
        if (recyclerView != null && recyclerView.shouldRefresh()) {
            recyclerView.autoRefresh();
        }
    }

    public void setSortVisibility(int visibility){
        sortLayout.setVisibility(visibility);
    }

    private int sortHintCount;
    /**
     * Shows the sort bar while the count read in onCreate is at most 2 and stores that count plus
     * one; e.g. a stored 2 shows it and saves 3, so later fragment instances hide it.
     */
    public void showSortHint(){
        if (sortHintCount <= 2) {
            sortLayout.setVisibility(View.VISIBLE);
            LaunchHelper.setSortHintCount(getActivity(),sortHintCount + 1);
        } else {
            sortLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops its reference to the destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers String posts here; only the attention-change action reloads, and only
     * after the view exists.
     */
    public void onEvent(String action){
        if("com.netease.iplay.EVENT_ATTENTION_BBS_CHANGE".equals(action) && recyclerView != null){
            recyclerView.refresh();
        }
    }
}
