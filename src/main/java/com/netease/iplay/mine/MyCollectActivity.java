/*
 * Shows the user's collection pages in a tabbed pager, with a right-hand button that toggles edit
 * mode on the current page. The adapter tracks the selected position. The page listener updates it
 * and sets the button's visibility and label from the new page. The click handler reads the
 * adapter's current fragment, toggles it, and then hides the tabs and locks paging while that page
 * is editing. Only pages that are EditableFragment instances take part.
 */
package com.netease.iplay.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.mine.base.EditableFragment;
import com.netease.iplay.widget.CustomViewPager;
import com.netease.iplay.widget.tabLayout.TabLayout;

public class MyCollectActivity extends BaseActivity {
    protected CustomViewPager viewPager;

    protected TabLayout tabLayout;

    protected View closeBtnView;

    protected BaseTextView rightBtnView;

    private CollectPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        closeBtnView = findViewById(R.id.closeBtn);
        closeBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtnView = (BaseTextView) findViewById(R.id.rightBtn);
        // The click handler relies on this adapter's current position, which is kept in step only
        // by onPageSelected below.
        pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is recorded first, so a later click on the right button acts on the
                // page now shown.
                pagerAdapter.setCurrentPosition(position);
                Fragment current = pagerAdapter.getFragment(position);
                // Pages that cannot be edited hide the button entirely, so the click handler's
                // instanceof check fails only if a click slips through.
                if (current instanceof EditableFragment) {
                    rightBtnView.setVisibility(View.VISIBLE);
                    // The label follows the page's own editing state, so returning to a page that
                    // is still editing shows "complete".
                    if (((EditableFragment) current).isEditing()) {
                        rightBtnView.setText(R.string.complete);
                    } else {
                        rightBtnView.setText(R.string.edit);
                    }
                } else {
                    rightBtnView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rightBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment current = pagerAdapter.getCurrentFragment();
                if (current instanceof EditableFragment) {
                    EditableFragment editableFragment = (EditableFragment) current;
                    // The edit mode is toggled first and then read back, so the branch below
                    // matches the fragment's new state.
                    editableFragment.toggleEdit();
                    if (editableFragment.isEditing()) {
                        tabLayout.setVisibility(View.INVISIBLE);
                        rightBtnView.setText(R.string.complete);
                        // While editing, the tabs are hidden and swiping is off, so the user
                        // cannot switch pages until they tap "complete", which restores both.
                        viewPager.enableScroll(false);
                    } else {
                        tabLayout.setVisibility(View.VISIBLE);
                        rightBtnView.setText(R.string.edit);
                        viewPager.enableScroll(true);
                    }
                }
            }
        });
    }
}
