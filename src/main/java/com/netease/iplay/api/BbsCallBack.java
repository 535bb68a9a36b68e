/*
 * Parses a forum response with Gson and passes it to either onResult or onFailure. A response
 * counts as a success when it has variables and its message, or that message's messageval, is
 * absent or contains "suc". On success, a non-empty formhash is copied into
 * RequestManager.formhash.
 */
package com.netease.iplay.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.netease.iplay.common.IPlayHttpCallback;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.MessageEntity;

public abstract class BbsCallBack extends IPlayHttpCallback {
    private Gson gson = new Gson();

    @Override
    public void onSuccess(String result) {
        try {
            BbsResponseEntity resp = gson.fromJson(result, BbsResponseEntity.class);
            // A body that parses to null or has no variables fails with the generic unknown-error
            // text.
            if (resp == null || resp.getVariables() == null) {
                onFailure(new HttpException(), Response.errorCode2Msg(null));
                return;
            }

            if (isLoginInvalid(resp.getMessage())) {
            }
            if (resp.getMessage() == null || resp.getMessage().getMessageval() == null
                    || resp.getMessage().getMessageval().contains("suc")) {
                if (!TextUtils.isEmpty(resp.getVariables().getFormhash())) {
                    RequestManager.formhash = resp.getVariables().getFormhash();
                }
                onResult(resp);
            } else {
                // For example, a messageval of "login_required" lacks "suc", so the server's
                // messagestr becomes the failure text.
                onFailure(new HttpException(), resp.getMessage().getMessagestr());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(new HttpException(), Response.errorCode2Msg(null));
        }
    }

    /**
     * Returns true only when messagestr or messageval contains "login" or "先登录". A null message
     * gives false.
     */
    private boolean isLoginInvalid(MessageEntity message) {
        boolean result = true;
        if (message != null) {
            String messageStr = message.getMessagestr();
            String messageVal = message.getMessageval();
            if (!TextUtils.isEmpty(messageStr)
                    && (messageStr.contains("login") || messageStr.contains("先登录"))) {
                result = false;
            }
            if (!TextUtils.isEmpty(messageVal)
                    && (messageVal.contains("login") || messageVal.contains("先登录"))) {
                result = false;
            }
        }

        return !result;
    }

    public abstract void onResult(BbsResponseEntity resp);

}
