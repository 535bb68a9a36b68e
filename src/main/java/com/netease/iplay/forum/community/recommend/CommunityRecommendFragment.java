/*
 * Shows the community recommendation feed: a recycler view whose headers hold an auto-turning
 * focus banner and a search bar, followed by a paged list of recommended threads. Loading is
 * triggered lazily by onLazyLoad and handled by the anonymous load callback, which requests each
 * page from the forum-recommend API and keeps the response for onLoadFinish. onLoadFinish copies
 * focus and forum lists from refreshed responses, hands the forum list to the adapter, ends paging
 * where needed and rebuilds the banner from focusList. Taps on the search bar, list items and
 * banner pages log analytics and then open search, switch the parent's tab, or open thread details
 * or a URL.
 */
package com.netease.iplay.forum.community.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.netease.analytics.EventTracker;
import com.netease.iplay.R;
import com.netease.iplay.SearchBbsActivity;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.community.bean.FocusBean;
import com.netease.iplay.forum.community.bean.ForumBean;
import com.netease.iplay.forum.community.bean.RecommendBean;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiClient;
import com.netease.iplay.widget.LazyFragment;
import com.netease.iplay.widget.banner.BannerPageHolder;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityRecommendFragment extends LazyFragment {
    private RecommendAdapter adapter;
    /**
     * Read both by initBanner, which gives it to the banner pages, and by FocusBannerPageListener,
     * which looks entries up by the clicked position. initBanner runs after each update of this
     * field in onLoadFinish.
     */
    private List<FocusBean> focusList;
    private List<ForumBean> forumList;
    private View headerView;
    private CompositeRecyclerView recyclerView;
    private ConvenientBanner banner;
    private View searchHeaderView;

    /**
     * Only constructs the fragment; no arguments bundle is set.
     */
    public static CommunityRecommendFragment newInstance() {
        CommunityRecommendFragment fragment = new CommunityRecommendFragment();
        return fragment;
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_community_recommend, container, false);

        recyclerView = (CompositeRecyclerView) view.findViewById(R.id.crv_community_recommend);
        recyclerView.setGrayHeader();
        recyclerView.setNeedCache(true);

        // Inflated against the recycler view with attachToRoot false, so it gets layout params
        // without being attached. The banner inside it is looked up later in initBanner.
        headerView = inflater.inflate(R.layout.community_recommend_header, recyclerView, false);

        recyclerView.addHeaderView(headerView, true);

        // 搜索栏
        searchHeaderView = inflater.inflate(R.layout.search_header_view, null);
        ((ImageView) searchHeaderView.findViewById(R.id.searchBarBg)).setImageDrawable(
            getResources().getDrawable(R.drawable.skin_search_bar_bg));
        ((TextView) searchHeaderView.findViewById(R.id.searchHint))
            .setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.skin_search_bar_icon), null, null,
                null);
        // Only the bottom padding is replaced, with the forum-specific dimension; the other three
        // sides keep the layout's values.
        searchHeaderView.setPadding(searchHeaderView.getPaddingLeft(),
            searchHeaderView.getPaddingTop(),
            searchHeaderView.getPaddingRight(),
            getResources().getDimensionPixelOffset(R.dimen.searchBarPaddingBottomBbs));
        ((TextView) searchHeaderView.findViewById(R.id.searchHint)).setText(R.string.searchBbs);

        recyclerView.addHeaderView(searchHeaderView, true);

        // A tap anywhere on the search header opens the forum search screen with an empty query
        // string and true as its flag.
        searchHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "BbsSearch");
                SearchBbsActivity.launch(getContext(), "", true);
            }
        });

        adapter = new RecommendAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Type 2 rows switch a CommunityFragment parent to its primary tab; with any other
                // parent, only the analytics event is sent. All other rows are treated as threads.
                int viewType = adapter.getItemType(position);

                // 条目类型 2：切换到版块页
                if (viewType == 2) {
                    MobclickAgent.onEvent(getActivity(), "BbsIndexRecommendToForumList");
                    Fragment parent = getParentFragment();
                    if (parent != null && parent instanceof CommunityFragment) {
                        CommunityFragment communityFragment = (CommunityFragment) parent;
                        communityFragment.switchToTab(CommunityFragment.TAB_PRIMARY);
                    }
                } else {
                    ForumThreadEntity thread = adapter.getItem(position);
                    HashMap<String, String> umengTrackParamMap = new HashMap<>();
                    umengTrackParamMap.put("ThreadTitle", thread.getSubject());
                    MobclickAgent.onEvent(getActivity(), "BbsIndexList", umengTrackParamMap);
                    EventTracker.getInstance().trackLabelEvent("BbsRecommendThread", null, thread.getSubject());

                    // The detail screen is started with the thread as an extra and the src flag
                    // set to true.
                    Intent intent = new Intent(getActivity(), ForumThreadDetailActivity.class);
                    intent.putExtra("src", true);
                    intent.putExtra("thread", thread);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLoadListener(loadListener);

        return view;
    }

    @Override
    protected void onLazyLoad() {
        recyclerView.startLoad();
    }

    private CompositeRecyclerView.LoadCallback<ForumThreadEntity> loadListener =
        new CompositeRecyclerView.BaseLoadCallback<ForumThreadEntity>() {

            // Copies of the last requested page and response. onLoadFinish reads them to decide on
            // paging and banner data.
            private int pageIndex;
            private RecommendBean recommendBean;

            @Override
            public List<ForumThreadEntity> onLoad(int pageIndex, int pageSize, int position, boolean refresh)
                throws IplayException {
                // On a first-page load, the no-more-data state is cleared and the footer is shown
                // again on the UI thread, so paging can resume after a refresh. This is skipped
                // once the activity is finishing.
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

                this.pageIndex = pageIndex;
                // Server pages start at 1, so pageIndex 0 requests page 1, always with 20 entries
                // per page.
                recommendBean =
                    API.request(ApiClient.getService().getForumRecommend(pageIndex + 1, 20), refresh);
                // When the response has no thread list, the adapter's current data list is
                // returned instead, or a new empty list if the adapter has none, so this method
                // never returns null. The response is still kept, so onLoadFinish sees no thread
                // list and ends paging.
                List<ForumThreadEntity> recommendList =
                    (recommendBean == null || recommendBean.getThreadList() == null) ? null
                        : recommendBean.getThreadList();
                // 请求无数据时沿用当前列表
                recommendList =
                    (recommendList == null) ? (adapter.getDataList() == null ? new ArrayList<ForumThreadEntity>()
                        : adapter.getDataList()) : recommendList;
                return recommendList;
            }

            @Override
            public void onLoadFinish(boolean refresh) {
                // Here the flag is named refresh. Focus and forum lists are replaced only when it
                // is true and a response exists, while the adapter receives forumList on every
                // finish, even if that is an older list or null.
                if (refresh && recommendBean != null) {
                    focusList = recommendBean.getFocusList();
                    forumList = recommendBean.getForumList();
                }
                adapter.setForumList(forumList);

                // 不足一页或已到第 3 页时不再加载
                List<ForumThreadEntity> lastPage = recommendBean == null ? null : recommendBean.getThreadList();
                // Paging stops on a missing thread list, on fewer than 20 threads, or after server
                // page 3. For example, pageIndex 2 requests page 3, and 2 + 1 == 3 marks the end
                // even if 20 threads arrived.
                if (lastPage == null || lastPage.size() < 20 || pageIndex + 1 == 3) {
                    adapter.setNoMoreData();
                    recyclerView.setNoMoreData();
                    recyclerView.getFooterLoadingLayout().setVisibility(View.GONE);
                }
                // After a first-page load whose adapter list holds more than one entry,
                // setSelection is called with position 1 and offset 0.
                if (pageIndex == 0 && adapter.getDataList().size() > 1) {
                    recyclerView.setSelection(1, 0);
                }

                // The banner is rebuilt from focusList after every load, whether or not focusList
                // changed.
                reloadBanner();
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

    private void initBanner() {
        // Each call sets new pages, indicator drawables, the click listener and right-aligned
        // indicators on the same banner view, then starts turning pages every 5000 ms.
        banner = (ConvenientBanner) headerView.findViewById(R.id.recommendBanner);

        banner.setPages(new CBViewHolderCreator<BannerPageHolder>() {
            @Override
            public BannerPageHolder createHolder() {
                return new BannerPageHolder();
            }
        }, focusList)
            .setPageIndicator(new int[]{R.drawable.pgbbs_slide1, R.drawable.pgbbs_slide2})
            .setOnItemClickListener(new FocusBannerPageListener())
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
            .startTurning(5000);

    }

    private class FocusBannerPageListener implements OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            Context context = getContext();
            // The clicked position indexes focusList, the list that initBanner passed to setPages.
            FocusBean focusBean = focusList.get(position);
            EventTracker.getInstance().trackEvent("BbsFocusClick");
            HashMap<String, String> czUmengTrackParamMap = new HashMap<>();
            czUmengTrackParamMap.put("Title", focusBean.getTitle());
            MobclickAgent.onEvent(getActivity(), "BbsIndexFocus", czUmengTrackParamMap);


            // A non-empty URL takes precedence and is opened with the entry's title. Otherwise, a
            // non-empty tid opens the thread detail screen with a thread that holds only that tid.
            // With neither, the tap only logs analytics.
            String url = focusBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                UserManager.openUrl(context, url, focusBean.getTitle());
            } else if (!TextUtils.isEmpty(focusBean.getTid())) {
                ForumThreadEntity thread = new ForumThreadEntity();
                thread.setTid(focusBean.getTid());
                Intent intent = new Intent(context, ForumThreadDetailActivity.class);
                intent.putExtra("thread", thread);
                intent.putExtra("src", true);
                startActivity(intent);
            }
        }
    }

    private void reloadBanner() {
        // Delegates entirely to initBanner, so every reload repeats the full banner setup.
        initBanner();
    }

}
