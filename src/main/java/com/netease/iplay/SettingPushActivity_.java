/*
 * Wraps the push-notification settings screen. Creation inflates its layout, binds the header bar
 * and five switches into the parent's fields, wires the close button, and forwards changes of one
 * switch to the parent. onCreate swaps in this activity's notifier around the parent onCreate so
 * that registration lands on lifecycleHelper. The later setContentView fires onViewChanged, which
 * finishes with updateViews; no work here is moved between threads.
 */
package com.netease.iplay;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.netease.iplay.widget.headerbar.BaseHeadBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingPushActivity_ extends SettingPushActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public SettingPushActivity_() {
    }

    /**
     * Registers on whichever notifier is current, which onCreate has set to lifecycleHelper.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousLifecycleHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper);
        // Inflating here triggers onViewChanged, and the switch fields are null until then.
        setContentView(R.layout.activity_setting_push);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below platform version 5, the handled key code calls onBackPressed on its first press
        // only; the parent still receives the event.
        if(SdkVersionHelper.getSdkInt() < 5) {
            switch(keyCode) {
            case 4:
                if(event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        headBar = (BaseHeadBar)finder.findViewById(R.id.headBar);
        // Of the five switches, only troubleFreeSwitch gets a listener here; the others are only
        // bound.
        newsMessageSwitch = (CheckBox)finder.findViewById(R.id.newsMessageSwitch);
        forumMessageSwitch = (CheckBox)finder.findViewById(R.id.forumMessageSwitch);
        jingxuanMessageSwitch = (CheckBox)finder.findViewById(R.id.jingxuanMessageSwitch);
        packageMessageSwitch = (CheckBox)finder.findViewById(R.id.packageMessageSwitch);
        troubleFreeSwitch = (CheckBox)finder.findViewById(R.id.troubleFreeSwitch);
        // The close button is kept in a local, and a missing id is skipped by the null check.
        View closeView = finder.findViewById(R.id.closeBtn);
        if (closeView != null) {
            closeView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseClick();
                }
            });
        }

        // Attached before updateViews, so a state change made there by setChecked also reaches
        // onTroubleFreeChanged.
        if(troubleFreeSwitch != null) {
            troubleFreeSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onTroubleFreeChanged(buttonView, isChecked);
                }

            });
        }
        // Runs last, so every field and listener is set when the parent refreshes the screen.
        updateViews();
    }
}
