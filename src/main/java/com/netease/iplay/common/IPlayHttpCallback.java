/*
 * Implements both HttpCallback methods as empty bodies, so an instance ignores both outcomes and a
 * subclass can override just one.
 */
package com.netease.iplay.common;

public class IPlayHttpCallback implements HttpCallback {
    @Override
    public void onSuccess(String object) {

    }

    @Override
    public void onFailure(Exception e, String msg) {

    }
}
