package com.netease.iplay.request;

/**
 * Result of a startup config request.
 */
public interface ImageCompressCallback<T> {
    void onFailed(Exception e, String result);

    void onSuccess(T result);
}
