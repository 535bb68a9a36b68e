/*
 * Uploads a local image in two steps. The background step builds an upload policy, encodes it and
 * asks the server for a token. On the main thread, an event with code 0 has its info taken as the
 * token, and the file is handed to FileUploader with the caller's callback. A missing file or any
 * other code ends the task without calling the callback.
 */
package com.netease.iplay.mine;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.netease.filepicker.FileUploader;
import com.netease.filepicker.UploadCallback;
import com.netease.iplay.event.Event;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.PolicyEntity;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadImageTask extends AsyncTask{

    private String filePath;
    private String TAG = "UploadImgTask";
    private UploadCallback callback;

    /**
     * The varargs are ignored; the path comes from the constructor.
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        return prepareUpload();
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the main thread; the background result is always an Event or null.
        handleResult((Event) o);
    }

    /**
     * @param path 文件路径
     * @param callback 上传文件的回调
     */
    public UploadImageTask(String path, UploadCallback callback) {
        this.filePath = path;
        this.callback = callback;
    }

    protected Event prepareUpload(String... args){
        return fetchPolicy(filePath);
    }

    protected void handleResult(Event result){
        super.onPostExecute(result);

        // 文件不存在时没有结果
        if (result == null) {
            return;
        }

        // Only code 0 continues; every other code is dropped without notice.
        switch (result.code) {
            case 0:
                // info must be a String here, or the cast throws ClassCastException.
                String token = (String) result.info;
                uploadFile(filePath, token);
                break;
            default:
                break;
        }
    }
    /**
     * 申请上传策略
     */
    protected Event fetchPolicy(String filePath) {
        Event event = null;
        File file = new File(filePath);
        // The exists check decides; with no file no request is made and null is returned.
        if (file != null && file.exists()) {
            PolicyEntity policyEntity = new PolicyEntity();
            // The timestamp is in seconds, moved 1000 seconds ahead: a clock at 5000000 ms gives
            // 5000 + 1000 = 6000.
            policyEntity.setTimestamp((System.currentTimeMillis() / 1000) + 1000);
            policyEntity.setMethod("POST");
            policyEntity.setUrl(AppConfig.UPLOAD_POLICY_URL);
            // The two calls give a size range of 0 to 104857600 bytes (100 * 1024 * 1024).
            policyEntity.addFsizeLimit(0L);
            policyEntity.addFsizeLimit(100 * 1024 * 1024L);
            //限制上传文件格式
            policyEntity.addMimeLimit("image/jpeg");
            policyEntity.addMimeLimit("image/png");
            policyEntity.addMimeLimit("image/gif");
            policyEntity.addMimeLimit("image/bmp");

            // Gson serializes the policy's fields to the JSON that is encoded below.
            Gson gson = new Gson();
            String policyString = gson.toJson(policyEntity);
            // The JSON is Base64-encoded without line breaks; HttpUtil URL-encodes it, because Base64
            // can contain +, / and =.
            String encodedPolicy = Base64.encodeToString(policyString.getBytes(), Base64.NO_WRAP);
            // The token request sends the encoded policy as the encodedPolicy parameter and
            // returns its result as an Event.
            event = Requests.policy_token.executeGet("encodedPolicy", encodedPolicy);
        }
        return event;
    }

    /**
     * 上传图片
     */
    protected void uploadFile(String filePath, String uploadToken) {
        // The file is checked again because it may have gone between the policy request and this
        // step.
        File file = new File(filePath);
        if (file != null && file.exists()) {//上传文件不为空
            FileUploader uploader = new FileUploader("iplay", AppConfig.UPLOADER_KEY);
            try {
                // Starts the upload with the application context, the token and the caller's
                // callback.
                uploader.upload(MyApplication.getInstance().getApplicationContext() , uploadToken, file, callback);
            } catch (FileNotFoundException e) {
                // A missing file is only logged here; the callback is not told.
                e.printStackTrace();
            }
        }
    }
}
