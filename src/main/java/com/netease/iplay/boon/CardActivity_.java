/*
 * Adds view binding to the card activity. onCreate makes its own notifier current while the base
 * onCreate runs, and this activity registers as its listener. It then sets the activity_card
 * layout. Each setContentView overload notifies that notifier, so onViewChanged looks up the close
 * button, the tab layout and the pager, then calls setupViewPager. The views are bound only after
 * a layout is set, and they are bound again on every later setContentView.
 */
package com.netease.iplay.boon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.netease.iplay.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardActivity_
    extends CardActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current first means listeners registered in injectExtras and in the
        // base onCreate attach to it. The previous notifier is restored afterwards, so later
        // registrations elsewhere are not captured.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.activity_card);
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Route the back key to onBackPressed on SDK versions below 5.
        if (((SdkVersionHelper.getSdkInt()) <(5))
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            // With SDK 4, a first back press calls onBackPressed and the event still reaches
            // super. A held key repeats with a count above zero and is not rerouted.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = ((ImageButton) hasViews.findViewById(R.id.closeBtn));
        tabLayout = ((TabLayout) hasViews.findViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.pager));
        // setupViewPager runs only after all three fields are assigned. Any of them is null if the
        // layout lacks that id.
        setupViewPager();
    }

}
