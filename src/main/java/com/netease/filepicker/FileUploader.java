package com.netease.filepicker;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.iplay.retrofit.interceptor.StandInInterceptor;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file to the file service as multipart form data (bucket, app key, token, file).
 * The token is the encoded upload policy, a ":" and the service's signature; the policy names
 * the url the file is posted to. The service answers {"url": ...}. Runs on the caller's thread.
 */
public class FileUploader {

    private final String bucket;
    private final String appKey;
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new StandInInterceptor()).build();

    public FileUploader(String bucket, String appKey) {
        this.bucket = bucket;
        this.appKey = appKey;
    }

    public void upload(Context context, String token, File file, UploadCallback callback) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        int code = 0;
        try {
            String policy = new String(Base64.decode(token.substring(0, token.indexOf(':')), Base64.NO_WRAP), "UTF-8");
            String url = new JsonParser().parse(policy).getAsJsonObject().get("url").getAsString();
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("bucket", bucket)
                    .addFormDataPart("appKey", appKey)
                    .addFormDataPart("token", token)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeOf(file)), file))
                    .build();
            Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
            code = response.code();
            String text = response.body().string();
            if (!response.isSuccessful()) {
                callback.onFailure(code, text);
                return;
            }
            JsonObject result = new JsonParser().parse(text).getAsJsonObject();
            callback.onSuccess(code, result.get("url").getAsString());
        } catch (Exception e) {
            callback.onFailure(code, String.valueOf(e.getMessage()));
        }
    }

    private static String mimeOf(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".bmp")) {
            return "image/bmp";
        }
        return "image/jpeg";
    }
}
