package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException (not served by any registry): a failed request.
 */
public class HttpException extends Exception {

    public HttpException() {
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
