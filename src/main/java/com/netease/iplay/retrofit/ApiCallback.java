package com.netease.iplay.retrofit;

import com.netease.iplay.exception.IplayException;

/**
 * Result callback: onFailed gets an IplayException, onSuccess the data. Callers override either
 * onFailed or onFailure; onFailed hands the exception on to onFailure.
 */
public abstract class ApiCallback<T> {

    public void onFailed(IplayException exception) { onFailure(exception); }

    public void onFailure(IplayException exception) {}

    public abstract void onSuccess(T data);
}
