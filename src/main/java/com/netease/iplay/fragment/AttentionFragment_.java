/*
 * Subclass of AttentionFragment that wires it up at runtime. It copies the TOPIC_ID argument into
 * topicId and keeps two broadcast receivers registered from onCreate to onDestroy: one for
 * attention changes and one for login and logout. Once the view exists, it binds the addBtn click.
 * loadPage is pushed onto BackgroundExecutor, while the show methods are posted to the main
 * looper, so the superclass loads data off the UI thread and updates views on it. Instances come
 * from builder(), which puts the topic id into the arguments Bundle before the fragment is
 * attached.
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

import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.entity.IndexNewsEntity;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttentionFragment_
        extends AttentionFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder and injectFragmentArguments_; both must use the same string
     * or topicId is never filled.
     */
    public static final String TOPIC_ID_ARG = "TOPIC_ID";
    private View contentView_;
    /**
     * Collects view-changed listeners while onCreate runs; it is fired from onViewCreated, so
     * onViewChanged runs only once the content view can be searched.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its action in init_, which runs before onCreate hands the filter to registerReceiver;
     * an empty filter would match no broadcast.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onAttentionChangesReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAttentionChanges();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLoginStateChangeReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLoginStateChange();
        }
    };
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread calls
     * the show methods.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that init_ registers this fragment on it;
        // restoring the previous notifier at the end leaves any outer one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so topicId and both intent filters are set before the
        // superclass does its own setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the Activity, so the receivers stay active until the matching unregister
        // calls in onDestroy.
        getActivity().registerReceiver(onAttentionChangesReceiver_, intentFilter1_);
        getActivity().registerReceiver(onLoginStateChangeReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the null check in
        // onViewChanged depends on this.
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
        // Cleared before super.onDestroyView, so lookups made during teardown find nothing rather
        // than stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        intentFilter1_.addAction("com.netease.iplay.EVENT_ATTENTIONCHANGES_CHANGE");
        intentFilter2_.addAction("com.netease.iplay.EVENT_LOGIN");
        intentFilter2_.addAction("com.netease.iplay.EVENT_LOGOUT");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the superclass has handled the new view, so the click listener
        // is attached to the current view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view = hasViews.findViewById(R.id.addBtn);
        // If the layout has no addBtn, no click listener is set and nothing fails.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addBtnClick();
                }
            });
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no TOPIC_ID key, topicId keeps the value it already had.
        if (args_ != null) {
            if (args_.containsKey(TOPIC_ID_ARG)) {
                topicId = args_.getString(TOPIC_ID_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the two registrations in onCreate and runs before the superclass teardown.
        getActivity().unregisterReceiver(onAttentionChangesReceiver_);
        getActivity().unregisterReceiver(onLoginStateChangeReceiver_);
        super.onDestroy();
    }

    @Override
    public void showEmpty(final int loadingpage) {
        // The call runs later from the main queue, even when the caller is already on the UI
        // thread, so background loadPage can call it directly.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AttentionFragment_.super.showEmpty(loadingpage);
            }
        });
    }

    @Override
    public void showError(final Response notNetWork, final int loadingpage) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AttentionFragment_.super.showError(notNetWork, loadingpage);
            }
        });
    }

    @Override
    public void showSuccess(final List<IndexNewsEntity> datas, final boolean reloadAll, final int loadingpage) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AttentionFragment_.super.showSuccess(datas, reloadAll, loadingpage);
            }
        });
    }

    @Override
    public void showAttentions() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AttentionFragment_.super.showAttentions();
            }
        });
    }

    @Override
    public void loadPage(final boolean attentionOnlyDb, final boolean newsOnlyDb, final boolean reloadAll, final int loadingpage) {
        // Each call becomes a separate task with delay 0, so the superclass load runs on a pool
        // thread rather than the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AttentionFragment_.super.loadPage(attentionOnlyDb, newsOnlyDb, reloadAll, loadingpage);
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler, so a failed
                    // load is reported as an uncaught error instead of being lost on the pool
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AttentionFragment> {

        @Override
        public AttentionFragment build() {
            // Always builds the AttentionFragment_ subclass, so the receivers and thread hops
            // above are active even though the declared return type is AttentionFragment.
            AttentionFragment_ fragment_ = new AttentionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Chainable setter that stores topicId under TOPIC_ID_ARG for injectFragmentArguments_ to
         * read back.
         */
        public FragmentBuilder_ topicId(String topicId) {
            args.putString(TOPIC_ID_ARG, topicId);
            return this;
        }
    }
}
