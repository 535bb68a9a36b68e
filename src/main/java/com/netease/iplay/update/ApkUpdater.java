package com.netease.iplay.update;

import com.netease.iplay.common.DeviceInfo;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

import java.io.Serializable;

/**
 * Asks the server for the newest app version and remembers whether it is newer than this one.
 */
public class ApkUpdater {

    private static final ApkUpdater instance = new ApkUpdater();

    private volatile UpdateEntity latest;

    public static ApkUpdater getInstance() {
        return instance;
    }

    /**
     * The callback runs on the main thread.
     */
    public void checkUpdate(final UpdateCallback callback) {
        final String current = DeviceInfo.getAppVersion(MyApplication.getContext());
        API.enqueue(ApiServices.getIplayService().getUpdateInfo(current), new ApiCallback<UpdateEntity>() {
            @Override
            public void onSuccess(final UpdateEntity entity) {
                latest = entity;
                MyApplication.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        boolean isLatest = entity == null || compareVersion(entity.getVersion(), current) <= 0;
                        callback.onChecked(isLatest, entity != null && entity.isForce(), entity);
                    }
                });
            }

            @Override
            public void onFailed(IplayException e) {
                MyApplication.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        callback.onChecked(true, false, null);
                    }
                });
            }
        });
    }

    public boolean hasNewVersion() {
        UpdateEntity entity = latest;
        return entity != null && compareVersion(entity.getVersion(), DeviceInfo.getAppVersion(MyApplication.getContext())) > 0;
    }

    /**
     * Compares dotted versions part by part, e.g. "2.10.0" > "2.9.3".
     */
    static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface UpdateCallback {
        default void onChecked(boolean isLatest, boolean isForce, UpdateEntity updateEntity) {
            onResult(isLatest, !isLatest && updateEntity != null, updateEntity);
        }

        /** The older screens' form: hasUpdate when a newer version than this one is out. */
        default void onResult(boolean newest, boolean hasUpdate, UpdateEntity apkInfo) {
        }
    }

    public static class UpdateEntity implements Serializable {
        private String version;
        private String url;
        private String description;
        private boolean force;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }

        public boolean isForce() {
            return force;
        }
    }
}
