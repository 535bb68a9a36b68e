package com.netease.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.api.Response;
import com.netease.iplay.entity.CreditLogEntity;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshListView;
import com.netease.iplay.widget.headerbar.BaseHeadBar;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of MyCodeListActivity: sets activity_my_code_list, binds headBar, listView,
 * loadingView and rootView, then runs initViews(); loadPage() runs on a background thread,
 * showLogs() and handleError() on the main thread.
 */
public final class MyCodeListActivity_
    extends MyCodeListActivity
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
        setContentView(R.layout.activity_my_code_list);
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
        headBar = ((BaseHeadBar) hasViews.findViewById(R.id.headBar));
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.listView));
        loadingView = ((LoadingView) hasViews.findViewById(R.id.loadingView));
        rootView = hasViews.findViewById(R.id.rootView);
        initViews();
    }

    @Override
    protected void loadPage(final int pageIndex) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyCodeListActivity_.super.loadPage(pageIndex);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void showLogs(final List<CreditLogEntity> logs, final boolean firstPage) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyCodeListActivity_.super.showLogs(logs, firstPage);
            }

        });
    }

    @Override
    protected void handleError(final Response event) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyCodeListActivity_.super.handleError(event);
            }

        });
    }
}
