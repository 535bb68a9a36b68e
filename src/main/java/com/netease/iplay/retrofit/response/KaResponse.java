/*
 * Server envelope with a numeric code, compared against SUCCESS (0), and a typed info payload.
 */
package com.netease.iplay.retrofit.response;

public class KaResponse<T> {
    public static final int SUCCESS = 0;
    public int code;
    public T info;
}
