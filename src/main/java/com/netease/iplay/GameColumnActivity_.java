package com.netease.iplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.widget.tabLayout.TabLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

/**
 * Final subclass of GameColumnActivity: sets activity_game_column, binds viewPager, tabLayout and
 * backImage (a click on it runs closePage), then runs initData. loadColumns runs in the
 * background and showColumns is posted to the main thread.
 */
public final class GameColumnActivity_
    extends GameColumnActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_game_column);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // HasViews needs the plain View form; Activity's own is generic since API 26.
        return super.findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static GameColumnActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new GameColumnActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        tabLayout = ((TabLayout) hasViews.findViewById(R.id.tabLayout));
        backImage = ((ImageView) hasViews.findViewById(R.id.backImage));
        if (backImage != null) {
            backImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GameColumnActivity_.this.closePage();
                }

            });
        }
        initData();
    }

    @Override
    protected void showColumns(final List<JingXuanEntity> columns) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                GameColumnActivity_.super.showColumns(columns);
            }

        });
    }

    @Override
    protected void loadColumns() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    GameColumnActivity_.super.loadColumns();
                } catch (Throwable throwable) {
                    Thread thread = Thread.currentThread();
                    thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, throwable);
                }
            }

        });
    }

    public static class IntentBuilder_ {

        private android.content.Context context_;
        private final Intent intent_;

        public IntentBuilder_(android.content.Context context) {
            context_ = context;
            intent_ = new Intent(context, GameColumnActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public void start() {
            context_.startActivity(intent_);
        }
    }
}
