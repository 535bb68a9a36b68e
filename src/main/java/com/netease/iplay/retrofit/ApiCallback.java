package com.netease.iplay.retrofit;

import com.netease.iplay.exception.IplayException;

/**
 * Result callback: onFailed gets an IplayException, onSuccess the data.
 */
public abstract class ApiCallback<T> {

    public abstract void onFailed(IplayException exception);

    public abstract void onSuccess(T data);
}
