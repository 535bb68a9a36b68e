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
import com.netease.iplay.entity.TaskEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of the older me tab MeFragment: registers its login, credit-task and message
 * receivers from onCreate to onDestroy, binds the clicks of its rows and buttons, runs init once
 * the view exists, the requests off the main thread and the view updates on it, and hands the
 * picture and crop results (requests 1 and 2) to their methods.
 */
public final class MeFragment_
        extends MeFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onLoginSateChangeReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MeFragment_.this.onLoginSateChange();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onCreditTaskChangeReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MeFragment_.this.onCreditTaskChange();
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver clearMesReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MeFragment_.this.clearMes();
        }
    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver hasNewMesReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MeFragment_.this.hasNewMes();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(onLoginSateChangeReceiver_, intentFilter1_);
        getActivity().registerReceiver(onCreditTaskChangeReceiver_, intentFilter2_);
        getActivity().registerReceiver(clearMesReceiver_, intentFilter3_);
        getActivity().registerReceiver(hasNewMesReceiver_, intentFilter4_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("com.netease.iplay.EVENT_LOGIN");
        intentFilter1_.addAction("com.netease.iplay.EVENT_LOGOUT");
        intentFilter2_.addAction("com.netease.iplay.EVENT_CREDIT_TASK_CHANGE");
        intentFilter2_.addAction("com.netease.iplay.EVENT_LOGIN");
        intentFilter3_.addAction("com.netease.iplay.EVENT_MES_CLEAR");
        intentFilter4_.addAction("EVENT_HAS_NEW_MESSAGE");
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

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onLoginSateChangeReceiver_);
        getActivity().unregisterReceiver(onCreditTaskChangeReceiver_);
        getActivity().unregisterReceiver(clearMesReceiver_);
        getActivity().unregisterReceiver(hasNewMesReceiver_);
        super.onDestroy();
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
    public void onViewChanged(HasViews hasViews) {
        bind(hasViews, R.id.settingRow1, new Runnable() { public void run() { onSettingRowClick(); } });
        bind(hasViews, R.id.loginView, new Runnable() { public void run() { onLoginViewClick(); } });
        bind(hasViews, R.id.mybtn1, new Runnable() { public void run() { cardBtnClick(); } });
        bind(hasViews, R.id.mybtn2, new Runnable() { public void run() { boonBtnClick(); } });
        bind(hasViews, R.id.mybtn3, new Runnable() { public void run() { messgeBtnClick(); } });
        bind(hasViews, R.id.mybtn4, new Runnable() { public void run() { taskBtnClick(); } });
        bind(hasViews, R.id.collectRow, new Runnable() { public void run() { collectClick(); } });
        bind(hasViews, R.id.subbtn1, new Runnable() { public void run() { onMyCardBtnClick(); } });
        bind(hasViews, R.id.subbtn2, new Runnable() { public void run() { onMyBoonBtnClick(); } });
        bind(hasViews, R.id.myGamesRow, new Runnable() { public void run() { onMyGamesRowBtnClick(); } });
        bind(hasViews, R.id.imageViewMyphoto, new Runnable() { public void run() { onChangePhotoClick(); } });
        init();
    }

    private static void bind(HasViews hasViews, int id, final Runnable click) {
        View view = hasViews.findViewById(id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.run();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                onZoomResult(resultCode, data);
                break;
            case 1:
                onSelectPicResult(resultCode, data);
                break;
        }
    }

    @Override
    public void updateRead() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MeFragment_.super.updateRead();
            }
        });
    }

    @Override
    public void getGreditTaskSuccess(final TaskEntity taskEntity) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MeFragment_.super.getGreditTaskSuccess(taskEntity);
            }
        });
    }

    @Override
    public void saveUserInfoSuccess() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MeFragment_.super.saveUserInfoSuccess();
            }
        });
    }

    @Override
    public void saveUserInfoFail(final Response response) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MeFragment_.super.saveUserInfoFail(response);
            }
        });
    }

    @Override
    public void getUnReadMes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MeFragment_.super.getUnReadMes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void saveUserInfo(final String successURL) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MeFragment_.super.saveUserInfo(successURL);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MeFragment> {

        @Override
        public MeFragment build() {
            MeFragment_ fragment_ = new MeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
