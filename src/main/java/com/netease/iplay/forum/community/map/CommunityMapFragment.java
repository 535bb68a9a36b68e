package com.netease.iplay.forum.community.map;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.R;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.LazyFragment;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部版块（社区的版块地图 tab）：按分类列出所有版块，两列，点击打开版块。
 */
public class CommunityMapFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private CommunityMapAdapter adapter;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_map, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        adapter = new CommunityMapAdapter(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanCount(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View child) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = recyclerView.getChildAdapterPosition(child);
                        if (position >= 0 && adapter.getItem(position).getEntity() != null) {
                            ForumDetailActivity.launch(getActivity(), "" + adapter.getItem(position).getEntity().getFid());
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadMap();
            }
        });
        return view;
    }

    @Override
    protected void onLazyLoad() {
        loadMap();
    }

    private void loadMap() {
        loadingView.showLoading();
        API.enqueue(ApiServices.getIplayService().getBbsList(), new ApiCallback<List<BbsListEntity>>() {
            @Override
            public void onSuccess(List<BbsListEntity> groups) {
                List<CommunityMapItem> items = new ArrayList<>();
                if (groups != null) {
                    for (BbsListEntity group : groups) {
                        items.add(CommunityMapItem.header(group.getTypeName()));
                        for (BbsColumnEntity entity : group.getDetailList()) {
                            items.add(CommunityMapItem.item(entity));
                        }
                    }
                }
                adapter.setData(items);
                loadingView.hideLoading();
            }

            @Override
            public void onFailure(IplayException exception) {
                loadingView.showError();
            }
        });
    }
}
