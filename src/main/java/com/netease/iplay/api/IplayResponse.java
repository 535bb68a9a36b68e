/*
 * Holds a server or local result as an integer code plus an optional info payload, and
 * errorCode2Msg turns that code into a Chinese message for the user. Zero and one mean success,
 * most negative values are server-side errors, 1001 to 1003 are errors raised on the device, and
 * 700 means the message text is carried in info. Some constants share a value, so they read as the
 * same result.
 */
package com.netease.iplay.api;

public class IplayResponse {
    // 操作成功
    public static final int SUCCESS = 0;
    // 操作成功 返回有更新
    public static final int NEWS_SUCCESS = 1;
    // 返回格式错误
    public static final int FORMAT_ERROR = -102;
    // 参数不正确
    public static final int ARGS_ERROR = -103;
    // 被禁用
    public static final int ACCESS_DENIED = -104;
    // 请求超时
    public static final int TIMEOUT = -105;
    // 服务器繁忙
    public static final int SERVER_BUSY = -106;
    // 数据存在问题
    public static final int NOT_FOUND = -107;
    // 举报后台程序返回的错误
    public static final int ACCUSATION_ERROR = -4;
    // 未知的错误
    public static final int UNKNOWN_ERROR = -1;
    // 本地错误,无网络
    public static final int LOCAL_ERROR_NETWORK = 1001;
    // 本地错误,异常
    public static final int LOCAL_ERROR_EXCEPTION = 1002;
    // 本地错误,没有code
    public static final int LOCAL_ERROR_NO_CODE = 1003;
    // 领卡码不足
    public static final int CARD_CODE_NOT＿ENOUGH = 102;
    // 合成时卡码不足
    public static final int CARD_CODE_NOT_ENOUGH_TO_GET_YOU_WANT = 112;
    // 领卡时超过最大卡的数量
    public static final int LOCAL_INFO_CARD_MAX = 2001;
    // 未定义错误
    public static final int UNDEFINED_ERROR = 700;
    // 论坛中参数错误
    public static final int FORUM_ERROR_PARAM_ERROR = -103;
    // 论坛中所访问的资源不存在或已过期
    public static final int FORUM_ERROR_NO_FAV = -107;
    // 登录失败
    public static final int LOGIN_FAIL = -200;
    // 需要登录
    public static final int NOT_LOGIN = -201;
    // 该账号已被注册
    public static final int USER_REGISTERED = -202;
    // 未找到该用户
    public static final int USER_NOT_FOUND = -203;
    // 含违禁字符
    public static final int ILLEGAL_WORDS = -204;
    // 昵称已被注册
    public static final int DUP_NICKNAME = -205;


    /**
     * Starts at UNKNOWN_ERROR (-1), so a response whose code is never set maps to the
     * unknown-error message.
     */
    public int code = -1;
    /**
     * Only read for UNDEFINED_ERROR, where its toString() becomes the message.
     */
    public Object info;

    
    /**
     * A null response yields the unknown-error text; otherwise the code picks a fixed message, and
     * any code without a case, such as NEWS_SUCCESS (1), 102, 112 or 2001, falls to the default
     * unknown-error text.
     */
    public static String errorCode2Msg(IplayResponse r){
    	String s = null;
    	if (r == null) {
            s = "未知错误";
        } else {
            switch (r.code) {
                case IplayResponse.SUCCESS:
                    s = "成功";
                    break;
                case IplayResponse.FORMAT_ERROR:
                    s = "格式错误";
                    break;
                // ARGS_ERROR and FORUM_ERROR_PARAM_ERROR are both -103, so a forum parameter error
                // gets this general message too; the same holds for NOT_FOUND and
                // FORUM_ERROR_NO_FAV at -107.
                case IplayResponse.ARGS_ERROR:
                    s = "参数错误";
                    break;
                case IplayResponse.ACCESS_DENIED:
                    s = "此接口暂时停止访问";
                    break;
                case IplayResponse.TIMEOUT:
                    s = "超时";
                    break;
                case IplayResponse.SERVER_BUSY:
                    s = "服务器繁忙";
                    break;
                // Code -4 is reported as the follow-up post not existing.
                case IplayResponse.ACCUSATION_ERROR:
                    s = "跟贴不存在";
                    break;
                case IplayResponse.NOT_FOUND:
                    s = "所访问的资源不存在或已过期";
                    break;
                case IplayResponse.UNKNOWN_ERROR:
                    s = "未知错误";
                    break;
                case IplayResponse.LOCAL_ERROR_NETWORK:
                    s = "传送门已经关闭，请尝试连接网络";
                    break;
                case IplayResponse.LOCAL_ERROR_EXCEPTION:
                    s = "操作失败";
                    break;
                case IplayResponse.LOCAL_ERROR_NO_CODE:
                    s = "操作失败";
                    break;
                case IplayResponse.UNDEFINED_ERROR:
                    // With no info the message stays null, so callers get null for code 700
                    // without a payload.
                    if (r.info != null) {
                        s = r.info.toString();
                    }
                    break;
                case IplayResponse.LOGIN_FAIL:
                    s = "登录失败";
                    break;
                case IplayResponse.NOT_LOGIN:
                    s = "需要登录";
                    break;
                case IplayResponse.USER_REGISTERED:
                    s = "该用户已注册";
                    break;
                case IplayResponse.USER_NOT_FOUND:
                    s = "未找到该用户";
                    break;
                case IplayResponse.ILLEGAL_WORDS:
                    s = "含违禁字符";
                    break;
                case IplayResponse.DUP_NICKNAME:
                    s = "昵称已被注册";
                    break;
                default:
                    s = "未知错误";
                    break;
            }
        }
    	return s;
    }
}
