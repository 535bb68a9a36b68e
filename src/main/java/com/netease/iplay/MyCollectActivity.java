/*
 * Shows three collection pages (indices 0 to 2) in a pager with a tab indicator, and a right
 * button that turns edit mode on or off for the current page. Two maps keyed by page index hold
 * the state: map records whether a page is in edit mode and picks the button label, and the static
 * isMap records whether the button may be shown for a page. A click on the button posts an
 * EditEvent with the page index over EventBus, then flips that page's edit state; while editing,
 * the indicator is hidden and swiping is disabled. The activity registers with EventBus in init
 * and unregisters in onDestroy, where it also clears isMap.
 */
package com.netease.iplay;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.TabPageIndicator;
import de.greenrobot.event.EventBus;
import com.netease.iplay.adapter.CollectPagerAdapter;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.fragment.MyNewsColFragment;
import com.netease.iplay.widget.CustomViewPager;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_collect)
public class MyCollectActivity extends BaseActivity {
    @ViewById
    protected CustomViewPager pager;
    @ViewById
    protected TextView rightBtn;

    @ViewById
    protected TabPageIndicator indicator;

    /**
     * Static, so it is shared by every instance and reachable from other classes; a missing or
     * null entry counts as false in the Boolean.TRUE.equals checks below.
     */
    public static HashMap<Integer, Boolean> isMap = new HashMap<Integer, Boolean>();
    // Edit mode state per page
    private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    private CollectPagerAdapter mAdapter;
    @ViewById
    protected ImageButton closeBtn;

    @AfterViews
    protected void init() {

        EventBus.getDefault().register(this);

        // Both maps are seeded for pages 0 to 2; map.get is auto-unboxed, so a page index with no
        // entry would throw NullPointerException at each map.get call below.
        map.put(0, false);
        map.put(1, false);
        map.put(2, false);
        isMap.put(0, false);
        isMap.put(1, false);
        isMap.put(2, false);
        mAdapter = new CollectPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);
        indicator.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Leaving a page does not end its edit mode, so coming back to a page still being
                // edited shows the edit-mode label again.
                if (map.get(pager.getCurrentItem())) {
                    rightBtn.setText("完成");
                } else {
                    rightBtn.setText("编辑");
                }
                if (Boolean.TRUE.equals(isMap.get(pager.getCurrentItem()))) {
                    rightBtn.setVisibility(View.VISIBLE);
                } else {
                    rightBtn.setVisibility(View.GONE);
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is posted on every click, in both directions, and carries only the
                // page index, not the new state.
                EventBus.getDefault().post(new EditEvent(pager.getCurrentItem()));
                // A true value means the page is leaving edit mode: the label returns, visibility
                // is taken again from isMap, and the indicator and swiping come back.
                if (map.get(pager.getCurrentItem())) {
                    rightBtn.setText("编辑");
                    if (Boolean.TRUE.equals(isMap.get(pager.getCurrentItem()))) {
                        rightBtn.setVisibility(View.VISIBLE);
                    } else {
                        rightBtn.setVisibility(View.GONE);
                    }
                    indicator.setVisibility(View.VISIBLE);
                    pager.enableScroll(true);
                } else {
                    rightBtn.setText("完成");
                    // On entering edit mode the tabs are hidden and swiping is locked, so the
                    // current page cannot change until edit mode is left.
                    indicator.setVisibility(View.GONE);
                    pager.enableScroll(false);
                }
                // For example, the first click on page 1 turns false into true, and the next click
                // turns it back to false.
                map.put(pager.getCurrentItem(), !map.get(pager.getCurrentItem()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static map leaves no entries for the next instance until its init seeds
        // them again.
        isMap.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by its onEvent name when a MyNewsColFragment.EditShow is posted; it sets
     * the button's visibility directly and does not update isMap.
     */
    public void onEvent(MyNewsColFragment.EditShow editEvent) {
        if (editEvent.isShow) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Inner event type posted from the right button; position is the pager index at the moment of
     * the click.
     */
    public class EditEvent {
        public EditEvent(int position) {
            this.position = position;
        }

        public int position;
    }
}
