/*
 * Hooks the column fragment into Android lifecycle and threading: onCreate reads two dimensions,
 * fills three intent filters and registers one broadcast receiver per filter on the activity, and
 * onDestroy unregisters them. Login broadcasts reach loaddata, logout broadcasts reach
 * loadLocalData, and column changes reach updateDatas. The methods that make requests (load,
 * loadingNoData, refreshUpdateNum, upLoadData) each start a BackgroundExecutor task, while
 * UpdateUi, initNoData and showError are posted to the main looper. A call from a background
 * method to a view method therefore hops to the main thread, and the reverse starts a new
 * background task.
 */
package com.netease.iplay.jingxuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.R;
import com.netease.iplay.api.Response;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JingXuanFragment_ extends JingXuanFragment implements HasViews {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver loaddataReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JingXuanFragment_.this.loaddata();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver loadLocalDataReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JingXuanFragment_.this.loadLocalData();
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver updateDatasReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JingXuanFragment_.this.updateDatas();
        }
    };
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        // init_ must run before the registerReceiver calls below, or the filters would have no
        // actions and match no broadcast; tog_height is read later by onInitView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Each receiver is registered with the activity here and unregistered in onDestroy;
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so these calls stay paired.
        getActivity().registerReceiver(loaddataReceiver_, intentFilter1_);
        getActivity().registerReceiver(loadLocalDataReceiver_, intentFilter2_);
        getActivity().registerReceiver(updateDatasReceiver_, intentFilter3_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has stored the view and after onDestroyView has cleared
        // it.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so lookups stop reaching the destroyed view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        mShow_moreBtn_height = (resources_.getDimension(R.dimen.show_moreBtn_height));
        tog_height = (resources_.getDimension(R.dimen.jingxuan_top_bg_height));
        intentFilter1_.addAction("com.netease.iplay.EVENT_LOGIN");
        intentFilter2_.addAction("com.netease.iplay.EVENT_LOGOUT");
        // Two actions share this filter, so either one calls updateDatas.
        intentFilter3_.addAction("com.netease.iplay.EVENT_CATE_CHANGE");
        intentFilter3_.addAction("com.netease.iplay.EVENT_CATECOLL_CHANGE");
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
        getActivity().unregisterReceiver(loaddataReceiver_);
        getActivity().unregisterReceiver(loadLocalDataReceiver_);
        getActivity().unregisterReceiver(updateDatasReceiver_);
        super.onDestroy();
    }

    @Override
    public void initNoData() {
        // handler_ is bound to the main looper, so the base method runs on the UI thread whichever
        // thread calls it; it runs later and reads mCategories and mDatas as they are then.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                JingXuanFragment_.super.initNoData();
            }
        });
    }

    @Override
    public void showError(final Response response) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                JingXuanFragment_.super.showError(response);
            }
        });
    }

    @Override
    public void UpdateUi() {
        // When load calls this from its background task, the UI update is queued here while load
        // goes on to call refreshUpdateNum, which starts its own task, so the two may run in
        // either order.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                JingXuanFragment_.super.UpdateUi();
            }
        });
    }

    @Override
    public void loadingNoData() {
        // Each call starts a separate task; a Throwable from the base method is passed to the
        // default uncaught exception handler instead of ending silently inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    JingXuanFragment_.super.loadingNoData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshUpdateNum() {
        // The base method keeps a reference to the mDatas list that is current when it starts, so
        // it sets update counts on the list it sent, even if a newer load replaces mDatas
        // meanwhile.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    JingXuanFragment_.super.refreshUpdateNum();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void upLoadData(final String data) {
        // The JSON string is captured as a final parameter, so the task posts the value that was
        // passed in.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    JingXuanFragment_.super.upLoadData(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void load() {
        // Keeps the column list request off the main thread; UI changes that follow are routed
        // back through UpdateUi and showError.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    JingXuanFragment_.super.load();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, JingXuanFragment> {

        @Override
        public JingXuanFragment build() {
            // The builder returns this subclass, not the base class, so the receivers and the
            // thread routing above are in place for every fragment it builds.
            JingXuanFragment_ fragment_ = new JingXuanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
