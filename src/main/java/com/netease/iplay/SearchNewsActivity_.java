/*
 * Wraps the news search screen. Creation registers a receiver for login and logout broadcasts,
 * inflates the news search layout, and binds its widgets and its click, retry and keyword handlers
 * into the parent's fields. onCreate swaps in this activity's notifier around the parent onCreate,
 * and the later setContentView fires onViewChanged for the binding. loadPage runs page loading on
 * a background executor, while refreshList, showEmptyState and showNewsList are re-posted to the
 * main thread so results from that loader are applied on the UI thread. The receiver stays
 * registered from initInjection until onDestroy.
 */
package com.netease.iplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.base.BaseEditText;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.iplay.widget.recyclerview.PullToRefreshRecyclerView;

import java.util.List;

import me.next.tagview.TagCloudView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchNewsActivity_ extends SearchNewsActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private Handler mainHandler;
    /**
     * Holds the two broadcast actions added in initInjection; it starts empty and is filled during
     * creation.
     */
    private final IntentFilter loginFilter = new IntentFilter();
    /**
     * Any matching broadcast, login and logout alike, triggers reloadData; the intent's contents
     * are not read.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData();
        }

    };

    public SearchNewsActivity_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs before the parent's onCreate, while this activity's notifier is swapped in, so the
     * listener registration and the receiver are both in place before any parent setup.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        loginFilter.addAction("com.netease.iplay.EVENT_LOGIN");
        loginFilter.addAction("com.netease.iplay.EVENT_LOGOUT");
        // This registration pairs with the unregister in onDestroy; from here on, a broadcast can
        // call reloadData.
        registerReceiver(loginReceiver, loginFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the displaced notifier so it can be put back once the parent
        // onCreate returns.
        OnViewChangedNotifier previousLifecycleHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper);
        // Inflating here triggers onViewChanged, so the view fields stay null until the parent
        // onCreate has finished.
        setContentView(R.layout.activity_search_news);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so content replaced later is rebound the same
        // way.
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
        // Below platform version 5, the key code handled here calls onBackPressed on its first,
        // non-repeated press; the parent always receives the event as well.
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
        // Lookups return null for ids missing from the inflated layout; the fields are set
        // regardless, and listeners are attached only after a null check.
        tagCloudView = (TagCloudView) finder.findViewById(R.id.tag_cloud_view);
        loadView = (LoadingView)finder.findViewById(R.id.loadView);
        listView = (ListView)finder.findViewById(R.id.lvSearch);
        keyEditText = (BaseEditText)finder.findViewById(R.id.editTextKey);
        searchLayout = (LinearLayout)finder.findViewById(R.id.llSearch);
        deleteView = finder.findViewById(R.id.delete);
        cancelText = (BaseTextView)finder.findViewById(R.id.textViewCancle);
        hotSearchLayout = (LinearLayout)finder.findViewById(R.id.hotSearch);
        recyclerView = (PullToRefreshRecyclerView)finder.findViewById(R.id.listView);
        // The clear, back and retry controls are looked up only to attach handlers and are not
        // kept in fields.
        View view = finder.findViewById(R.id.tvClear);
        if(view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClearClick();
                }

            });
        }
        View view1 = finder.findViewById(R.id.rlBack);
        if(view1 != null) {
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            });
        }
        if(deleteView != null) {
            deleteView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onDeleteClick();
                }

            });
        }
        if(cancelText != null) {
            cancelText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCancelClick();
                }

            });
        }
        View view2 = finder.findViewById(R.id.tryAgainView);
        if(view2 != null) {
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onRetryClick();
                }

            });
        }
        // Fetches the same id as keyEditText again, as a TextView, and keeps it final so the
        // watcher can hand it to onKeywordChanged.
        final TextView keyText = (TextView)finder.findViewById(R.id.editTextKey);
        if(keyText != null) {
            keyText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The arguments are reordered against the callback, with before ahead of
                    // start, so replacing 2 characters at offset 3 with 5 arrives as (s, keyText,
                    // 2, 3, 5).
                    onKeywordChanged(s, keyText, before, start, count);
                }

            });
        }
        // Called after all fields and listeners are set, so the parent sees a fully bound screen.
        updateViews();
    }

    @Override
    public void onDestroy() {
        // Unregistering before the parent's onDestroy stops broadcasts from reaching reloadData
        // once teardown begins, and balances the registration made in initInjection.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void refreshList() {
        // Posting returns immediately; the parent's refreshList runs later on the main thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                SearchNewsActivity_.super.refreshList();
            }

        });
    }

    @Override
    public void showEmptyState() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                SearchNewsActivity_.super.showEmptyState();
            }

        });
    }

    @Override
    public void showNewsList(final List<NewsItemEntity> list, final int lastItem) {
        // The list and lastItem are captured as given and passed to the parent when the posted
        // task runs on the main thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                SearchNewsActivity_.super.showNewsList(list, lastItem);
            }

        });
    }

    @Override
    public void loadPage(final int page) {
        // page is captured, so the background task loads the page requested at call time; this
        // method returns before loading finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SearchNewsActivity_.super.loadPage(page);
                } catch (Throwable throwable) {
                    Thread thread = Thread.currentThread();
                    thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, throwable);
                }
            }

        });
    }

}
