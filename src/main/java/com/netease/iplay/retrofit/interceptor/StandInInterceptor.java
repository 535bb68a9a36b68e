package com.netease.iplay.retrofit.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the JVM system property iplay.standin is set (e.g. "http://127.0.0.1:4567"), sends every
 * request to that scheme/host/port with path and query kept and the original host in the header
 * X-Original-Host. Unset, requests go to their own URLs.
 */
public class StandInInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String standIn = System.getProperty("iplay.standin");
        if (standIn == null || standIn.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.get(standIn);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url)
                .header("X-Original-Host", request.url().host()).build());
    }
}
