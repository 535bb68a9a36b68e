/*
 * Wraps a result body with a state code. success stores the body under state 0, and notNetWork
 * returns state 2 with the body left null.
 */
package com.netease.iplay.entity;

public class LocalResponse<T> {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_NETWORK = 2;
    public int state;
    public T body;

    public static <T> LocalResponse<T> success(T body) {
        LocalResponse<T> response = new LocalResponse<>();
        response.state = SUCCESS;
        response.body = body;
        return response;
    }

    public static <T> LocalResponse<T> notNetWork() {
        LocalResponse<T> response = new LocalResponse<>();
        response.state = ERROR_NO_NETWORK;
        return response;
    }
}
