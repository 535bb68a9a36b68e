/*
 * Reads a response object keyed by document id and parses the value under the first key into an
 * ArticleEntity. An empty object, a null parse or any exception ends in onFailure.
 */
package com.netease.iplay.api;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.netease.iplay.common.IPlayHttpCallback;
import com.netease.iplay.entity.ArticleEntity;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class NewsCallBack extends IPlayHttpCallback {
    private Gson gson = new Gson();

    @Override
    public void onSuccess(String result) {
        ArticleEntity articleEntity;
        try {
            JSONObject jsonObject = new JSONObject(result);
            Iterator iterator = jsonObject.keys();
            // Only the first key is read; any further entries are ignored.
            if (iterator.hasNext()) {
                String docId = (String) iterator.next();
                String articleJson = jsonObject.getString(docId);
                articleEntity = gson.fromJson(articleJson, ArticleEntity.class);
                if (articleEntity == null) {
                    onFailure(new HttpException(), Response.errorCode2Msg(null));
                    return;
                }
            } else {
                onFailure(new HttpException(), Response.errorCode2Msg(null));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(new HttpException(), Response.errorCode2Msg(null));
            return;
        }
        // Called after the try, so an exception from the subclass handler propagates instead of
        // becoming onFailure. Every path that leaves articleEntity unset has already returned.
        onSuccess(articleEntity);

    }

    public abstract void onSuccess(ArticleEntity articleEntity);


}
