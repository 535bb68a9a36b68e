/*
 * Shows card pages in a ViewPager with matching tabs. setupViewPager attaches a CardPagerAdapter,
 * links the TabLayout and makes the back button finish the screen. When the is_boon extra is true,
 * it moves to the second page after 100 ms.
 */
package com.netease.iplay.boon;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.boon.adapter.CardPagerAdapter;

public class CardActivity extends BaseActivity {

    protected ViewPager viewPager;

    protected TabLayout tabLayout;

    protected ImageButton backButton;

    private CardPagerAdapter pagerAdapter;

    protected void setupViewPager() {
        // The default is false, which keeps the first page selected.
        boolean isBoon = getIntent().getBooleanExtra("is_boon", false);
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        if (isBoon) {
            // The selection is posted with a 100 ms delay instead of being made at once. Index 1
            // is the adapter's second page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(1);
                }
            }, 100);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
