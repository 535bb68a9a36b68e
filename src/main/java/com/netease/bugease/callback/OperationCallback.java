package com.netease.bugease.callback;

/**
 * Told by the report sender how a send goes; the float button shows it.
 */
public abstract class OperationCallback {
    public abstract void onSendStart();

    public abstract void onSendFail(Object result);

    public abstract void onSendSuccess(Object result);
}
