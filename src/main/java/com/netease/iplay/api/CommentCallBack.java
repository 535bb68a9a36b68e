/*
 * Takes the "hotPosts" array from a comment response, converts it with ShUtil.doConvert into
 * nested lists of PostEntity and hands them to the abstract overload. Any exception, including one
 * thrown by that overload, becomes onFailure.
 */
package com.netease.iplay.api;

import com.lidroid.xutils.exception.HttpException;
import com.netease.iplay.common.IPlayHttpCallback;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.news.PostEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommentCallBack extends IPlayHttpCallback {
    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray hotPosts = new JSONArray(jsonObject.getString("hotPosts"));
            onSuccess(ShUtil.doConvert(hotPosts));

        } catch (Exception e) {
            e.printStackTrace();
            onFailure(new HttpException(), Response.errorCode2Msg(null));
        }
    }

    public abstract void onSuccess(
            ArrayList<ArrayList<PostEntity>> arrayLists);


}
