package com.netease.iplay;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of the older home IndexTabActivity: sets activity_index_tab, binds radioGroup and
 * the activity manager, runs init, hands loading and getUnReadMes to a background thread and
 * updateMes to the main thread, and registers the login, forum-message and version receivers
 * from onCreate to onDestroy.
 */
public final class IndexTabActivity_
    extends IndexTabActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onLoginReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IndexTabActivity_.this.onLogin();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver clearForumMesReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IndexTabActivity_.this.clearForumMes();
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver clearNewsVersionReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IndexTabActivity_.this.clearNewsVersion();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_index_tab);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        am = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
        intentFilter1_.addAction("com.netease.iplay.EVENT_LOGIN");
        registerReceiver(onLoginReceiver_, intentFilter1_);
        intentFilter2_.addAction("com.netease.iplay.EVENT_FORUM_MES_CLEAR");
        registerReceiver(clearForumMesReceiver_, intentFilter2_);
        intentFilter3_.addAction("com.netease.iplay.EVENT_NEWS_VERSION_CLEAR");
        registerReceiver(clearNewsVersionReceiver_, intentFilter3_);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(onLoginReceiver_);
        unregisterReceiver(clearForumMesReceiver_);
        unregisterReceiver(clearNewsVersionReceiver_);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        radioGroup = ((RadioGroup) hasViews.findViewById(R.id.radioGroup));
        init();
    }

    @Override
    public void updateMes() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                IndexTabActivity_.super.updateMes();
            }
        });
    }

    @Override
    public void loading() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    IndexTabActivity_.super.loading();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getUnReadMes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    IndexTabActivity_.super.getUnReadMes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
