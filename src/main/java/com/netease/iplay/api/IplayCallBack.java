/*
 * Decodes the shared code/info envelope and, on a success code, converts info into the subclass's
 * type argument T before calling onResult. The envelope is parsed first with info as a plain
 * Object. Then info is serialized back to JSON and parsed again into T, which is read from the
 * generic superclass of the runtime class. Any other code goes to onFailure, and NOT_LOGIN also
 * clears the login state first.
 */
package com.netease.iplay.api;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.common.IPlayHttpCallback;
import com.netease.iplay.util.HttpUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class IplayCallBack<T> extends IPlayHttpCallback {
    private Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String result) {
        Response resp;
        try {
            resp = gson.fromJson(result, Response.class);
        } catch (Exception e) {
            onFailure(new HttpException(), Response.errorCode2Msg(null));
            return;
        }
        if (resp == null) {
            onFailure(new HttpException(), Response.errorCode2Msg(resp));
        } else if (resp.code == Response.SUCCESS || resp.code == Response.NEWS_SUCCESS) {
            if (resp.info == null) {
                onResult((T) null);
            } else {
                // Requires the concrete subclass to name T directly, as in new
                // IplayCallBack<List<String>>(){}. Otherwise the cast to ParameterizedType throws,
                // and it sits outside any try.
                Type genType = getClass().getGenericSuperclass();
                Type t = ((ParameterizedType) genType).getActualTypeArguments()[0];
                try {
                    LogUtils.d(resp.info.toString());
                    resp.info = gson.fromJson(gson.toJson(resp.info), t);
                } catch (Exception e) {
                    onFailure(new HttpException(), Response.errorCode2Msg(null));
                    return;
                }
                onResult((T) resp.info);
            }
        } else {
            if (resp.code == Response.NOT_LOGIN) {
                HttpUtil.cleanLoginState();
            }
            onFailure(new HttpException(), Response.errorCode2Msg(resp));
        }
    }

    public abstract void onResult(T resp);
}
