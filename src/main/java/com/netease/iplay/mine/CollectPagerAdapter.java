/*
 * Supplies the three tabs of a collection pager and creates a fresh collect fragment for each
 * position. Each fragment it builds is also kept in a map keyed by position. Callers can then
 * fetch a live fragment by position, or the current one by a position they set from outside. A
 * lookup for a position whose getItem has not run on this adapter instance returns null, because
 * the map is filled only there.
 */
package com.netease.iplay.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.iplay.mine.base.BaseCollectFragment;
import com.netease.iplay.mine.news.NewsCollectFragment;
import com.netease.iplay.mine.picset.PicSetCollectFragment;
import com.netease.iplay.mine.thread.ThreadCollectFragment;

import java.util.HashMap;
import java.util.Map;

public class CollectPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = CollectPagerAdapter.class.getSimpleName();
    /**
     * Filled only by getItem, so it holds only fragments this adapter created; a repeated getItem
     * for a position replaces the earlier entry.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    /**
     * Starts at 0 and is never changed by paging itself; the owner must call setCurrentPosition on
     * page change, or getCurrentFragment keeps returning the first tab.
     */
    private int currentPosition;

    public CollectPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public int getCount() {
        // Fixed at three, which must match the cases handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        BaseCollectFragment fragment = null;
        switch (position) {
            case 0:
                fragment = NewsCollectFragment.newInstance();
                fragments.put(position, fragment);
                break;
            case 1:
                fragment = PicSetCollectFragment.newInstance();
                fragments.put(position, fragment);
                break;
            case 2:
                fragment = ThreadCollectFragment.newInstance();
                fragments.put(position, fragment);

                break;
            default:
                // Positions outside 0 to 2 fall through and return null without touching the map.
                break;
        }
        return fragment;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentPosition);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "文章";
                break;
            case 1:
                title = "图集";
                break;
            case 2:
                title = "帖子";
                break;
            default:
                // Positions outside 0 to 2 get a null title.
                break;
        }
        return title;

    }
}
