/*
 * Wraps the settings screen. Creation inflates its layout, binds switches, rows, labels and the
 * progress bar into the parent's fields, and wires row clicks and the wifi switch to the parent's
 * handlers. onCreate swaps in this activity's notifier around the parent onCreate, and the later
 * setContentView fires onViewChanged, which does the binding and ends with updateViews. logout,
 * refreshCacheSize and checkNewsVersion run the parent's work on a background executor.
 * showProgressDialog and showMessage are re-posted to the main thread, so work on other threads
 * can report to the UI through them.
 */
package com.netease.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.widget.headerbar.BaseHeadBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_ extends SettingActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    /**
     * Created in the constructor on the main looper, so posted dialog and message calls run on the
     * UI thread regardless of the caller's thread.
     */
    private Handler mainHandler;

    public SettingActivity_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registration targets whichever notifier is current when this runs, which onCreate has set to
     * lifecycleHelper.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is restored after the parent onCreate, so the swap does not
        // outlast this activity's creation.
        OnViewChangedNotifier previousLifecycleHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper);
        // This inflation fires onViewChanged; until then every view field is null, including while
        // the parent onCreate runs.
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later content replacement also notifies, rebinding fields and listeners to the new
        // views.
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
        // only; the parent receives the event in every case.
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
        // Lookups yield null for ids the layout lacks; the fields are still assigned, and only
        // non-null views receive listeners below.
        changeDebugText = (BaseTextView)finder.findViewById(R.id.TvChangeDebug);
        clearText = (BaseTextView)finder.findViewById(R.id.tvClear);
        // dayNightSwitch and autoSwitch are bound but, unlike wifiSwitch, get no listener here.
        dayNightSwitch = (CheckBox)finder.findViewById(R.id.dayNightSwitch);
        changeDebugRow = (LinearLayout)finder.findViewById(R.id.changeDebugRow);
        wifiSwitch = (CheckBox)finder.findViewById(R.id.wifiSwitch);
        autoSwitch = (CheckBox)finder.findViewById(R.id.autoSwitch);
        headBar = (BaseHeadBar)finder.findViewById(R.id.headBar);
        logoutRow = (RelativeLayout)finder.findViewById(R.id.logoutRow);
        maskLayout = (LinearLayout)finder.findViewById(R.id.llMask);
        newsVersionMsg = (BaseTextView)finder.findViewById(R.id.newsVersionMsg);
        progressBar = (ProgressBar)finder.findViewById(R.id.progressBar);
        newsVersionLine = (ImageView)finder.findViewById(R.id.newsVersionline);
        cacheSizeText = (BaseTextView)finder.findViewById(R.id.cacheSizeText);
        // Rows that only trigger an action are looked up into locals and not stored.
        View view = finder.findViewById(R.id.helpAndFeedRowBtn);
        if(view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openHelpAndFeed();
                }

            });
        }
        View view1 = finder.findViewById(R.id.aboutRow);
        if(view1 != null) {
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openAbout();
                }

            });
        }
        View view2 = finder.findViewById(R.id.clearCacheRow);
        if(view2 != null) {
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clearCache();
                }

            });
        }
        View view3 = finder.findViewById(R.id.typeFaceSettingRow);
        if(view3 != null) {
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openTypeFaceSetting();
                }

            });
        }
        View view4 = finder.findViewById(R.id.setTextSize);
        if(view4 != null) {
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openTextSizeSetting();
                }

            });
        }
        View view5 = finder.findViewById(R.id.emojiRow);
        if(view5 != null) {
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openEmoji();
                }

            });
        }
        // A click here calls this class's logout override, so the parent's logout runs on the
        // background executor rather than on the UI thread.
        if(logoutRow != null) {
            logoutRow.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    logout();
                }

            });
        }
        // newsVersionMsg is both a bound field and the click target for onNewsVersionClick.
        if(newsVersionMsg != null) {
            newsVersionMsg.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onNewsVersionClick();
                }

            });
        }
        View view6 = finder.findViewById(R.id.pushSettingRow);
        if(view6 != null) {
            view6.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openPushSetting();
                }

            });
        }
        View view7 = finder.findViewById(R.id.closeBtn);
        if(view7 != null) {
            view7.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    closeActivity();
                }

            });
        }
        // The listener is attached before updateViews runs, so any setChecked call there that
        // changes the state also reaches onWifiSwitchChanged.
        if(wifiSwitch != null) {
            wifiSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onWifiSwitchChanged(buttonView, isChecked);
                }

            });
        }
        // Called last, so the parent's view refresh sees every field and listener in place.
        updateViews();
    }

    @Override
    public void showProgressDialog() {
        // Returns at once; the parent's dialog is shown later on the main thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                SettingActivity_.super.showProgressDialog();
            }

        });
    }

    @Override
    public void showMessage(final String message) {
        // The message is captured and handed to the parent's showMessage when the posted task runs
        // on the main thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                SettingActivity_.super.showMessage(message);
            }

        });
    }

    @Override
    public void logout() {
        // The parent's logout runs on the executor thread, so this call returns before logging out
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SettingActivity_.super.logout();
                } catch (Throwable throwable) {
                    Thread thread = Thread.currentThread();
                    thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, throwable);
                }
            }

        });
    }

    @Override
    public void refreshCacheSize() {
        // The parent's cache-size work runs on the executor thread, and this call returns
        // immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SettingActivity_.super.refreshCacheSize();
                } catch (Throwable throwable) {
                    Thread thread = Thread.currentThread();
                    thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, throwable);
                }
            }

        });
    }


    @Override
    public void checkNewsVersion() {
        // Version checking likewise runs on the executor thread, and its errors take the same
        // uncaught-handler path as the other background methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SettingActivity_.super.checkNewsVersion();
                } catch (Throwable throwable) {
                    Thread thread = Thread.currentThread();
                    thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, throwable);
                }
            }

        });
    }

}
