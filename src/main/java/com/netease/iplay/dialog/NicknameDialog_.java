/*
 * Binds the nickname dialog's arguments and views. onCreate makes a private notifier current, then
 * registers this dialog as a listener and reads the USER_INFO argument before the base onCreate.
 * Once onViewCreated fires, the notifier calls onViewChanged, which fills the view fields and then
 * calls refresh. fetchExtraNicknames moves the base work onto a background executor, so the caller
 * returns at once.
 */
package com.netease.iplay.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.UserInfoEntity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NicknameDialog_
    extends NicknameDialog
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the view stored by onCreateView. Before that view exists, or after
        // onDestroyView, every id yields null instead of an exception.
        return ((rootView) == null)?null:rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the base class builds no view. attachToRoot is false because the
            // fragment machinery adds the returned view to its container.
            rootView = inflater.inflate(R.layout.dailog_nickname, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root stops later lookups from reaching a view that has been torn down.
        rootView = null;
        super.onDestroyView();
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before the base onCreate, so userInfo is already set while it runs.
        loadUserInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        welcomeText = ((TextView) hasViews.findViewById(R.id.textViewWelcom));
        kidNicknameText = ((TextView) hasViews.findViewById(R.id.textViewKID));
        pidNicknameText = ((TextView) hasViews.findViewById(R.id.textViewPID));
        kidNicknameRow = hasViews.findViewById(R.id.linearlayoutKID);
        pidNicknameRow = hasViews.findViewById(R.id.linearlayoutPID);
        avatarView = ((ImageView) hasViews.findViewById(R.id.imageViewMyphoto));
        // refresh runs only after every field is assigned. A field is null if the layout lacks
        // that id.
        refresh();
    }

    private void loadUserInfo() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // Only a present key overwrites userInfo. With no arguments, or with no such key, the
            // field keeps its earlier value.
            if (args.containsKey("USER_INFO")) {
                this.userInfo = ((UserInfoEntity) args.getSerializable("USER_INFO"));
            }
        }
    }

    @Override
    public void fetchExtraNicknames() {
        // The task is queued with a 1000 ms delay, so the base work starts about a second after
        // the call and off the calling thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 1000, "") {


            @Override
            public void execute() {
                try {
                    NicknameDialog_.super.fetchExtraNicknames();
                } catch (Throwable e) {
                    // Anything thrown on the worker goes to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
