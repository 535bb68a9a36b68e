package com.netease.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.widget.AutoAnimImageView;
import com.netease.iplay.widget.loadingview.LoadingView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of MyTaskActivity: sets activity_my_task, binds the views and their clicks, then
 * runs setupViews(); loadTasks() runs on a background thread, updateCreditViews() and
 * showLoadError() on the main thread.
 */
public final class MyTaskActivity_
    extends MyTaskActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_task);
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
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loadingView = ((LoadingView) hasViews.findViewById(R.id.loadingView));
        creditView = ((TextView) hasViews.findViewById(R.id.creditView));
        todayCreditView = ((TextView) hasViews.findViewById(R.id.todayCreditView));
        startAppIcon = ((ImageView) hasViews.findViewById(R.id.startAppIcon));
        shareCardIcon = ((ImageView) hasViews.findViewById(R.id.shareCardIcon));
        readNewsIcon = ((ImageView) hasViews.findViewById(R.id.readNewsIcon));
        thirdShareIcon = ((ImageView) hasViews.findViewById(R.id.thirdShareIcon));
        replyNewsIcon = ((ImageView) hasViews.findViewById(R.id.replyNewsIcon));
        thirdReplyIcon = ((ImageView) hasViews.findViewById(R.id.thirdReplyIcon));
        startAppText = ((TextView) hasViews.findViewById(R.id.startAppText));
        shareCardText = ((TextView) hasViews.findViewById(R.id.shareCardText));
        readNewsText = ((TextView) hasViews.findViewById(R.id.readNewsText));
        firstShareText = ((TextView) hasViews.findViewById(R.id.firstShareText));
        secondShareText = ((TextView) hasViews.findViewById(R.id.secondShareText));
        thirdShareText = ((TextView) hasViews.findViewById(R.id.thirdShareText));
        replyNewsText = ((TextView) hasViews.findViewById(R.id.replyNewsText));
        firstReplyText = ((TextView) hasViews.findViewById(R.id.firstReplyText));
        secondReplyText = ((TextView) hasViews.findViewById(R.id.secondReplyText));
        thirdReplyText = ((TextView) hasViews.findViewById(R.id.thirdReplyText));
        titleView = ((TextView) hasViews.findViewById(R.id.titleView));
        retryView = ((TextView) hasViews.findViewById(R.id.retryView));
        updateView = ((TextView) hasViews.findViewById(R.id.updateView));
        creditLayout = ((RelativeLayout) hasViews.findViewById(R.id.creditLayout));
        taskListLayout = ((LinearLayout) hasViews.findViewById(R.id.taskListLayout));
        loadingAnimImage = ((AutoAnimImageView) hasViews.findViewById(R.id.loadingAnimImage));
        newestAppLayout = ((LinearLayout) hasViews.findViewById(R.id.newestAppLayout));
        newestAppIcon = ((ImageView) hasViews.findViewById(R.id.newestAppIcon));
        newestAppText = ((TextView) hasViews.findViewById(R.id.newestAppText));
        creditTitleText = ((TextView) hasViews.findViewById(R.id.creditTitleText));
        creditTodayTitle = ((TextView) hasViews.findViewById(R.id.creditTodayTitle));
        View closeBtn_ = hasViews.findViewById(R.id.closeBtn);
        if (closeBtn_ != null) {
            closeBtn_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyTaskActivity_.this.closePage();
                }

            });
        }
        View myCodesBtn_ = hasViews.findViewById(R.id.myCodesBtn);
        if (myCodesBtn_ != null) {
            myCodesBtn_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyTaskActivity_.this.openMyCodes();
                }

            });
        }
        View retryView_ = hasViews.findViewById(R.id.retryView);
        if (retryView_ != null) {
            retryView_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyTaskActivity_.this.onRetryClick();
                }

            });
        }
        View updateView_ = hasViews.findViewById(R.id.updateView);
        if (updateView_ != null) {
            updateView_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyTaskActivity_.this.checkUpdateOrOpenSite();
                }

            });
        }
        View newestAppText_ = hasViews.findViewById(R.id.newestAppText);
        if (newestAppText_ != null) {
            newestAppText_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyTaskActivity_.this.showNewestAppTask();
                }

            });
        }
        setupViews();
    }

    @Override
    protected void loadTasks() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyTaskActivity_.super.loadTasks();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void updateCreditViews() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyTaskActivity_.super.updateCreditViews();
            }

        });
    }

    @Override
    protected void showLoadError() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyTaskActivity_.super.showLoadError();
            }

        });
    }
}
