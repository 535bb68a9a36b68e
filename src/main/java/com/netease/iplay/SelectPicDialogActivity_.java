/*
 * Wraps a picture-source dialog screen. Creation inflates its layout and wires its two buttons to
 * the parent's selectLocalPic and takePic. Results returned to this activity come back through
 * onActivityResult, which routes request code 1 to onLocalPicResult and request code 2 to
 * onTakePicResult. This class binds no view fields and schedules no work on other threads.
 */
package com.netease.iplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class SelectPicDialogActivity_ extends SelectPicDialogActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public SelectPicDialogActivity_() {
    }

    /**
     * Must run while lifecycleHelper is swapped in, since registration goes to whichever notifier
     * is current.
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
        // Inflating after the parent onCreate fires onViewChanged, which attaches the two button
        // handlers.
        setContentView(R.layout.activity_select_pic_dialog);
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
        // Only below platform version 5 does the handled key code call onBackPressed, and only on
        // its first press; the parent still gets every event.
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
        // Buttons missing from the layout are skipped by the null checks and get no handler.
        View view = finder.findViewById(R.id.selectlocalPicBtn);
        if(view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectLocalPic();
                }

            });
        }
        View view1 = finder.findViewById(R.id.takePicBtn);
        if(view1 != null) {
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    takePic();
                }

            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first. After that only request codes 1 and 2 are
        // dispatched, and any other code is ignored here. resultCode and data are passed through
        // unchecked, so a cancelled or empty result still reaches the handler.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
        case 1:
            onLocalPicResult(resultCode, data);
            break;

        case 2:
            onTakePicResult(resultCode, data);
            break;
        }
    }
}
