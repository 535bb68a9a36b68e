package com.netease.iplay.bbs;

import com.netease.iplay.entity.bbs.BbsResponseEntity;

/**
 * 论坛请求的回调，在主线程回调
 */
public interface BbsCallback {
    void onSuccess(BbsResponseEntity response);

    void onFailed(Exception e, String msg);
}
