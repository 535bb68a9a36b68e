/*
 * Carries a numeric result code and an optional info payload, and maps codes to user-facing
 * Chinese messages. Factory methods build local responses for lost network, caught exceptions,
 * success and bare codes. errorCode2Msg and getMsg both go through parseMsg, and a null response
 * falls back to the application's unknownError string.
 */
package com.netease.iplay.api;

import com.netease.iplay.R;
import com.netease.iplay.common.MyApplication;

public class Response {

    /**
     * Starts at -1, which is UNKNOWN_ERROR, so a response built or parsed without a code reads as
     * an unknown error.
     */
    public int code = -1;
    public static final int SUCCESS = 0;

    public static final int ACCUSATION_ERROR = -4;
    public static final int UNKNOWN_ERROR = -1;
    public static final int FORMAT_ERROR = -102;
    public static final int ARGS_ERROR = -103;
    public static final int ACCESS_DENIED = -104;
    public static final int TIMEOUT = -105;
    public static final int SERVER_BUSY = -106;
    public static final int NOT_FOUND = -107;
    public static final int TOO_FREQUENT = -111;
    public static final int LOGIN_FAIL = -200;
    public static final int NOT_LOGIN = -201;
    public static final int USER_REGISTERED = -202;
    public static final int USER_NOT_FOUND = -203;
    public static final int ILLEGAL_WORDS = -204;
    public static final int DUP_NICKNAME = -205;
    /**
     * These share their values with ARGS_ERROR and NOT_FOUND, so parseMsg reports these forum
     * errors with those messages; they cannot have switch cases of their own.
     */
    public static final int FORUM_ERROR_PARAM_ERROR = -103;
    public static final int FORUM_ERROR_NO_FAV = -107;


    /**
     * IplayCallBack accepts both SUCCESS and NEWS_SUCCESS as success, but parseMsg only names
     * SUCCESS, so NEWS_SUCCESS gets the default text.
     */
    public static final int NEWS_SUCCESS = 1;
    public static final int UNDEFINED_ERROR = 700;

    /**
     * These card codes and LOCAL_INFO_CARD_MAX have no case in parseMsg, so they map to the
     * default unknown-error text.
     */
    public static final int CARD_UNDEFINED_ERROR = 100;

    public static final int CARD_CODE_NOT＿ENOUGH = 102;
    public static final int CARD_KEY_NOT_ENOUGH = 103;
    public static final int CARD_CODE_NOT_ENOUGH_TO_GET_YOU_WANT = 112;
    public static final int CARD_ALREADY_GOTTEN = 113;


    public static final int LOCAL_ERROR_NETWORK = 1001;
    public static final int LOCAL_ERROR_EXCEPTION = 1002;
    public static final int LOCAL_ERROR_NO_CODE = 1003;

    public static final int LOCAL_INFO_CARD_MAX = 2001;


    /**
     * Holds the success payload, the Throwable from error(), or server text that UNDEFINED_ERROR
     * shows as it is.
     */
    public Object info;

    public static String errorCode2Msg(Response resp) {
        String result;
        if (resp == null) {
            // Needs the MyApplication instance to exist, because the text comes from its string
            // resources.
            result = MyApplication.getInstance().getString(R.string.unknownError);
        } else {
            int code = resp.code;
            Object info = resp.info;
            result = parseMsg(code, info);
        }
        return result;
    }

    public String getMsg() {
        return parseMsg(code, info);
    }

    private static String parseMsg(int code, Object info) {
        String msg = null;
        switch (code) {
            case SUCCESS:
                msg = "成功";
                break;
            case FORMAT_ERROR:
                msg = "格式错误";
                break;
            case ACCESS_DENIED:
                msg = "此接口暂时停止访问";
                break;
            case ARGS_ERROR:
                msg = "参数错误";
                break;
            case TIMEOUT:
                msg = "超时";
                break;
            case SERVER_BUSY:
                msg = "服务器繁忙";
                break;
            case UNKNOWN_ERROR:
                msg = "未知错误";
                break;
            case NOT_FOUND:
                msg = "所访问的资源不存在或已过期";
                break;

            case ACCUSATION_ERROR:
                msg = "跟帖不存在";
                break;
            case USER_REGISTERED:
                msg = "该用户已注册";
                break;
            case NOT_LOGIN:
                msg = "需要登录";
                break;
            case USER_NOT_FOUND:
                msg = "未找到该用户";
                break;
            case ILLEGAL_WORDS:
                msg = "请输入正确格式的昵称";
                break;
            case DUP_NICKNAME:
                msg = "昵称已被注册";
                break;
            case LOGIN_FAIL:
                msg = "登录失败";
                break;

            case LOCAL_ERROR_EXCEPTION:
            case LOCAL_ERROR_NO_CODE:
                msg = "操作失败";
                break;
            case LOCAL_ERROR_NETWORK:
                msg = "传送门已经关闭，请尝试连接网络";
                break;
            // The message is info.toString(); when info is null the method returns null.
            case UNDEFINED_ERROR:
                if (info != null) {
                    msg = info.toString();
                }
                break;
            default:
                msg = "未知错误";
                break;
        }

        return msg;
    }


    public static Response notNetWork() {
        Response resp = new Response();
        resp.code = LOCAL_ERROR_NETWORK;
        return resp;
    }

    /**
     * Keeps the Throwable in info, but parseMsg ignores info for this code and gives "操作失败".
     */
    public static Response error(Throwable e) {
        Response resp = new Response();
        resp.code = LOCAL_ERROR_EXCEPTION;
        resp.info = e;
        return resp;
    }

    public static Response success(Object msg) {
        Response resp = new Response();
        resp.code = SUCCESS;
        resp.info = msg;
        return resp;
    }

    /**
     * Leaves info null, so getMsg returns null when code is UNDEFINED_ERROR.
     */
    public static Response info(int code) {
        Response resp = new Response();
        resp.code = code;
        return resp;
    }
}
