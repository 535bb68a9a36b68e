package com.netease.iplay.tinker;

import com.netease.iplay.common.DeviceInfo;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

import java.util.List;

/**
 * Asks the server for hot-fix patches of this version. No patch engine is built in, so patches
 * are only logged.
 */
public class TinkerUtil {

    public static void checkTinkerPatch() {
        API.enqueue(ApiServices.getIplayService().getTinkerPatch(DeviceInfo.getAppVersion(MyApplication.getContext()), ""),
                new ApiCallback<List<TinkerEntity>>() {
                    @Override
                    public void onSuccess(List<TinkerEntity> patches) {
                        Logger.log("hot-fix patches: " + (patches == null ? 0 : patches.size()));
                    }

                    @Override
                    public void onFailed(IplayException e) {
                    }
                });
    }
}
