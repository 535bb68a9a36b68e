/*
 * Adds view binding, login refresh and thread routing to the card detail fragment. onCreate reads
 * dimensions, colors and the input method service, adds the login action to the filter and
 * registers this fragment as a view listener. It then registers a receiver on the activity that
 * calls refreshAll, and onDestroy unregisters that receiver. After onViewCreated, onViewChanged
 * attaches the click, item-click and text-change handlers. Calls such as fetchDetail, claimCard
 * and submitLottery run on a background executor. Methods such as bindDetail, onGotResult and
 * handleError are posted to the main looper.
 */
package com.netease.iplay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.entity.GotGiftPackageEntity;
import com.netease.iplay.entity.OtherCardOfThisGameEntity;
import com.netease.iplay.entity.TaoHaoEntity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ClickableViewAccessibility")
public final class CardDetailFragment_
    extends CardDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires for each broadcast that matches the filter, which here means the login action
            // added in injectExtras.
            CardDetailFragment_.this.refreshAll();
        }

    }
    ;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        Activity context = getActivity();
        // Registered only after injectExtras has added the action, so the filter already matches
        // login broadcasts. The receiver stays on the activity until onDestroy.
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
        // There is no fallback layout. If the base class returns null, findViewById yields null
        // for every id and onViewChanged attaches nothing.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources res = getActivity().getResources();
        // Resources are read before the base onCreate, so these fields are already set while it
        // runs.
        circleWidth = res.getDimension(R.dimen.car_detail_bg_height);
        statusColor = res.getColor(R.color.status_bottom_text_color_black);
        highlightColor = res.getColor(R.color.status_bottom_text_left_white);
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        intentFilter.addAction("com.netease.iplay.EVENT_LOGIN");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            View view = hasViews.findViewById(R.id.canYuYaoHao);
            // Each handler is attached only when its view is in the layout. A missing id silently
            // leaves that action unbound.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CardDetailFragment_.this.handleYaohaoClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.linearStatus);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CardDetailFragment_.this.handleStatusClick();
                    }

                }
                );
            }
        }
        {
            AdapterView<?> adapterView = ((AdapterView<?> ) hasViews.findViewById(R.id.myListView));
            if (adapterView!= null) {
                adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
                        // The adapter item at the clicked position is cast to
                        // OtherCardOfThisGameEntity. An adapter holding any other item type would
                        // throw ClassCastException here.
                        CardDetailFragment_.this.openOtherCard(((OtherCardOfThisGameEntity) parent.getAdapter().getItem(position)));
                    }

                }
                );
            }
        }
        {
            TextView textView = ((TextView) hasViews.findViewById(R.id.times));
            if (textView!= null) {
                final TextWatcher textWatcherD = new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only afterTextChanged forwards, passing the edited text once the change
                        // is complete. The other two callbacks do nothing.
                        CardDetailFragment_.this.onTimesChanged(s);
                    }

                }
                ;
                textView.addTextChangedListener(textWatcherD);
            }
        }
    }

    @Override
    public void onDestroy() {
        Activity context = getActivity();
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so each onCreate must be matched by exactly one
        // onDestroy.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base handling. For example, request code 0 triggers reload, while code 3
        // gets nothing beyond super.
        switch (requestCode) {
            case (0):
                reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void openSuccessPage(final GotGiftPackageEntity giftEntity) {
        // UI-facing methods are posted to the main looper, so background work may call them
        // directly. The base method runs later, in post order, after the caller has returned.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardDetailFragment_.super.openSuccessPage(giftEntity);
            }

        });
    }

    @Override
    public void showLoadError() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardDetailFragment_.super.showLoadError();
            }

        });
    }

    @Override
    public void onGotResult(final GotGiftPackageEntity gift, final TaoHaoEntity taoHaoEntity) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardDetailFragment_.super.onGotResult(gift, taoHaoEntity);
            }

        });
    }

    @Override
    public void openTaohaoPage(final TaoHaoEntity taoHaoEntity) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardDetailFragment_.super.openTaohaoPage(taoHaoEntity);
            }

        });
    }

    @Override
    public void bindDetail() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardDetailFragment_.super.bindDetail();
            }

        });
    }

    @Override
    public void handleError(final Response error) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardDetailFragment_.super.handleError(error);
            }

        });
    }

    @Override
    public void bindStatus() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardDetailFragment_.super.bindStatus();
            }

        });
    }

    @Override
    public void showCredit(final int credit) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                CardDetailFragment_.super.showCredit(credit);
            }

        });
    }

    @Override
    public void loadCredit() {
        // Runs the base body on BackgroundExecutor with no delay, so the calling thread is not
        // blocked. Anything thrown goes to the default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CardDetailFragment_.super.loadCredit();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void submitLottery(final String times) {
        // times is captured as a final, so the worker submits the value given at call time.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CardDetailFragment_.super.submitLottery(times);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestTaohao() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CardDetailFragment_.super.requestTaohao();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void claimCard() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CardDetailFragment_.super.claimCard();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void fetchDetail(final boolean pullToRefresh) {
        // pullToRefresh is captured per call. Two quick calls with true and false queue two
        // independent tasks, each with its own flag.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CardDetailFragment_.super.fetchDetail(pullToRefresh);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
