package com.netease.iplay.data;

/**
 * Result of a DataManager request, on the main thread.
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onFailure(Exception e, String msg);
}
