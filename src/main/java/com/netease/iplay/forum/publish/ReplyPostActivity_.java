/*
 * Adds view-change notification and main-thread task handling to the reply-post activity. Its own
 * notifier is current only while the base onCreate runs, and every setContentView overload
 * notifies it once the layout is in place. No listener is registered here, so only listeners that
 * registered during onCreate are told. handleTask hands the base handler to the main looper.
 */
package com.netease.iplay.forum.publish;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.entity.TaskEntity;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;

public final class ReplyPostActivity_
    extends ReplyPostActivity
    implements HasViews
{

    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    private void injectExtras(Bundle savedInstanceState) {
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
            // Only below SDK 5 and only for an unrepeated back key is onBackPressed called, and
            // super.onKeyDown runs either way.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleTask(final TaskEntity task) {
        // The call returns immediately. The base handleTask later runs on the main thread, in the
        // order the posts were made, with the task captured at call time.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                ReplyPostActivity_.super.handleTask(task);
            }

        });
    }

}
