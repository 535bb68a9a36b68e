/*
 * Keeps the gift fragment's game list in step with login. The login action is added to the filter
 * before the base onCreate, and a receiver calling refreshGameList is registered on the activity
 * afterwards. onDestroy removes that receiver. loadFollowedGames runs the base method on a
 * background executor. The view from onCreateView backs findViewById until onDestroyView clears
 * it.
 */
package com.netease.iplay.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftFragment_
    extends GiftFragment
    implements HasViews
{

    private View rootView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for each broadcast matching the filter, which here means the login action only.
            GiftFragment_.this.refreshGameList();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Activity context = getActivity();
        // Registration follows injectExtras, so the filter already holds the action. The receiver
        // stays on the activity until onDestroy.
        context.registerReceiver(receiver, intentFilter);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public View findViewById(int id) {
        return ((rootView) == null)?null:rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // No fallback inflate: a null from the base leaves findViewById returning null for every
        // id.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void injectExtras(Bundle savedInstanceState) {
        intentFilter.addAction("com.netease.iplay.EVENT_LOGIN");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onDestroy() {
        Activity context = getActivity();
        // Undoes the onCreate registration. It must happen exactly once per registration, since
        // unregistering an unknown receiver throws IllegalArgumentException.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void loadFollowedGames() {
        // The base loading runs off the calling thread with no delay. Anything it throws goes to
        // the default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GiftFragment_.super.loadFollowedGames();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
