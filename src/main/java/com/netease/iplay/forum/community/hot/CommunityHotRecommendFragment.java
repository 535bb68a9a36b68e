/*
 * Shows the community's hot-recommend feed: a header of focus items and a search bar sit above a
 * paged list of hot threads in a CompositeRecyclerView. Loading is lazy: onLazyLoad starts
 * autoRefresh, and the list then calls loadListener.loadData for each page and onLoadFinished when
 * a load ends. loadData keeps the last response inside the listener so that onLoadFinished can
 * pass its focus items and online count to the header. Taps on focus items come back through
 * onHeaderItemClick, which opens either a URL or a thread.
 */
package com.netease.iplay.forum.community.hot;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.statistics.StatisticsAgent;
import com.netease.iplay.R;
import com.netease.iplay.SearchBbsActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.AppState;
import com.netease.iplay.constants.Analytics;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.community.bean.FocusBean;
import com.netease.iplay.forum.community.version20.entity.HotRecommendBean;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.news.main.NewsDividerDecoration;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.LazyFragment;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class CommunityHotRecommendFragment extends LazyFragment implements HotRecommendHeaderView.OnHeaderItemClickListener {
    private CompositeRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private HotRecommendHeaderView headerView;
    private View searchHeader;

    public static CommunityHotRecommendFragment newInstance() {
        return new CommunityHotRecommendFragment();
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_hot_recommend, container, false);
        recyclerView = (CompositeRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setGrayHeader();
        // loadListener is set by its field initializer, which runs when the fragment is
        // constructed, so it is already non-null when onInitView runs.
        recyclerView.setLoadListener(loadListener);

        // 将头部焦点图加入RecyclerView
        headerView = new HotRecommendHeaderView(getContext());
        headerView.setOnHeaderItemClickListener(this);
        recyclerView.addHeaderView(headerView, true);

        // 加入搜索框到RecyclerView
        searchHeader = inflater.inflate(R.layout.search_header_view, null);
        ((ImageView) searchHeader.findViewById(R.id.searchBarBg)).setImageDrawable(getResources().getDrawable(R.drawable.shape_commend_bg));
        ((BaseTextView) searchHeader.findViewById(R.id.searchHint)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.skin_search_bar_icon), null, null, null);
        ((BaseTextView) searchHeader.findViewById(R.id.searchHint)).setText(R.string.searchBbs);
        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "BbsSearch");
                SearchBbsActivity.launch(getContext(), "", "", true);
            }
        });
        recyclerView.addHeaderView(searchHeader, true);

        adapter = new HotPostAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setPageSize(20);
        recyclerView.addDecoration(new NewsDividerDecoration(getContext(), 2,
                getResources().getDimensionPixelOffset(R.dimen.news_item_space)));
        return view;
    }

    @Override
    protected void onLazyLoad() {
        // The first request starts here, when the lazy fragment decides to load, not when the view
        // is created.
        recyclerView.autoRefresh();
    }

    private CompositeRecyclerView.LoadListener loadListener = new CompositeRecyclerView.LoadListener() {
        // Holds the latest response so onLoadFinished, which only gets an isEmpty flag, can read
        // the focus list and online count; each page load overwrites it, with null if the call
        // returns nothing.
        private HotRecommendBean recommendBean;
        // The last requested page, kept so onLoadFinished can tell a first-page load (0) from a
        // later page.
        private int pageIndex;

        @Override
        public List loadData(int pageIndex, int pageSize, int i1, boolean more) throws IplayException {
            this.pageIndex = pageIndex;
            // Only first-page loads log the refresh event.
            if (pageIndex == 0) {
                Analytics.onEvent("BbsIndexListRefresh");
            }
            // The list counts pages from 0 but the request sends pageIndex + 1, so the second page
            // (pageIndex 1) is requested as page 2.
            recommendBean = API.executeResponseDefault(ApiServices.getIplayService().
                    getCommunityHotRecommend(pageIndex + 1, pageSize));
            // A null response gives a null list, not an empty one.
            return recommendBean != null ? recommendBean.threadList : null;
        }

        @Override
        public void onLoadFailed() {

        }

        @Override
        public void onLoadFinished(boolean isEmpty) {
            // The header is updated after any page that brought a non-empty focus list, not only
            // the first page; otherwise it keeps what it last showed.
            if (recommendBean != null && recommendBean.focusList != null && !recommendBean.focusList.isEmpty()) {
                headerView.setData(recommendBean.focusList, recommendBean.getOnlineUserNum());
            }
            // After a first-page load, and only when the adapter holds more than one thread, the
            // list is asked to select position 1 with offset 0.
            if (pageIndex == 0 && adapter.getItems().size() > 1) {
                recyclerView.setSelection(1, 0);
            }
        }

        @Override
        public Boolean hasMore(int i, List list) {
            return null;
        }
    };

    @Override
    public void onHeaderItemClick(FocusBean bean) {
        Context context = getContext();
        StatisticsAgent.getInstance().onEvent("BbsFocusClick");
        // The focus item's title goes with the event as its Title parameter.
        HashMap<String, String> map = new HashMap<>();
        map.put("Title", bean.getTitle());
        MobclickAgent.onEvent(getActivity(), "BbsIndexFocus", map);
        String url = bean.getUrl();
        // A non-empty URL wins and the thread id is the fallback; with neither, the tap only logs
        // its events.
        if (!TextUtils.isEmpty(url)) {
            AppState.openUrl(context, url, bean.getTitle());
        } else if (!TextUtils.isEmpty(bean.getTid())) {
            ForumThreadEntity entity = new ForumThreadEntity();
            entity.setTid(bean.getTid());
            ForumThreadDetailActivity.launch(context, entity, true);
        }
    }
}
