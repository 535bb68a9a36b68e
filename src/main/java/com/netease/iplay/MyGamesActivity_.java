package com.netease.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of MyGamesActivity: sets activity_my_games, binds the views, editButton (edit
 * mode) and closeBtn, then runs initView(); loadFollowedGames() runs on a background thread,
 * showGames() and handleError() on the main thread.
 */
public final class MyGamesActivity_
    extends MyGamesActivity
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
        setContentView(R.layout.activity_my_games);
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
        titleText = ((BaseTextView) hasViews.findViewById(R.id.titleText));
        editButton = ((BaseTextView) hasViews.findViewById(R.id.editButton));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        loadingView = ((LoadingView) hasViews.findViewById(R.id.loadingView));
        if (editButton != null) {
            editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyGamesActivity_.this.toggleEditMode();
                }

            });
        }
        View closeBtn = hasViews.findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyGamesActivity_.this.exitPage();
                }

            });
        }
        initView();
    }

    @Override
    protected void loadFollowedGames() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyGamesActivity_.super.loadFollowedGames();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void showGames(final List<AttentionEntity> games) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyGamesActivity_.super.showGames(games);
            }

        });
    }

    @Override
    protected void handleError(final Response event) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyGamesActivity_.super.handleError(event);
            }

        });
    }
}
