package com.netease.iplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.iplay.fragment.MyImgsetColFragment_;
import com.netease.iplay.fragment.MyNewsColFragment_;
import com.netease.iplay.fragment.MyThreadColFragment_;

/**
 * The three favourites pages of MyCollectActivity: articles, picture sets and threads.
 */
public class CollectPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"文章", "图集", "帖子"};

    public CollectPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyNewsColFragment_();
            case 1:
                return new MyImgsetColFragment_();
            default:
                return new MyThreadColFragment_();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
