package com.netease.iplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.api.Response;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshListView;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of AttentionGameActivity: sets activity_attention_game, binds the views and the
 * close and more-games clicks, runs initList(), and reloads on EVENT_ATTENTIONCHANGES_CHANGE (a game
 * followed or unfollowed); the two loads run on a background thread, what they show on the main
 * thread.
 */
public final class AttentionGameActivity_
    extends AttentionGameActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private final IntentFilter intentFilter1_ = new IntentFilter("com.netease.iplay.EVENT_ATTENTIONCHANGES_CHANGE");
    private final BroadcastReceiver onAttentionChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AttentionGameActivity_.this.reload();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        registerReceiver(onAttentionChangedReceiver_, intentFilter1_);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_attention_game);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(onAttentionChangedReceiver_);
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
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardListView = ((PullToRefreshListView) hasViews.findViewById(R.id.cardListView));
        loadingView = ((LoadingView) hasViews.findViewById(R.id.loadingView));
        emptyLayout = ((RelativeLayout) hasViews.findViewById(R.id.emptyLayout));
        emptyHint = ((TextView) hasViews.findViewById(R.id.emptyHint));
        contentView = hasViews.findViewById(R.id.contentView);
        noAttentionLayout = ((RelativeLayout) hasViews.findViewById(R.id.noAttentionLayout));
        noCardLayout = ((LinearLayout) hasViews.findViewById(R.id.noCardLayout));
        View closeBtn = hasViews.findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AttentionGameActivity_.this.closePage();
                }

            });
        }
        View moreGameBtn = hasViews.findViewById(R.id.moreGameBtn);
        if (moreGameBtn != null) {
            moreGameBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AttentionGameActivity_.this.openDefaultGame();
                }

            });
        }
        View addGameBtn = hasViews.findViewById(R.id.addGameBtn);
        if (addGameBtn != null) {
            addGameBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AttentionGameActivity_.this.openDefaultGameOnEmpty();
                }

            });
        }
        initList();
    }

    @Override
    void loadAttentionGames() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AttentionGameActivity_.super.loadAttentionGames();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void loadCards() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AttentionGameActivity_.super.loadCards();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void showAttentionGames(final List<AttentionEntity> entities) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AttentionGameActivity_.super.showAttentionGames(entities);
            }

        });
    }

    @Override
    void showCards(final List<CardEntity> entities) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AttentionGameActivity_.super.showCards(entities);
            }

        });
    }

    @Override
    protected void handleRequestError(final Response resp) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AttentionGameActivity_.super.handleRequestError(resp);
            }

        });
    }
}
