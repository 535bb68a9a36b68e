package com.netease.iplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.iplay.base.BaseRecyclerViewActivity;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.jingxuan.CategoryAdapter;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 关注游戏: every game zone with its follow button, opened from the followed news tab's headers.
 * A follow or unfollow is kept in the local followed topics (and on the server when logged in) and
 * announced with EVENT_CATECOLL_CHANGE, so the followed tab and the jingxuan tab reload.
 */
public class FollowGameActivity extends BaseRecyclerViewActivity<JingXuanEntity> {

    public static Intent newIntent(Context context) {
        return new Intent(context, FollowGameActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadBar.setTitle(R.string.follow_game_title);
        mCompositeReyclerView.setPullToRefreshEnable(false);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        CategoryAdapter adapter = new CategoryAdapter(this);
        adapter.setCollectListener(new CategoryAdapter.CollectListener() {
            @Override
            public void onCollectStateChanged(boolean isEmpty) {
                sendBroadcast(new Intent("com.netease.iplay.EVENT_CATECOLL_CHANGE"));
            }
        });
        return adapter;
    }

    /** All zones come in one page. */
    @Override
    protected List<JingXuanEntity> loadData(int page, int pageSize, int curSize, boolean forceRefresh) throws IplayException {
        List<JingXuanEntity> zones = API.executeResponse(ApiServices.getIplayService().getGameZones(), forceRefresh);
        mCompositeReyclerView.post(new Runnable() {
            @Override
            public void run() {
                mCompositeReyclerView.setNoMoreData();
            }
        });
        return zones;
    }
}
