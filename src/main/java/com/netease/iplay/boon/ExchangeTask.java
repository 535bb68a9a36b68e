package com.netease.iplay.boon;

import android.content.Context;

import com.netease.iplay.boon.entity.ExchangeInfo;

/**
 * Exchanges a physical prize's code: CheckCodeTask looks it up and routes it (the address page for
 * a prize not exchanged yet, its state page once this user exchanged it, the messages otherwise).
 * The listener gets the info, or null when the lookup failed.
 */
public class ExchangeTask extends CheckCodeTask {

    /**
     * Callers override the one of the two they use.
     */
    public interface ExchangeListener {
        default void onExchanged(ExchangeInfo info) {
        }

        default void onExchangeFinished(ExchangeInfo info) {
        }
    }

    public ExchangeTask(Context context) {
        super(context);
    }

    public void setListener(final ExchangeListener listener) {
        setListener(new OnQueryFinishedListener() {
            @Override
            public void onQueryFinished(ExchangeInfo info) {
                listener.onExchanged(info);
                listener.onExchangeFinished(info);
            }
        });
    }
}
