package com.netease.iplay.boon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.netease.iplay.R;

/**
 * 我的商城 from pushes and messages: the user's cards (CardActivity's pages, 0 礼包 and 1 福利),
 * opened on the page given under "pageNum".
 */
public class MyMallActivity extends CardActivity {

    public static void launch(Context context, int page) {
        Intent intent = new Intent(context, MyMallActivity.class);
        intent.putExtra("pageNum", page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        backButton = (ImageButton) findViewById(R.id.closeBtn);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        setupViewPager();
        viewPager.setCurrentItem(getIntent().getIntExtra("pageNum", 0));
    }
}
