package com.netease.iplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.iplay.fragment.MyAttentionGameFragment;
import com.netease.iplay.fragment.MyForumColFragment_;
import com.netease.iplay.fragment.MySelectFragment;

/**
 * The three pages of MyAttentionActivity: followed columns, games and boards.
 */
public class AttentionPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"栏目", "游戏", "版块"};

    public AttentionPagerAdapter(FragmentManager fm) {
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
                return new MySelectFragment();
            case 1:
                return new MyAttentionGameFragment();
            default:
                return new MyForumColFragment_();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
