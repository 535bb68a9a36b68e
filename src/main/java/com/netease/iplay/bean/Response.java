/*
 * Wraps a result as a code plus an info payload, built through static factories for no network, a
 * caught exception, success with data, or a bare code, and getMsg turns the code into a Chinese
 * message. Names shared with IplayResponse carry the same values, and CARD_KEY_NOT_ENOUGH (103) is
 * added here.
 */
package com.netease.iplay.bean;

public class Response {
    //操作成功
    public static final int SUCCESS = 0;
    //操作成功 返回有更新
    public static final int NEWS_SUCCESS = 1;

    //返回格式错误
    public static final int FORMAT_ERROR = -102;
    //参数不正确
    public static final int ARGS_ERROR = -103;
    //被禁用
    public static final int ACCESS_DENIED = -104;
    //请求超时
    public static final int TIMEOUT = -105;
    //服务器繁忙
    public static final int SERVER_BUSY = -106;
    //数据存在问题
    public static final int NOT_FOUND = -107;

    //未知的错误
    public static final int UNKNOWN_ERROR = -1;
    //本地错误,无网络
    public static final int LOCAL_ERROR_NETWORK = 1001;
    //本地错误,异常
    public static final int LOCAL_ERROR_EXCEPTION = 1002;
    //本地错误,没有code
    public static final int LOCAL_ERROR_NO_CODE = 1003;
    //库不够
    public static final int CARD_KEY_NOT_ENOUGH = 103;
    //领卡码不够~。~
    public static final int CARD_CODE_NOT＿ENOUGH = 102;
    //合成时卡码不足
    public static final int CARD_CODE_NOT_ENOUGH_TO_GET_YOU_WANT = 112;
    //领卡时超过最大卡的数量
    public static final int LOCAL_INFO_CARD_MAX = 2001;

    //未定义错误
    public static final int UNDEFINED_ERROR = 700;

    //论坛中参数错误
    public static final int FORUM_ERROR_PARAM_ERROR = -103;
    //论坛中所访问的资源不存在或已过期
    public static final int FORUM_ERROR_NO_FAV = -107;

  //登录失败
    public static final int LOGIN_FAIL = -200;
  //需要登录
    public static final int NOT_LOGIN = -201;
   //该账号已被注册
    public static final int USER_REGISTERED = -202;
    //未找到该用户
    public static final int USER_NOT_FOUND = -203;
  //含违禁字符
    public static final int ILLEGAL_WORDS = -204;
    //昵称已被注册
    public static final int DUP_NICKNAME = -205;


    /**
     * Defaults to 0, which is SUCCESS, so a Response created directly reads as success until a
     * code is set.
     */
    public int code;
    public Object info;


    /**
     * Unlike IplayResponse.errorCode2Msg there is no default case: any code without a case, such
     * as 1, 102, 103, 112, 2001 or -4, returns null, as does 700 with no info. Code -204 yields a
     * prompt asking for a nickname in the correct format rather than an illegal-characters
     * message.
     */
    public String getMsg(){
        String s =null;
        switch (code){
            case SUCCESS:
                s = "成功";
                break;
            case FORMAT_ERROR:
                s = "格式错误";
                break;
            // Covers FORUM_ERROR_PARAM_ERROR too, as both are -103.
            case ARGS_ERROR:
                s = "参数错误";
                break;
            case ACCESS_DENIED:
                s = "此接口暂时停止访问";
                break;
            case TIMEOUT:
                s = "超时";
                break;
            case SERVER_BUSY:
                s = "服务器繁忙";
                break;
            case NOT_FOUND:
                s = "所访问的资源不存在或已过期";
                break;
            case UNKNOWN_ERROR:
                s = "未知错误";
                break;
            case LOCAL_ERROR_NETWORK:
                s = "传送门已经关闭，请尝试连接网络";
                break;
            case LOCAL_ERROR_EXCEPTION:
                s = "操作失败";
                break;
            case LOCAL_ERROR_NO_CODE:
                s = "操作失败";
                break;
            case UNDEFINED_ERROR:
                if (info != null) {
                    s = info.toString();
                }
                break;
            case LOGIN_FAIL:
                s = "登录失败";
                break;
            case NOT_LOGIN:
                s = "需要登录";
                break;
            case USER_REGISTERED:
                s = "该用户已注册";
                break;
            case USER_NOT_FOUND:
                s = "未找到该用户";
                break;
            case ILLEGAL_WORDS:
                s = "请输入正确格式的昵称";
                break;
            case DUP_NICKNAME:
                s= "昵称已被注册";
                break;


        }
        return s;
    }

    /**
     * Code 1001 with no info, so getMsg gives the text asking to connect to the network.
     */
    public static Response notNetWork(){
        Response response = new Response();
        response.code = LOCAL_ERROR_NETWORK;
        return response;
    }
    /**
     * Keeps the throwable in info, but getMsg for 1002 returns the fixed failure text, not the
     * exception's message.
     */
    public static Response error(Throwable e){
        Response response = new Response();
        response.code = LOCAL_ERROR_EXCEPTION;
        response.info = e;
        return response;
    }

    /**
     * Code 0 with the given payload in info for the caller to read.
     */
    public static Response success(Object json) {
        Response response = new Response();
        response.code = SUCCESS;
        response.info = json;
        return response;
    }

    /**
     * Sets only the code, leaving info null; pairing it with 700 makes getMsg return null.
     */
    public static Response info(int code) {
        Response response = new Response();
        response.code = code;
        return response;
    }
}
