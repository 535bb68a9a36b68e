/*
 * Subclass that gives ItemFragment its runtime behaviour. It copies the TOPIC_ID and
 * TOPIC_FORCE_LOAD arguments into topicId and forceLoad, runs onLoginStateChange on login and
 * logout broadcasts, and calls init once the view is created. loadPage is moved onto
 * BackgroundExecutor while showSuccess and showError are posted to the main looper, so the store
 * and network work in ItemFragment stays off the UI thread and its results update views on it. The
 * receiver is active from onCreate to onDestroy, and instances come from builder().
 */
package com.netease.iplay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.api.Response;
import com.netease.iplay.entity.IndexNewsEntity;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemFragment_
        extends ItemFragment
        implements HasViews, OnViewChangedListener {

    public static final String TOPIC_ID_ARG = "TOPIC_ID";
    /**
     * Read back with getSerializable because the builder stores it with putSerializable, which
     * lets a null Boolean pass through.
     */
    public static final String FORCE_LOAD_ARG = "TOPIC_FORCE_LOAD";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onLoginStateChangeReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLoginStateChange();
        }
    };
    /**
     * Main-looper handler that moves the show calls onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration in init_ lands on it, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; the receiver is on the Activity, so broadcasts
        // arrive for the whole fragment lifetime, including while no view exists.
        getActivity().registerReceiver(onLoginStateChangeReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null outside the view's lifetime, between onDestroyView and the next onCreateView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown, so later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        intentFilter1_.addAction("com.netease.iplay.EVENT_LOGIN");
        intentFilter1_.addAction("com.netease.iplay.EVENT_LOGOUT");
        // Registration order inside init_ does not matter, as long as it happens while this
        // fragment's notifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged and so to init, which by then can use the views found in
        // onInitView and the injected arguments.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field unchanged.
            if (args_.containsKey(TOPIC_ID_ARG)) {
                topicId = args_.getString(TOPIC_ID_ARG);
            }
            if (args_.containsKey(FORCE_LOAD_ARG)) {
                forceLoad = ((Boolean) args_.getSerializable(FORCE_LOAD_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onLoginStateChangeReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init runs on every view creation, so a recreated view gets a new news set, a new adapter
        // and a fresh first load.
        init();
    }

    @Override
    public void showSuccess(final List<IndexNewsEntity> datas, final boolean reloadAll, final int loadingpage) {
        // Posting defers the update even on the main thread, so it runs after the background
        // load's call has returned.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ItemFragment_.super.showSuccess(datas, reloadAll, loadingpage);
            }
        });
    }

    @Override
    public void showError(final Response notNetWork, final int loadingpage) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ItemFragment_.super.showError(notNetWork, loadingpage);
            }
        });
    }

    @Override
    public void loadPage(final boolean onlyLoadDb, final boolean reloadAll, final int loadingpage) {
        // Each call becomes its own background task; the synchronized loadPage in ItemFragment
        // keeps these tasks from overlapping.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ItemFragment_.super.loadPage(onlyLoadDb, reloadAll, loadingpage);
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler instead of being lost
                    // on the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ItemFragment> {

        @Override
        public ItemFragment build() {
            // Always creates ItemFragment_, so the wiring above applies to every fragment made by
            // the builder.
            ItemFragment_ fragment_ = new ItemFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ topicId(String topicId) {
            args.putString(TOPIC_ID_ARG, topicId);
            return this;
        }

        /**
         * Passing null, or not calling this at all, leaves forceLoad null, which init treats like
         * false.
         */
        public FragmentBuilder_ forceLoad(Boolean forceLoad) {
            args.putSerializable(FORCE_LOAD_ARG, forceLoad);
            return this;
        }
    }
}
