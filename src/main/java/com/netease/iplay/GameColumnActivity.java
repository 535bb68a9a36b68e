/*
 * Shows game columns in two tabs, split from a single list by source type: type 0 goes in the
 * first tab and type 1 in the second. initData calls loadColumns, which tries the cached response
 * first. On a cache hit it shows the data at once and refreshes in the background, replacing the
 * adapter's data only when the new list is non-empty. On a miss it waits for the network result.
 * showColumns builds a fresh adapter, wires tab analytics and reveals the tab bar.
 */
package com.netease.iplay;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.netease.iplay.adapter.ColumnPagerAdapter;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.ThreadUtils;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.tabLayout.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏专栏
 */
public class GameColumnActivity extends BaseActivity {


    private ColumnPagerAdapter columnAdapter;


    ViewPager viewPager;


    TabLayout tabLayout;

    protected ImageView backImage;

    protected void initData() {
        loadColumns();
    }

    /**
     * Only notifies once showColumns has created an adapter.
     */
    protected void refreshColumns() {
        if (columnAdapter != null)
            columnAdapter.notifyChanged();
    }

    protected void loadColumns() {
        List<JingXuanEntity> columns = null;
        //优先读取缓存中的数据，缓存更新在后台执行
        try {
            // An exception is only logged, which leaves columns null so the network path below
            // runs.
            columns = API.executeResponse(ApiServices.getIplayService().getJingxuanCategory(), true);
        } catch (IplayException e) {
            e.printStackTrace();
        }

        //如果缓存中没有数据，则等待请求返回成功，显示数据
        if (columns == null || columns.size() == 0) {
            try {
                // If this call throws, showColumns never runs and the tabs stay hidden.
                columns = API.executeResponse(ApiServices.getIplayService().getJingxuanCategory(), false);
                showColumns(columns);
            } catch (IplayException e) {
                e.printStackTrace();
            }

        } else {//后台进行缓存更新
            showColumns(columns);
            // The enqueue is issued from a ThreadUtils worker; the callback updates only an
            // existing adapter and ignores empty results and failures, so the cached data already
            // shown stays in place.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    API.enqueueResponse(ApiServices.getIplayService().getJingxuanCategory(), new ApiCallback<List<JingXuanEntity>>() {
                        @Override
                        public void onSuccess(List<JingXuanEntity> jingXuanEntities) {
                            if (jingXuanEntities != null && jingXuanEntities.size() != 0 && columnAdapter != null) {
                                columnAdapter.setData(splitBySourceType(jingXuanEntities));
                            }
                        }

                        @Override
                        public void onFailure(IplayException e) {
                        }
                    });

                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void closePage() {
        this.finish();
    }

    /**
     * Compares the type as a string, so sourceType 1 matches "1"; null or empty input gives an
     * empty list, never null.
     */
    private List<JingXuanEntity> filterBySourceType(List<JingXuanEntity> entities, String type) {
        List<JingXuanEntity> filterEntities = new ArrayList<>();
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                if (type.equals(entities.get(i).getSourceType() + ""))
                    filterEntities.add(entities.get(i));
            }
        }
        return filterEntities;
    }

    /**
     * 显示游戏专栏,综合/游戏
     */
    protected void showColumns(List<JingXuanEntity> columns) {
        // Each call creates a new adapter and replaces the old one, so refreshColumns and the
        // background update act on the latest adapter.
        columnAdapter = new ColumnPagerAdapter(GameColumnActivity.this, splitBySourceType(columns));
        viewPager.setAdapter(columnAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                HashMap<String, String> map = new HashMap<>();
                // Page 0 is logged with the zonghe label and every other page with youxi.
                map.put("ColumnType", i == 0 ? getString(R.string.zonghe) : getString(R.string.youxi));
                MobclickAgent.onEvent(GameColumnActivity.this, "ColumnMoreTab", map);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 将游戏专栏数据按照综合/游戏两类进行划分
     *
     * @return {综合，游戏}
     */
    public List<List<JingXuanEntity>> splitBySourceType(List<JingXuanEntity> columns) {
        // Always returns exactly two lists, possibly empty; entries whose type is neither 0 nor 1
        // appear in neither.
        List<List<JingXuanEntity>> group = new ArrayList<>();
        List<JingXuanEntity> EditorFiltered = filterBySourceType(columns, "0");
        List<JingXuanEntity> DiscoverFiltered = filterBySourceType(columns, "1");
        group.add(EditorFiltered);
        group.add(DiscoverFiltered);
        return group;
    }

}
