package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;

/**
 * 网易登录接口。每个 request 方法在后台执行并返回事务 id；结果以 Message 发给已注册的 Handler：
 * what 为结果码，arg1 为服务器或 HTTP 状态码，arg2 为事务 id，obj 为文本或 null。
 */
public interface INELoginAPI {

    Context getApplicationContext();

    void registerHandler(Handler handler);

    void removeHandler(Handler handler);

    /** 初始化：成功 101，失败 401 */
    int requestInitMobApp();

    /** 其他产品的登录票据：成功 109（obj 为票据 JSON 数组），失败 409 */
    int requestGetTickets();

    /** 用票据换取 token：成功 110，失败 410 */
    int requestExchangeToken(String ticket);

    /** 帐号密码登录：成功 106，失败 406 */
    int requestURSLogin(String account, String passwd);

    /** 检查 token：成功 107，失败 407 */
    int requestCheckToken();

    /** 注销：成功 108，失败 408 */
    int requestLogout();

    /** 更新 token：成功 111（arg1 为 202 表示无需更新），失败 411 */
    int requestUpdateToken(String id, String key, String token);
}
