package com.netease.iplay.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.entity.CompressEntity;
import com.netease.iplay.retrofit.HttpUtils;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Startup requests to the iplay server: the image-compress config and the start statistics.
 */
public class ImageCompressor {

    private static final ImageCompressor instance = new ImageCompressor();

    public static ImageCompressor getInstance() {
        return instance;
    }

    /**
     * Gets the config for this screen size; the callback runs on the main thread.
     */
    public void loadConfig(int width, int height, int quality, ImageCompressCallback<CompressEntity> callback) {
        String url = AppConfig.IPLAY_URL + "news/cdnreg/android/" + width + "/" + height + "/" + quality + "/";
        get(url, null, CompressEntity.class, callback);
    }

    public void reportStat(String type, ImageCompressCallback<Object> callback) {
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<>("type", type));
        get(AppConfig.IPLAY_URL + "user/statis/app_start", params, Object.class, callback);
    }

    public void reportSettings(String dragTopLive, String wifiLoadImage, String dragGuide, String wifiLoadVideo, ImageCompressCallback<Object> callback) {
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<>("dragTopLive", dragTopLive));
        params.add(new AbstractMap.SimpleEntry<>("wifiLoadImage", wifiLoadImage));
        params.add(new AbstractMap.SimpleEntry<>("dragGuide", dragGuide));
        params.add(new AbstractMap.SimpleEntry<>("wifiLoadVideo", wifiLoadVideo));
        get(AppConfig.IPLAY_URL + "user/statis/app_settings", params, Object.class, callback);
    }

    /**
     * The body is {"code":0,"info":{...}}; any other code, a bad body or a network error fails.
     */
    private <T> void get(String url, List<Map.Entry<String, String>> params, final Class<T> type, final ImageCompressCallback<T> callback) {
        HttpUtils.getAsync(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                    if (json.get("code").getAsInt() != 0) {
                        fail(null, body);
                        return;
                    }
                    final T result = new Gson().fromJson(json.get("info"), type);
                    if (callback != null) {
                        MyApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    fail(e, body);
                }
            }

            private void fail(final Exception e, final String result) {
                if (callback != null) {
                    MyApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e, result);
                        }
                    });
                }
            }
        });
    }
}
