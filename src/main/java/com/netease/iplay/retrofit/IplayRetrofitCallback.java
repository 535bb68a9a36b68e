/*
 * Callback pair for async requests: parsed response on success, IplayException on failure.
 */
package com.netease.iplay.retrofit;

import com.netease.iplay.exception.IplayException;

public abstract class IplayRetrofitCallback<T> {
    public abstract void onSuccess(T response);

    public abstract void onFailed(IplayException iplayException);
}
