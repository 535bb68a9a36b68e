package com.netease.iplay.util;

import com.netease.iplay.common.Logger;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.entity.ConfigJsCssPathEntity;
import com.netease.iplay.retrofit.HttpUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads the js and css files that article pages load, to external storage when it may be
 * written, else to the cache. Loaded once every file has arrived.
 */
public class ConfigJsCssLoader {

    private static final ConfigJsCssLoader instance = new ConfigJsCssLoader();

    private volatile boolean loaded;

    public static ConfigJsCssLoader getInstance() {
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(boolean storageGranted, final List<ConfigJsCssPathEntity> paths) {
        File base = storageGranted ? MyApplication.getContext().getExternalFilesDir(null) : null;
        File dir = new File(base != null ? base : MyApplication.getContext().getCacheDir(), "source");
        dir.mkdirs();
        loaded = false;
        final AtomicInteger remaining = new AtomicInteger(paths.size());
        for (ConfigJsCssPathEntity path : paths) {
            HttpUtils.download(path.getUrl(), new File(dir, path.getName()), new HttpUtils.DownloadCallback() {
                @Override
                public void onComplete() {
                    if (remaining.decrementAndGet() == 0) {
                        loaded = true;
                    }
                }

                @Override
                public void onFail() {
                    Logger.log("js/css download failed");
                }

                @Override
                public void onProgress(long total, long current, boolean done) {
                }
            });
        }
    }
}
