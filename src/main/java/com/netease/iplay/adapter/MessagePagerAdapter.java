package com.netease.iplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.iplay.fragment.MyCMGragment;
import com.netease.iplay.fragment.MyForumMsgFragment;

/**
 * The two pages of the older MessageActivity: forum replies to the user's posts, then gift messages.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"论坛", "礼包"};

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new MyForumMsgFragment() : new MyCMGragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
