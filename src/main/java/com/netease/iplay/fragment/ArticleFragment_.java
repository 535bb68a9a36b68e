/*
 * Subclass of ArticleFragment that wires it into the fragment lifecycle and routes its calls to
 * the right threads. During onCreate it reads the top background height into tog_height, adds the
 * category-collection change action to its filter, and registers a receiver that calls
 * upodateData; onDestroy unregisters that receiver. It keeps the root view from onCreateView so
 * findViewById searches only inside it. showSuccess, updateColl and showError are posted to the
 * main looper, and loadPage runs on BackgroundExecutor; each then delegates to the superclass.
 * Instances come from builder(), which attaches the collected arguments.
 */
package com.netease.iplay.fragment;

import android.annotation.SuppressLint;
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
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams") public final class ArticleFragment_
    extends com.netease.iplay.fragment.ArticleFragment
    implements HasViews
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver upodateDataReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArticleFragment_.this.upodateData();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in while init_ and super.onCreate run, so
        // listeners registered during creation attach to onViewChangedNotifier_; the previous
        // notifier is put back at the end so an outer creation in progress is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before registration because it adds the action to intentFilter1_; a
        // filter with no action matches no broadcast, so registering first would leave the
        // receiver deaf.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity, so it has to be paired with the unregisterReceiver in
        // onDestroy or the activity keeps a reference to this fragment.
        getActivity().registerReceiver(upodateDataReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, since contentView_ is only set
        // between those two calls.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        tog_height = getActivity().getResources().getDimension(R.dimen.jingxuan_top_bg_height);
        intentFilter1_.addAction("com.netease.iplay.EVENT_CATECOLL_CHANGE");
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the listeners collected during onCreate that the view hierarchy now exists and can
        // be looked up through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(upodateDataReceiver_);
        super.onDestroy();
    }

    /**
     * Bound to the main looper, so every runnable posted below runs on the UI thread whatever
     * thread called the override.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void showSuccess(final List<IndexNewsEntity> datas, final boolean reloadAll, final int loadingpage) {
        // The call returns at once and the superclass method runs later on the main thread, so a
        // background loadPage can call it and touch views through it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ArticleFragment_.super.showSuccess(datas, reloadAll, loadingpage);
            }
        });
    }

    @Override
    public void updateColl(final int type) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ArticleFragment_.super.updateColl(type);
            }
        });
    }

    @Override
    public void showError(final Response notNetWork, final int loadingpage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ArticleFragment_.super.showError(notNetWork, loadingpage);
            }
        });
    }

    @Override
    public void loadPage(final boolean onlyLoadDb, final boolean reloadAll, final int loadingpage) {
        // loadPage returns immediately; the superclass load runs on the executor's thread, off the
        // UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleFragment_.super.loadPage(onlyLoadDb, reloadAll, loadingpage);
                } catch (Throwable e) {
                    // Any failure is handed to the default uncaught-exception handler, not thrown
                    // out of execute.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ArticleFragment>
    {


        @Override
        public ArticleFragment build() {
            // Builds this subclass, not the bare ArticleFragment, so the receiver and thread
            // routing above are in effect, then attaches the builder's args.
            ArticleFragment_ fragment_ = new ArticleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
