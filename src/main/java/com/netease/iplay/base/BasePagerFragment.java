package com.netease.iplay.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.iplay.R;

/**
 * Tab bar over a ViewPager. Subclasses supply the pages in createPagerAdapter; each tab shows
 * its page title in a custom view. updateNumView is a banner kept under the tab bar that a
 * subclass can slide out below it.
 */
public abstract class BasePagerFragment extends BaseRetainFragment {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected TextView updateNumView;
    private PopupWindow promptWindow;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_pager, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        updateNumView = (TextView) view.findViewById(R.id.updateNum);

        FragmentPagerAdapter adapter = createPagerAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView tabView = (TextView) inflater.inflate(R.layout.item_pager_tab, tabLayout, false);
            tabView.setText(adapter.getPageTitle(i));
            tab.setCustomView(tabView);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
        return view;
    }

    protected abstract FragmentPagerAdapter createPagerAdapter();

    /**
     * Called when the user moves to the page at position.
     */
    protected void onTabSelected(int position) {
    }

    /**
     * The view a prompt is placed under.
     */
    protected View getAnchorView() {
        return tabLayout;
    }

    /**
     * Shows the guide image drawableRes below the anchor view, shifted by offsetX/offsetY pixels.
     * A tap on it closes it.
     */
    protected void showPrompt(final int drawableRes, final int offsetX, final int offsetY) {
        final View anchor = getAnchorView();
        if (anchor == null) {
            return;
        }
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityFinished() || anchor.getWindowToken() == null) {
                    return;
                }
                ImageView image = new ImageView(getActivity());
                image.setImageResource(drawableRes);
                promptWindow = new PopupWindow(image, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                promptWindow.setBackgroundDrawable(new ColorDrawable(0));
                promptWindow.setOutsideTouchable(true);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptWindow.dismiss();
                    }
                });
                promptWindow.showAsDropDown(anchor, offsetX, offsetY);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (promptWindow != null && promptWindow.isShowing()) {
            promptWindow.dismiss();
        }
        super.onDestroy();
    }
}
