package com.netease.iplay.bbs.api;

import android.text.TextUtils;

import com.netease.iplay.bbs.BbsCallback;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.retrofit.response.BbsResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 论坛（Discuz）帖子的请求：看帖是同步的，code 为 0 表示成功、-1 表示失败（同 BbsRequestManager）；
 * 其余请求异步，在主线程回调 BbsCallback。记下最近一次返回的 formhash，提交时带上。
 */
public class BbsManager {

    private static BbsManager mInstance;

    private volatile String formhash;

    public static synchronized BbsManager getInstance() {
        if (mInstance == null) {
            mInstance = new BbsManager();
        }
        return mInstance;
    }

    public String getFormhash() {
        return formhash;
    }

    private void keepFormhash(BbsResponseEntity entity) {
        if (entity != null && entity.getVariables() != null && !TextUtils.isEmpty(entity.getVariables().getFormhash())) {
            formhash = entity.getVariables().getFormhash();
        }
    }

    /**
     * 帖子的一页；authorid 不为空时只看该作者。阻塞，不能在主线程调用。
     */
    public BbsResponseEntity getThreadDetail(String tid, int page, String authorid) {
        return execute(ApiServices.getBbsService().getThreadDetail(tid, page, authorid));
    }

    private BbsResponseEntity execute(Call<BbsResponse> call) {
        BbsResponseEntity entity = null;
        try {
            Response<BbsResponse> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                entity = response.body().getEntity();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (entity == null) {
            entity = new BbsResponseEntity();
            entity.code = -1;
        } else {
            entity.code = 0;
            keepFormhash(entity);
        }
        return entity;
    }

    /**
     * 异步请求，Message 不是成功时回调 onFailed，msg 为服务器的提示
     */
    public void enqueue(Call<BbsResponse> call, final BbsCallback callback) {
        API.enqueueBbsResponse(call, new ApiCallback<BbsResponseEntity>() {
            @Override
            public void onSuccess(BbsResponseEntity data) {
                keepFormhash(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IplayException exception) {
                if (callback != null) {
                    callback.onFailed(exception, exception.getMessage());
                }
            }
        });
    }
}
