/*
 * Pages through card terms with FragmentStatePagerAdapter, creating one card-detail fragment per
 * term from its id. The detail already loaded for the starting position posi goes only to that
 * page's fragment; every other page gets just its term id and position. Page titles come from each
 * term's sequence number.
 */
package com.netease.iplay.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.netease.iplay.entity.TermDetailEntity;
import com.netease.iplay.entity.TermEntity;
import com.netease.iplay.fragment.CardDetailFragment_;

import java.util.List;

public class CardDetailAdapter extends FragmentStatePagerAdapter {
    private List<TermEntity> terms;
    private int posi;
    private TermDetailEntity termDetailEntity;

    public CardDetailAdapter(FragmentManager fm, List<TermEntity> terms, int posi,
            TermDetailEntity termDetailEntity) {
        super(fm);
        this.terms = terms;
        this.posi = posi;
        this.termDetailEntity = termDetailEntity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = new CardDetailFragment_();
        Bundle b = new Bundle();
        // The id becomes a string by concatenation with an empty string.
        b.putString("termId", terms.get(position).getId() + "");
        if (posi == position) {
            b.putSerializable("termDetailEntity", termDetailEntity);
        }
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getCount() {
        return terms.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, a term with seq 12 yields the title 第12期.
        CharSequence title = "第" + terms.get(position).getSeq() + "期";
        return title;
    }
}
