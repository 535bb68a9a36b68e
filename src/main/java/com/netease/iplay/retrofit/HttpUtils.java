/*
 * Runs plain GET, form POST, multipart upload and file download requests on OkHttp directly,
 * outside Retrofit. One static client has a 10 MiB disk cache, 30-second timeouts,
 * StandInInterceptor, logging and the shared PersistentCookieJar; a second client, derived from
 * it, adds HeaderInterceptor and is what getClient hands to Retrofit. The request helpers here
 * build a Request and run it on the plain client, either with execute on the caller's thread or
 * with enqueue and a callback; the short overloads forward to the WithParams versions with no
 * headers and caching off. With an empty URL the helpers skip the request, and those that return
 * something return null.
 */
package com.netease.iplay.retrofit;

import android.text.TextUtils;

import com.netease.iplay.common.BackgroundExecutor;
import com.netease.iplay.constants.ConfigRefresher;
import com.netease.iplay.retrofit.interceptor.HeaderInterceptor;
import com.netease.iplay.retrofit.interceptor.StandInInterceptor;
import com.netease.iplay.retrofit.progress.ProgressListener;
import com.netease.iplay.retrofit.progress.ProgressRequestBody;
import com.netease.iplay.retrofit.progress.ProgressResponseBody;
import com.netease.iplay.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 常规网络请求工具类
 */
public class HttpUtils {
    /**
     * OkHttp缓存目录
     */
    private static final File cacheDir = new File(ConfigRefresher.CACHE_DIR);
    /**
     * Every request helper in this class uses this client, so their requests do not pass through
     * HeaderInterceptor.
     */
    private static final OkHttpClient client;
    /**
     * Only handed out through getClient.
     */
    private static final OkHttpClient clientWithHeaders;

    static {
        // The cap is 10 * 1024 * 1024 = 10,485,760 bytes in the directory named by
        // ConfigRefresher.CACHE_DIR.
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        // Application interceptors run in the order added, so logging sees each request as
        // StandInInterceptor passes it on.
        client = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new StandInInterceptor())
                .addInterceptor(loggingInterceptor)
                .cookieJar(PersistentCookieJar.getInstance())
                .build();

        // newBuilder keeps this client's cache, cookie jar, timeouts and interceptors;
        // HeaderInterceptor is appended last, so it runs after logging and the headers it adds are
        // not in the logged request.
        clientWithHeaders = client.newBuilder()
                .addInterceptor(new HeaderInterceptor())
                .build();
    }


    /**
     * This is the client ApiServices gives to every Retrofit instance.
     */
    public static OkHttpClient getClient() {
        return clientWithHeaders;
    }

    /**
     * 使用已创建的client实例来构建自己的client实例
     *
     * @return client.newBuilder()
     */
    public static OkHttpClient.Builder newClientBuilder() {
        // Starts from the plain client, so the result lacks HeaderInterceptor unless the caller
        // adds it.
        return client.newBuilder();
    }


    public static Response getSync(String url, List<Map.Entry<String, String>> params)
            throws IOException {
        return getSyncWithParams(url, params, null, false);
    }

    /**
     * 同步get操作，注意要避免在主线程执行网络请求，详情请查看{@link okhttp3.Call}
     *
     * @param url    URL
     * @param params get查询参数，会拼接到url后面
     * @return Response
     * @throws IOException 网络异常
     */
    public static Response getSyncWithParams(String url, List<Map.Entry<String, String>> params,
                                       List<Map.Entry<String, String>> headerParams,
                                       boolean shouldCache)
            throws IOException {
        // Returns null without any network call when url is empty; otherwise execute blocks the
        // calling thread, and the caller owns the Response and must close it.
        Response response = null;
        if (!TextUtils.isEmpty(url)) {
            Call call = buildGetCall(url, params, headerParams, shouldCache);
            response = call.execute();
        }
        return response;
    }

    public static Call getAsync(String url, List<Map.Entry<String, String>> params,
                             Callback callBack) {
        return getAsyncWithParams(url, params, null, false, callBack);
    }

    /**
     * 异步get操作
     *
     * @param url          URL
     * @param params       请求参数
     * @param shouldCache  是否要支持缓存
     * @param headerParams 请求的header
     * @param callBack     回调接口，不需要的时候可以传null
     */
    public static Call getAsyncWithParams(String url,
                                       List<Map.Entry<String, String>> params,
                                       List<Map.Entry<String, String>> headerParams,
                                       boolean shouldCache,
                                       Callback callBack) {
        Call call = null;
        if (!TextUtils.isEmpty(url)) {
            call = buildGetCall(url, params, headerParams, shouldCache);
            // Without a callback, the default one closes each response so its connection goes back
            // to the pool, and failures are dropped silently.
            call.enqueue(callBack == null ? new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            } : callBack);
        }
        return call;
    }

    private static Call buildGetCall(String url,
                                  List<Map.Entry<String, String>> params,
                                  List<Map.Entry<String, String>> headerParams,
                                  boolean shouldCache) {
        // Parameters are joined into the URL first, so the request is built with the finished
        // query string.
        url = appendQuery(url, params);
        Request.Builder builder = new Request.Builder();
        if (headerParams != null && !headerParams.isEmpty()) {
            for (Map.Entry<String, String> entry : headerParams) {
                // header() replaces an earlier value of the same name, so when headerParams
                // repeats a key the last entry wins.
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        //不需要缓存的时候
        if (!shouldCache) {
            // FORCE_NETWORK skips the cache lookup; with shouldCache true, the responses' own HTTP
            // caching headers decide whether the 10 MiB cache is used.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }

        Request request = builder
                .url(url)
                .get()
                .build();
        return client.newCall(request);
    }

    public static Response postSync(String url, List<Map.Entry<String, String>> postParams)
            throws IOException {
        return postSyncWithParams(url, postParams, null, false);
    }

    public static Response postSyncWithParams(String url, List<Map.Entry<String, String>> postParams,
                                        List<Map.Entry<String, String>> headerParams,
                                        boolean shouldCache) throws IOException {
        Response response = null;
        if (!TextUtils.isEmpty(url)) {
            Call call = buildPostCall(url, postParams, headerParams, shouldCache);
            response = call.execute();
        }
        return response;
    }

    public static void postAsync(String url, List<Map.Entry<String, String>> postParams,
                                 Callback callback) {
        postAsyncWithParams(url, postParams, null, false, callback);
    }

    public static void postAsyncWithParams(String url, List<Map.Entry<String, String>> postParams,
                                           List<Map.Entry<String, String>> headerParams,
                                           boolean shouldCache, Callback callback) {
        if (!TextUtils.isEmpty(url)) {
            // Same default as the async GET: responses are closed and failures are ignored.
            if (callback == null) {
                callback = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                };
            }
            Call call = buildPostCall(url, postParams, headerParams, shouldCache);
            call.enqueue(callback);
        }
    }

    private static Call buildPostCall(String url, List<Map.Entry<String, String>> postParams,
                                   List<Map.Entry<String, String>> headerParams,
                                   boolean shouldCache) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (postParams != null && !postParams.isEmpty()) {
            for (Map.Entry<String, String> entry : postParams) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty key or value are left out, so [(id,"5"),(note,"")] sends
                // only id=5, and a list with no usable entries sends an empty form.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        FormBody formBody = formBuilder.build();
        Request.Builder builder = new Request.Builder()
                .url(url);
        if (!shouldCache) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }

        if (headerParams != null && !headerParams.isEmpty()) {
            for (Map.Entry<String, String> header : headerParams) {
                builder.header(header.getKey(), header.getValue());
            }
        }

        // This is set after the caller's headers, and header() replaces existing values, so a
        // User-Agent passed in headerParams never reaches the server.
        builder.header("User-Agent", "iplay_app_android;");

        builder.post(formBody);

        Request request = builder.build();
        return client.newCall(request);
    }

    public static Call download(String url, File destFile, DownloadCallback callback) {
        // An async GET with no query whose callback writes the body to destFile, reporting
        // progress through the same DownloadCallback and then onComplete or onFail.
        return getAsync(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Wrapping the body means each read during the copy goes through
                    // ProgressResponseBody, which gets the callback and the call.
                    response = response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), callback, call))
                            .build();
                    try {
                        // If the copy throws, the response is closed and onFail is scheduled
                        // before the exception is rethrown, so onComplete is never called for that
                        // download.
                        StreamUtils.copy(response.body().byteStream(), new FileOutputStream
                                (destFile));
                    } catch (IOException e) {
                        response.close();
                        notifyFailure(call);
                        throw e;
                    }
                    // onComplete is posted to BackgroundExecutor and runs only after the copy has
                    // returned normally.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                } else {
                    response.close();
                    notifyFailure(call);
                }
            }

            private void notifyFailure(Call call) {
                // A canceled call gets no onFail, so cancelling a download ends it silently.
                if (call != null && !call.isCanceled()) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail();
                        }
                    });
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param url  上传url
     * @param strs 表单的字符串属性
     * @param fs   需要上传的文件对象
     * @throws IOException 网络异常
     */
    public static Response upload(String url, List<Map.Entry<String, String>> strs,
                            List<Map.Entry<String, File>> fs)
            throws IOException {
        // Passing no callback makes uploadWithProgress run synchronously and return the Response.
        return uploadWithProgress(url, strs, fs, null, null);
    }

    /**
     * 上传文件，带进度
     *
     * @param url      上传url
     * @param strs     表单的字符串属性
     * @param fs       需要上传的文件对象
     * @param listener 进度监听器
     * @param callback 回调，不需要的时候可以传null；异步调用没有返回值
     * @throws IOException 网络异常
     */

    public static Response uploadWithProgress(String url, List<Map.Entry<String, String>> strs,
                                        List<Map.Entry<String, File>> fs,
                                        ProgressListener listener, Callback callback) throws IOException {
        Response result = null;
        // Text parts are added first, then file parts, each only when its key and value pass the
        // checks below.
        if (!TextUtils.isEmpty(url)) {
            MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
            requestBuilder.setType(MultipartBody.FORM);
            if (strs != null && !strs.isEmpty()) {
                for (Map.Entry<String, String> str : strs) {
                    String key = str.getKey();
                    String value = str.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        requestBuilder.addFormDataPart(key, value);
                    }
                }
            }
            String name;
            MediaType type;
            if (fs != null && !fs.isEmpty()) {
                for (Map.Entry<String, File> f : fs) {
                    String key = f.getKey();
                    File value = f.getValue();
                    // A file part is skipped when its key is empty or the file is null, missing or
                    // a directory; skipped entries cause no error.
                    if (!TextUtils.isEmpty(key) && value != null && value.exists() && !value
                            .isDirectory()) {
                        name = value.getName();
                        // The type comes from the file name through the JDK's file-name map, and
                        // falls back to application/octet-stream when no type is found.
                        type = guessMediaType(name);
                        requestBuilder.addFormDataPart(key, name, RequestBody.create(type, value));
                    }
                }
            }

            RequestBody body = requestBuilder.build();

            if (listener != null) {
                // The wrapper goes around the finished multipart body, so the listener counts
                // every byte of the whole request, boundaries and text parts included.
                body = new ProgressRequestBody(body, listener);
            }
            Request.Builder request = new Request.Builder()
                    .url(url)
                    .post(body);

            Call call = client.newCall(request.build());
            // With no callback, the call runs on this thread and the caller must close the
            // returned Response; with a callback, it is enqueued and this method returns null.
            if (callback == null) {
                callback = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                    }
                };
                result = call.execute();
            } else {
                call.enqueue(callback);
            }
        }

        return result;
    }

    /**
     * Appends non-empty pairs as key=value joined by '&', with keys and values used as given. For
     * example, "/p" with [(a,1),(b,""),(c,3)] gives "/p?a=1&c=3", "/p?x=1" with [(a,1)] gives
     * "/p?x=1&a=1", and an empty url returns null.
     */
    public static String appendQuery(String url, List<Map.Entry<String, String>> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (params == null || params.isEmpty()) {
            return url;
        }

        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }

        for (Map.Entry<String, String> kv : params) {
            String key = kv.getKey();
            String value = kv.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                url += key + "=" + value + "&";
            }
        }
        // Strips the '&' left after the last pair. If every pair was skipped, a URL that had no
        // '?' keeps the '?' just added, so "/p" becomes "/p?".
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private static MediaType guessMediaType(String path) {
        // Only the file name is looked at, not the file's contents.
        String type = URLConnection.getFileNameMap().getContentTypeFor(path);
        if (TextUtils.isEmpty(type)) {
            type = "application/octet-stream";
        }
        return MediaType.parse(type);
    }


    /**
     * ProgressListener's progress methods plus the end signals; download posts onComplete and
     * onFail through BackgroundExecutor, so they do not run on OkHttp's thread.
     */
    public interface DownloadCallback extends ProgressListener {
        void onComplete();

        void onFail();
    }
}
