package com.netease.iplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.R;
import com.netease.iplay.ArticleListActivity;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.jingxuan.CategoryAdapter;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏专栏的两页：综合、游戏。每页是一列栏目（带关注按钮），点击栏目进入栏目文章列表。
 * setData 可在任意线程调用，页面在主线程刷新。
 */
public class ColumnPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CategoryAdapter> adapters = new ArrayList<CategoryAdapter>();

    public ColumnPagerAdapter(Context context, List<List<JingXuanEntity>> data) {
        this.mContext = context;
        for (int i = 0; i < data.size(); i++) {
            final CategoryAdapter adapter = new CategoryAdapter(context);
            adapter.setItems(data.get(i));
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    ArticleListActivity.start(mContext, adapter.getItem(position));
                }
            });
            // 关注变化告知精选页和其他页面刷新
            adapter.setCollectListener(new CategoryAdapter.CollectListener() {
                @Override
                public void onCollectStateChanged(boolean isEmpty) {
                    mContext.sendBroadcast(new Intent("com.netease.iplay.EVENT_CATE_CHANGE"));
                }
            });
            adapters.add(adapter);
        }
    }

    public void setData(final List<List<JingXuanEntity>> data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapters.size() && i < data.size(); i++) {
                    adapters.get(i).setItems(data.get(i));
                }
            }
        });
    }

    /**
     * 关注状态变化后刷新两页
     */
    public void notifyChanged() {
        for (CategoryAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return adapters.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(position == 0 ? R.string.zonghe : R.string.youxi);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapters.get(position));
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
