/*
 * Wraps MeFragment with four broadcast receivers, view click bindings and thread routing for
 * several of its methods. The constructor builds empty intent filters, their receivers and a
 * main-looper Handler. onCreate adds each filter's actions, registers the receivers with the host
 * activity, and enlists this fragment in viewHelper. onViewCreated then fires onViewChanged, which
 * binds click handlers and calls refresh(). The overridden UI methods post the superclass body to
 * the main thread, while saveAvatarUrl runs it on BackgroundExecutor. Receivers stay registered
 * from onCreate until onDestroy, so their callbacks can arrive while no view exists.
 */
package com.netease.iplay.mine;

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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeFragment_
    extends MeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the active notifier in onCreate; notified once
     * per view creation in onViewCreated.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    /**
     * Holds whatever super.onCreateView returned; it is null before the view exists and after
     * onDestroyView, and findViewById returns null in both cases.
     */
    private View rootView;

    /**
     * Filters start with no actions; registerFilters fills them in during onCreate, before any
     * receiver is registered with them.
     */
    public MeFragment_() {
        creditFilter = new IntentFilter();
        creditReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                // Runs for both the credit-task-change and the login action, because creditFilter
                // carries both.
                refreshVersionHint();
            }

        }
;
        messageFilter = new IntentFilter();
        messageReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                showMessageDot();
            }

        }
;
        loginFilter = new IntentFilter();
        loginReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                updateLoginState();
            }

        }
;
        clearFilter = new IntentFilter();
        clearReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                hideMessageDot();
            }

        }
;
        // Bound to the main looper, so every Runnable posted by the overrides below runs on the UI
        // thread, whichever thread made the call.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper the current notifier so the registerOnViewChangedListener call inside
        // registerFilters lands in it; the previous notifier is put back afterwards.
        OnViewChangedNotifier state = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Must run before the registerReceiver calls, since a receiver registered with an empty
        // filter would match nothing.
        registerFilters(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the host activity rather than tied to the view, so these receivers outlive
        // onDestroyView and are released only in onDestroy.
        getActivity().registerReceiver(creditReceiver, creditFilter);
        getActivity().registerReceiver(messageReceiver, messageFilter);
        getActivity().registerReceiver(loginReceiver, loginFilter);
        getActivity().registerReceiver(clearReceiver, clearFilter);
        OnViewChangedNotifier.replaceNotifier(state);
    }

    /**
     * Used by onViewChanged through HasViews; lookups before onCreateView or after onDestroyView
     * find nothing.
     */
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    /**
     * Besides adding actions, this enlists the fragment as a view-changed listener. A login
     * broadcast matches both creditFilter and loginFilter, so it triggers refreshVersionHint and
     * updateLoginState.
     */
    private void registerFilters(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        creditFilter.addAction("com.netease.iplay.EVENT_CREDIT_TASK_CHANGE");
        creditFilter.addAction("com.netease.iplay.EVENT_LOGIN");
        messageFilter.addAction("EVENT_HAS_NEW_MESSAGE");
        loginFilter.addAction("com.netease.iplay.EVENT_LOGIN");
        loginFilter.addAction("com.netease.iplay.EVENT_LOGOUT");
        clearFilter.addAction("com.netease.iplay.EVENT_MES_CLEAR");
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView was set in onCreateView, so the lookups in onViewChanged can find
        // the inflated views.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews sourceView) {
        // Each lookup is null-checked, so a layout lacking one of these ids just leaves that
        // action unbound instead of failing.
        View view = sourceView.findViewById(R.id.bbsRecordBtn);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openRecentRead();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.myCardBtn);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openMyCard();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.myBoonBtn);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openBoonRecord();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.myGamesRowBtn);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openFollow();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.imageViewMyphoto);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    pickAvatar();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.messegeBtn);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openMessages();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.settingRow);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openSettings();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.loginView);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openLogin();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.collectBtn);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openCollection();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.taskBtn);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openTasks();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.boon);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openWelfare();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.helpRow);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openForum();
                }

            }
);
        }
        view = sourceView.findViewById(R.id.card);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View paramAnonymousView) {
                    openCardView();
                }

            }
);
        }
        // Called after all click handlers are bound, and again each time the view is recreated.
        refresh();
    }

    public void onDestroy() {
        // Mirrors the four registrations in onCreate, and runs before super.onDestroy while
        // getActivity() is still available.
        getActivity().unregisterReceiver(creditReceiver);
        getActivity().unregisterReceiver(messageReceiver);
        getActivity().unregisterReceiver(loginReceiver);
        getActivity().unregisterReceiver(clearReceiver);
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes to the pick handler and 2 to the crop handler; any other code is
        // only passed to super.
        switch (requestCode) {
            case 1:
                handlePickResult(resultCode, data);
                break;
            case 2:
                handleCropResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public void updateMessageDot() {
        // The call returns at once and the superclass body runs later on the UI thread, so callers
        // must not rely on its effects being visible on return.
        mainHandler.post(new Runnable() {

            public void run() {
                MeFragment_.super.updateMessageDot();
            }

        }
);
    }

    public void showTaskCredit(final TaskEntity item) {
        mainHandler.post(new Runnable() {

            public void run() {
                MeFragment_.super.showTaskCredit(item);
            }

        }
);
    }

    public void showError(final Response result) {
        mainHandler.post(new Runnable() {

            public void run() {
                MeFragment_.super.showError(result);
            }

        }
);
    }

    public void refreshUserInfo() {
        mainHandler.post(new Runnable() {

            public void run() {
                MeFragment_.super.refreshUserInfo();
            }

        }
);
    }

    public void saveAvatarUrl(final String avatarUrl) {
        // Runs the superclass body off the UI thread; any Throwable it raises is handed to the
        // thread's default uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    MeFragment_.super.saveAvatarUrl(avatarUrl);
                    return;
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    /**
     * Fields assigned in the constructor; the four receivers pair with the four filters above.
     */
    private IntentFilter creditFilter;
    private BroadcastReceiver creditReceiver;
    private IntentFilter messageFilter;
    private BroadcastReceiver messageReceiver;
    private IntentFilter loginFilter;
    private BroadcastReceiver loginReceiver;
    private IntentFilter clearFilter;
    private BroadcastReceiver clearReceiver;
    private Handler mainHandler;

}
