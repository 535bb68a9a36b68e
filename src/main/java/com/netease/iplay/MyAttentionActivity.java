/*
 * Hosts the user's liked items in a tabbed pager with one edit/done button shared by all pages.
 * Two per-page maps drive the button: editingByPage records whether a page is in edit mode, and
 * the static editableByPage records whether that page allows editing. Pressing the button posts a
 * PositionEvent for the current page over EventBus and toggles that page's mode, hiding the tabs
 * while editing. A CollectChangeEvent from a fragment either shows the button or forces the
 * current page out of edit mode. The activity registers with EventBus in initView and unregisters
 * in onDestroy.
 */
package com.netease.iplay;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.iplay.adapter.AttentionPagerAdapter;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.fragment.MySelectFragment;
import com.netease.iplay.widget.tabLayout.TabLayout;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/*
 *
 * 我喜欢啦
 *
 */
public class MyAttentionActivity extends BaseActivity {

    protected ViewPager viewPager;

    protected TabLayout tabLayout;

    protected ImageButton backButton;

    protected TextView editButton;


    private AttentionPagerAdapter pagerAdapter;

    /**
     * The start page comes from the "position" extra and defaults to 0.
     */
    int initialPosition;

    /**
     * Posted on each edit-button press and carries the current page index, so subscribers know
     * which page to toggle.
     */
    public static class PositionEvent {
        public int position;

        public PositionEvent(int position) {
            this.position = position;
        }
    }

    /**
     * This map is static, so it outlives the activity until onDestroy clears it. It is reseeded
     * for pages 0 to 2 in initView.
     */
    public static HashMap<Integer, Boolean> editableByPage = new HashMap<>();
    private HashMap<Integer, Boolean> editingByPage = new HashMap<>();

    protected void initView() {
        EventBus.getDefault().register(this);
        // All three pages are seeded so that get() returns non-null. Unboxing a null Boolean
        // would throw NullPointerException.
        editingByPage.put(0, false);
        editingByPage.put(1, false);
        editingByPage.put(2, false);

        editableByPage.put(0, false);
        editableByPage.put(1, false);
        editableByPage.put(2, false);

        pagerAdapter = new AttentionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reads the pager's current item rather than i; the text follows that page's own
                // mode, "完成" while editing and "编辑" otherwise.
                if (editingByPage.get(viewPager.getCurrentItem()))
                    editButton.setText("完成");
                else
                    editButton.setText("编辑");
                // Boolean.TRUE.equals treats a missing entry as false, so a page never marked
                // editable hides the button.
                if (Boolean.TRUE.equals(editableByPage.get(viewPager.getCurrentItem()))) {
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        initialPosition = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(initialPosition);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before this page's mode flag changes below.
                EventBus.getDefault().post(new PositionEvent(viewPager.getCurrentItem()));
                if (editingByPage.get(viewPager.getCurrentItem())) {
                    editButton.setText("编辑");
                    if (Boolean.TRUE.equals(editableByPage.get(viewPager.getCurrentItem()))) {
                        editButton.setVisibility(View.VISIBLE);
                    } else {
                        editButton.setVisibility(View.GONE);
                    }
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    editButton.setText("完成");
                    // INVISIBLE keeps the tab bar's space, so the pager does not shift while
                    // editing.
                    tabLayout.setVisibility(View.INVISIBLE);
                }
                // The stored mode flips last, e.g. page 1 going from false shows "完成", hides the
                // tabs, and stores true.
                editingByPage.put(viewPager.getCurrentItem(), !editingByPage.get(viewPager.getCurrentItem()));
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        editableByPage.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An enabled event only reveals the button and leaves the mode unchanged; a disabled one ends
     * edit mode on the current page, restores the tabs, and shows the button only if that page is
     * marked editable.
     */
    public void onEvent(MySelectFragment.CollectChangeEvent event) {
        if (event.enabled) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editingByPage.put(viewPager.getCurrentItem(), false);
            editButton.setText("编辑");
            tabLayout.setVisibility(View.VISIBLE);
            if (Boolean.TRUE.equals(editableByPage.get(viewPager.getCurrentItem()))) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        }
    }

}
