/*
 * Two-method callback: onSuccess receives a string result, onFailure an exception with a message.
 */
package com.netease.iplay.common;

public interface HttpCallback {
    void onSuccess(String object);

    void onFailure(Exception e, String msg);
}
