package com.netease.iplay.forum.community.mainPage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.forum.community.hot.CommunityHotRecommendFragment;
import com.netease.iplay.forum.community.map.CommunityMapFragment;
import com.netease.iplay.forum.community.mine.MyBbsFragment;
import com.netease.iplay.forum.community.recommend.CommunityRecommendFragment;

/**
 * 社区页：热门、推荐、我的版块、全部版块四个tab，由顶部的tab条和ViewPager切换。子页面通过
 * switchToTab 跳到别的tab。
 */
public class CommunityFragment extends BaseRetainFragment {
    public static final int TAB_HOT = 0;
    public static final int TAB_RECOMMEND = 1;
    /**
     * 版块页（我的版块），推荐列表里的版块条目跳到这里
     */
    public static final int TAB_PRIMARY = 2;
    /**
     * 全部版块（版块地图），我的版块里的"更多"跳到这里
     */
    public static final int TAB_BBS_MAP = 3;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new CommunityPagerAdapter(getChildFragmentManager()));
        // Tabs are built from the adapter's titles, so they are set up after setAdapter().
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * 切换到指定tab，tab 取 TAB_* 常量
     */
    public void switchToTab(int tab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tab);
        }
    }

    private class CommunityPagerAdapter extends FragmentPagerAdapter {
        private String[] tabNames = getResources().getStringArray(R.array.community_tabs);

        public CommunityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_HOT:
                    return CommunityHotRecommendFragment.newInstance();
                case TAB_RECOMMEND:
                    return CommunityRecommendFragment.newInstance();
                case TAB_BBS_MAP:
                    return new CommunityMapFragment();
                default:
                    return new MyBbsFragment();
            }
        }
    }
}
