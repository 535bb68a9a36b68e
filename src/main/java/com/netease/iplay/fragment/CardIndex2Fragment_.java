/*
 * Routes the card index fragment's work between threads. loadPage runs the base loader on a
 * background executor, while showError and onCardsLoaded are posted to the main looper. The root
 * view returned by the base onCreateView backs findViewById. onViewCreated notifies the notifier
 * that was current during onCreate.
 */
package com.netease.iplay.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.api.Response;
import com.netease.iplay.entity.CardEntity;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class CardIndex2Fragment_
    extends CardIndex2Fragment
    implements HasViews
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
        // Returns null until onCreateView has stored a view, and again after onDestroyView clears
        // it.
        return ((rootView) == null)?null:rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // No layout is inflated here, so a null from the base class leaves rootView null and every
        // lookup empty.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void injectExtras(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void showError(final Response error) {
        // Posting lets background work report errors directly. The base showError runs later on
        // the main thread with the captured response.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardIndex2Fragment_.super.showError(error);
            }

        });
    }

    @Override
    public void onCardsLoaded(final List<CardEntity> cards) {
        // Only the list reference is captured. Changes made to the same list before the post runs
        // are seen by the base method.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardIndex2Fragment_.super.onCardsLoaded(cards);
            }

        });
    }

    @Override
    public void loadPage(final int page) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // page is captured per call. Calls with pages 1 and 2 queue two separate tasks
                    // with no delay.
                    CardIndex2Fragment_.super.loadPage(page);
                } catch (Throwable e) {
                    // Anything thrown while loading goes to the default uncaught-exception handler
                    // rather than vanishing in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
