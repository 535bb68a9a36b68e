package com.netease.iplay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.iplay.R;
import com.netease.iplay.fragment.CardIndex2Fragment_;

/**
 * The gift home's tabs: one gift list per class of giftclasses (recommended, mobile, PC, the
 * maker's games, the maker's welfare), each told its position.
 */
public class GiftPagerAdapter extends FragmentPagerAdapter {

    private final String[] classes;

    public GiftPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        classes = context.getResources().getStringArray(R.array.giftclasses);
    }

    @Override
    public Fragment getItem(int position) {
        CardIndex2Fragment_ fragment = new CardIndex2Fragment_();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return classes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classes[position];
    }
}
