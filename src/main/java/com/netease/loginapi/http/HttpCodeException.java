package com.netease.loginapi.http;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

/**
 * HTTP 状态码不在 200..300 之间。
 */
public class HttpCodeException extends Exception {

    private final StatusLine statusLine;
    private final HttpEntity entity;

    public HttpCodeException(StatusLine statusLine, HttpEntity entity) {
        super(String.valueOf(statusLine));
        this.statusLine = statusLine;
        this.entity = entity;
    }

    public int getStatusCode() {
        return statusLine.getStatusCode();
    }
}
