package com.netease.iplay.exception;

/**
 * 应用内统一的异常：message 为提示信息，extraMsg 为服务器返回的附加信息，code 见 IplayExceptionCode。
 */
public class IplayException extends Exception {
    private int code = IplayExceptionCode.UNKNOWN_ERROR;
    private String extraMsg;

    public IplayException() {
        super();
    }

    public IplayException(String message) {
        super(message);
    }

    public IplayException(int code) {
        super();
        this.code = code;
    }

    public IplayException(Throwable cause) {
        super(cause);
    }

    public IplayException(String message, int code) {
        super(message);
        this.code = code;
    }

    public IplayException(String message, String extraMsg, int code) {
        super(message);
        this.extraMsg = extraMsg;
        this.code = code;
    }

    public IplayException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getCode() {
        return code;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
