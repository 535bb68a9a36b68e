package com.netease.iplay.retrofit;

import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;

/**
 * 旧版网络请求工具（okhttp 2），供 RequestManager、HttpUtil 和 beta2 的 Retrofit 使用。
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        // iplay.standin: every request goes to the stand-in server, original host in X-Original-Host.
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String standIn = System.getProperty("iplay.standin");
                if (TextUtils.isEmpty(standIn)) {
                    return chain.proceed(request);
                }
                HttpUrl target = HttpUrl.parse(standIn);
                HttpUrl url = request.httpUrl().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url)
                        .header("X-Original-Host", request.httpUrl().host()).build());
            }
        });
    }

    static {
        // One cookie store for both HTTP stacks: the okhttp 2 calls (the login's session among them)
        // read and write the cookies of PersistentCookieJar, which the okhttp3 services use.
        client.setCookieHandler(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                StringBuilder sb = new StringBuilder();
                for (Cookie cookie : PersistentCookieJar.getInstance().loadForRequest(okhttp3.HttpUrl.get(uri))) {
                    sb.append(sb.length() == 0 ? "" : "; ").append(cookie.name()).append('=').append(cookie.value());
                }
                return sb.length() == 0 ? Collections.<String, List<String>>emptyMap()
                        : Collections.singletonMap("Cookie", Collections.singletonList(sb.toString()));
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
                okhttp3.HttpUrl url = okhttp3.HttpUrl.get(uri);
                List<Cookie> cookies = new ArrayList<>();
                for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                        for (String value : header.getValue()) {
                            Cookie cookie = Cookie.parse(url, value);
                            if (cookie != null) {
                                cookies.add(cookie);
                            }
                        }
                    }
                }
                PersistentCookieJar.getInstance().saveFromResponse(url, cookies);
            }
        });
    }

    private static final Callback EMPTY_CALLBACK = new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
        }

        @Override
        public void onResponse(Response response) throws IOException {
            response.body().close();
        }
    };

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * 把参数编码后拼接到 url 的查询串上；参数为空时原样返回。
     */
    public static String attachParams(String url, List<Map.Entry<String, String>> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        for (Map.Entry<String, String> entry : params) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            sb.append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue() == null ? "" : entry.getValue())).append('&');
        }
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    public static Response doGetSync(String url, List<Map.Entry<String, String>> params) throws IOException {
        return client.newCall(buildGet(url, params)).execute();
    }

    public static void doGetAsync(String url, List<Map.Entry<String, String>> params, Callback callback) {
        client.newCall(buildGet(url, params)).enqueue(callback == null ? EMPTY_CALLBACK : callback);
    }

    public static Response doPostSync(String url, List<Map.Entry<String, String>> params) throws IOException {
        return client.newCall(buildPost(url, params, null)).execute();
    }

    public static void doPostAsync(String url, List<Map.Entry<String, String>> params, Callback callback) {
        doPostAsync(url, params, null, callback);
    }

    public static void doPostAsync(String url, List<Map.Entry<String, String>> params,
                                   List<Map.Entry<String, String>> headers, Callback callback) {
        client.newCall(buildPost(url, params, headers)).enqueue(callback == null ? EMPTY_CALLBACK : callback);
    }

    /**
     * 同步上传表单和文件
     */
    public static Response multiPart(String url, List<Map.Entry<String, String>> params,
                                     List<Map.Entry<String, File>> files) throws IOException {
        Request request = new Request.Builder().url(url).post(buildMultipart(params, files)).build();
        return client.newCall(request).execute();
    }

    /**
     * 异步上传表单和文件，进度报给 listener
     */
    public static void multiPart(String url, List<Map.Entry<String, String>> params,
                                 List<Map.Entry<String, File>> files,
                                 ProgressRequestBody.ProgressListener listener, Callback callback) throws IOException {
        RequestBody body = new ProgressRequestBody(buildMultipart(params, files), listener);
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(callback == null ? EMPTY_CALLBACK : callback);
    }

    private static Request buildGet(String url, List<Map.Entry<String, String>> params) {
        return new Request.Builder().url(attachParams(url, params)).get().build();
    }

    private static Request buildPost(String url, List<Map.Entry<String, String>> params,
                                     List<Map.Entry<String, String>> headers) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        builder.header("User-Agent", "iplay_app_android;");
        // FormEncodingBuilder refuses to build an empty body
        RequestBody body = params == null || params.isEmpty()
                ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "")
                : form.build();
        return builder.post(body).build();
    }

    private static RequestBody buildMultipart(List<Map.Entry<String, String>> params,
                                              List<Map.Entry<String, File>> files) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files) {
                File file = entry.getValue();
                if (file != null && file.exists()) {
                    String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
        }
        return builder.build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
