package com.netease.iplay.exception;

/**
 * 错误代码，大于0表示业务代码，小于0表示系统异常
 */
public class IplayExceptionCode {
    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = -1;
    /**
     * 数据格式错误
     */
    public static final int FORMAT_ERROR = -102;
    /**
     * 参数错误
     */
    public static final int ARGS_ERROR = -103;
    /**
     * 权限拒绝
     */
    public static final int ACCESS_DENIED = -104;
    /**
     * 请求超时
     */
    public static final int TIMEOUT = -105;
    /**
     * 服务器繁忙
     */
    public static final int SERVER_BUSY = -106;
    /**
     * 结果没有找到
     */
    public static final int NOT_FOUND = -107;
    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = -200;
    /**
     * 未登录
     */
    public static final int NOT_LOGIN = -201;
    /**
     * 用户已注册
     */
    public static final int USER_REGISTERED = -202;
    /**
     * 用户不存在
     */
    public static final int USER_NOT_FOUND = -203;
    /**
     * 含敏感字
     */
    public static final int ILLEGAL_WORDS = -204;
    /**
     * 昵称重复
     */
    public static final int DUP_NICKNAME = -205;
    /**
     * 其它错误
     */
    public static final int UNDEFINED_ERROR = 700;
}
