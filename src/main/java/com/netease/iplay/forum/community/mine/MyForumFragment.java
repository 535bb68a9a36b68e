/*
 * Shows the forum recommendation feed inside a parent community screen: a recycler view with three
 * header views (a recommend header, a focus banner and an online-count line) above a paged thread
 * list. Loading starts lazily through onLazyLoad, and the anonymous load callback fetches each
 * page from the forum-recommend API. It keeps the last response so that onLoadFinish can update
 * the banner, the online count and the end-of-list state. Taps on list items and on the header's
 * recommend entries either switch the parent CommunityFragment's tab or open a thread's detail
 * screen, and analytics events are logged along the way.
 */
package com.netease.iplay.forum.community.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.analytics.EventTracker;
import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.community.bean.FocusBean;
import com.netease.iplay.forum.community.bean.ForumBean;
import com.netease.iplay.forum.community.bean.RecommendBean;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiClient;
import com.netease.iplay.widget.ForumBanner;
import com.netease.iplay.widget.ForumHeaderView;
import com.netease.iplay.widget.ForumRecommendView;
import com.netease.iplay.widget.LazyFragment;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyForumFragment extends LazyFragment {

    private static final String TAG = MyForumFragment.class.getSimpleName();
    private CompositeRecyclerView recyclerView;
    private ForumHeaderView headerView;
    private TextView onlineNumText;
    private View onlineNumLayout;
    private ForumBanner banner;
    private ForumListAdapter adapter;
    /**
     * Focus entries from the most recent server response. This is null until one has been applied,
     * and bindBanner hands it to the banner as is.
     */
    private List<FocusBean> focusList;
    private List<ForumBean> forumList;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_recommend, container, false);
        recyclerView = (CompositeRecyclerView) view.findViewById(R.id.crv_community_recommend);
        recyclerView.setGrayHeader();
        recyclerView.setNeedCache(true);
        // Inflated with a null parent, so the view gets no layout params from a container here.
        // Headers are added in this order: recommend header, banner, online count.
        headerView = (ForumHeaderView) inflater.inflate(R.layout.view_froum_header, null);
        headerView.init();
        headerView.setRecommendClickListener(recommendClickListener);
        recyclerView.addHeaderView(headerView, true);
        banner = (ForumBanner) inflater.inflate(R.layout.layout_forum_banner, null);
        recyclerView.addHeaderView(banner, true);
        // 在线人数
        onlineNumLayout = inflater.inflate(R.layout.layout_forum_online_num, null);
        onlineNumText = (TextView) onlineNumLayout.findViewById(R.id.tv_online_num);
        recyclerView.addHeaderView(onlineNumLayout, true);

        adapter = new ForumListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // 条目类型 2：切换到版块页
                if (adapter.getItemType(position) == 2) {
                    Fragment parent = getParentFragment();
                    if (parent != null && parent instanceof CommunityFragment) {
                        CommunityFragment communityFragment = (CommunityFragment) parent;
                        communityFragment.switchToTab(CommunityFragment.TAB_SECONDARY);
                    }
                    MobclickAgent.onEvent(getContext(), "BbsIndexRecommendToForumList");
                } else {
                    // Every other type is treated as a thread row. Its subject goes to
                    // EventTracker and, as the ThreadTitle parameter, to Umeng before the detail
                    // activity is launched.
                    ForumThreadEntity threadEntity = adapter.getItem(position);
                    EventTracker.getInstance().trackLabelEvent("BbsRecommendThread", null, threadEntity.getSubject());
                    Map<String, String> umengTrackParamMap = new HashMap<String, String>();
                    umengTrackParamMap.put("ThreadTitle", threadEntity.getSubject());
                    MobclickAgent.onEvent(getContext(), "BbsIndexList", umengTrackParamMap);
                    ForumThreadDetailActivity.launch(getContext(), threadEntity);
                }
            }
        });
        recyclerView.setLoadListener(loadListener);
        return view;
    }

    @Override
    protected void onLazyLoad() {
        // Starts the first load through the recycler view, which was given loadListener in
        // onInitView.
        recyclerView.startLoad();
    }

    private CompositeRecyclerView.LoadCallback<ForumThreadEntity> loadListener
            = new CompositeRecyclerView.BaseLoadCallback<ForumThreadEntity>() {
        // Copies of the last requested page and response. onLoadFinish receives neither, so it
        // reads them from here to decide whether more pages exist.
        private int pageIndex;
        private RecommendBean recommendBean;


        @Override
        public List<ForumThreadEntity> onLoad(int pageIndex, int pageSize, int position, boolean refresh)
                throws IplayException {

            // On a first-page load, the adapter's no-more-data flag is cleared and the footer is
            // shown again, so a list that reached its end earlier can page again. These view
            // changes are posted with runOnUiThread and are skipped once the activity is
            // finishing.
            if (pageIndex == 0 && !isActivityFinished()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.resetNoMoreData();
                            recyclerView.getFooterLoadingLayout().setVisibility(View.VISIBLE);
                        }
                    }

                });
            }
            // Page 0 is logged as a refresh and later pages as load-more; a negative index logs
            // nothing.
            if (pageIndex == 0) {
                MobclickAgent.onEvent(getContext(),"BbsIndexListRefresh");
            } else if (pageIndex > 0) {
                MobclickAgent.onEvent(getContext(),"BbsIndexListLoading");
            }
            this.pageIndex = pageIndex;
            // The server pages from 1, so pageIndex 0 asks for page 1. The page size is 20, the
            // same number onLoadFinish compares against.
            recommendBean = API.request(ApiClient.getService().getForumRecommend(pageIndex + 1, 20), refresh);
            // A missing response or missing thread list yields null rather than an empty list.
            return recommendBean == null || recommendBean.getThreadList() == null ?
                    null : recommendBean.getThreadList();
        }

        @Override
        public void onLoadFinish(boolean dataFromServer) {
            // Focus and forum lists are replaced only by server data. Otherwise the lists from the
            // last server load are kept.
            if (dataFromServer) {
                if (recommendBean != null) {
                    focusList = recommendBean.getFocusList();
                    forumList = recommendBean.getForumList();
                }
            }
            // 不足一页或已到第 3 页时不再加载
            List<ForumThreadEntity> lastPage = recommendBean == null ? null : recommendBean.getThreadList();
            // Paging stops when the response or its thread list is missing, when fewer than 20
            // threads came back, or after the third server page. For example, pageIndex 2 requests
            // page 3, and 2 + 1 == 3 ends the list even if 20 threads arrived.
            if (lastPage == null || lastPage.size() < 20 || pageIndex + 1 == 3) {
                adapter.setNoMoreData();
                recyclerView.setNoMoreData();
                recyclerView.getFooterLoadingLayout().setVisibility(View.GONE);
            }
            // The online count is updated only when a response exists, so a null response keeps
            // the previous text.
            if (recommendBean != null) {
                setOnlineNum(recommendBean.getOnlineNum());
            }

            bindBanner();
        }
    };

    private void setOnlineNum(int onlineNum) {
        // The count is formatted into the nPerson string resource.
        onlineNumText.setText(getString(R.string.nPerson, onlineNum));
    }

    private void bindBanner() {
        // Runs after every finished load, so the banner is always given the current focusList,
        // which is null until a server response supplies one.
        banner.setFocusList(focusList);
    }

    private ForumRecommendView.RecommendClickListener recommendClickListener
            = new ForumRecommendView.RecommendClickListener() {
        @Override
        public void onRecommendClick(int position) {
            CommunityFragment communityFragment = (CommunityFragment) getParentFragment();
            // Position 0 of the recommend header switches to the primary tab and position 1 to the
            // secondary tab; any other position does nothing.
            if (position == 0) {
                communityFragment.switchToTab(CommunityFragment.TAB_PRIMARY);
            } else if (position == 1) {
                communityFragment.switchToTab(CommunityFragment.TAB_SECONDARY);
            }
        }
    };

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // When the fragment becomes visible while its list holds no data, a refresh is started; a
        // list that has data is left as it is.
        if (recyclerView != null && recyclerView.isDataEmpty()) {
            recyclerView.refresh();
        }
    }
}
