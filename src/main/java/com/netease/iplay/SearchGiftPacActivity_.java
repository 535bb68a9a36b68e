/*
 * Wraps the gift-package search screen. On creation it inflates the search layout, binds its
 * widgets into the parent's fields, and wires their clicks and keyword edits to the parent's
 * handlers. onCreate swaps in this activity's notifier, registers itself, runs the parent onCreate
 * and then calls setContentView, which fires onViewChanged to do the binding. showEvent and
 * showGift are re-posted to the main thread. loadData runs the parent's loading on a background
 * executor, so results produced off the main thread reach the UI through those posted overrides.
 */
package com.netease.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseEditText;
import com.netease.iplay.entity.CGEntity;
import com.netease.iplay.widget.loadingview.LoadingView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchGiftPacActivity_ extends SearchGiftPacActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    /**
     * Created in the constructor on the main looper, so posted work runs on the UI thread
     * whichever thread calls showEvent or showGift.
     */
    private Handler mainHandler;

    public SearchGiftPacActivity_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registration goes to whichever notifier is current, so this must run while lifecycleHelper
     * is swapped in. The input method manager is fetched here so it is set before the parent's
     * onCreate runs.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced; putting that one back after
        // super.onCreate confines the swap to this activity's creation.
        OnViewChangedNotifier previousLifecycleHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper);
        // Inflating here, after the parent onCreate, triggers notifyViewChanged and thus
        // onViewChanged, so the view fields are still null while the parent onCreate runs.
        setContentView(R.layout.act_search_gift_package);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so content replaced at any later time is rebound
        // to the new views in the same way.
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
        // Only below platform version 5 does this intercept the key code handled here, calling
        // onBackPressed on the first press and ignoring auto-repeats; the event still goes to the
        // parent handler in every case.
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
        // Each lookup may return null if the id is absent from the inflated layout; the fields are
        // assigned anyway, and listeners below are attached only to views that were found.
        stickyListView = (StickyListHeadersListView) finder.findViewById(R.id.stickyList);
        listView = (ListView) finder.findViewById(R.id.lvSearch);
        searchLayout = (LinearLayout) finder.findViewById(R.id.llSearch);
        searchText = (TextView) finder.findViewById(R.id.textViewSearch);
        loadView = (LoadingView) finder.findViewById(R.id.loadView);
        deleteView = (ImageView) finder.findViewById(R.id.delete);
        backView = (ImageView) finder.findViewById(R.id.rlBack);
        keyEditText = (BaseEditText) finder.findViewById(R.id.editTextKey);
        if(backView != null) {
            backView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        if(searchText != null) {
            searchText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSearchClick();
                }
            });
        }
        // The clear control is not kept in a field; it is looked up only to attach its click
        // handler.
        View view = finder.findViewById(R.id.tvClear);
        if(view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClearClick();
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
        // Looks up the same id as keyEditText again, as a plain TextView, and holds it final so
        // the watcher can pass it back to onKeywordChanged.
        final TextView keyText = (TextView) finder.findViewById(R.id.editTextKey);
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
                    // The argument order differs from the callback's, with before ahead of start,
                    // so replacing 2 characters at offset 3 with 5 arrives as (s, keyText, 2, 3,
                    // 5).
                    onKeywordChanged(s, keyText, before, start, count);
                }

            });
        }
        // Runs last so the parent can rely on every field above having been assigned.
        updateViews();
    }

    @Override
    public void showEvent(final Response event) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Posting makes showEvent return at once; the parent's showEvent runs later on the
                // main thread with the captured event.
                SearchGiftPacActivity_.super.showEvent(event);
            }

        });
    }

    @Override
    public void showGift(final CGEntity entity) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                SearchGiftPacActivity_.super.showGift(entity);
            }

        });
    }

    @Override
    public void loadData() {
        // The parent's loadData runs on the executor's thread, so this call returns before loading
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SearchGiftPacActivity_.super.loadData();
                } catch (Throwable throwable) {
                    Thread thread = Thread.currentThread();
                    thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, throwable);
                }
            }

        });
    }
}
