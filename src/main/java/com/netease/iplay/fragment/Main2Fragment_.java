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

/**
 * Final subclass of Main2Fragment: reads main_top_height, registers the login receiver, runs init
 * once the view exists, loadPage off the main thread and the view updates on it.
 */
public final class Main2Fragment_
        extends Main2Fragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onLoginStateChangeReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLoginStateChange();
        }
    };
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(onLoginStateChangeReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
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
        main_top_height = getActivity().getResources().getDimension(R.dimen.main_top_height);
        intentFilter1_.addAction("com.netease.iplay.EVENT_LOGIN");
        intentFilter1_.addAction("com.netease.iplay.EVENT_LOGOUT");
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onLoginStateChangeReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    @Override
    public void showSuccess(final List<IndexNewsEntity> datas, final List<IndexNewsEntity> bannerDatas,
            final boolean reloadAll, final int loadingpage) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                Main2Fragment_.super.showSuccess(datas, bannerDatas, reloadAll, loadingpage);
            }
        });
    }

    @Override
    public void showError(final Response notNetWork, final int loadingpage) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                Main2Fragment_.super.showError(notNetWork, loadingpage);
            }
        });
    }

    @Override
    public void manualRefresh() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                Main2Fragment_.super.manualRefresh();
            }
        });
    }

    @Override
    public void loadPage(final boolean onlyLoadDb, final boolean reloadAll, final int loadingpage) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    Main2Fragment_.super.loadPage(onlyLoadDb, reloadAll, loadingpage);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Main2Fragment> {

        @Override
        public Main2Fragment build() {
            Main2Fragment_ fragment_ = new Main2Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
