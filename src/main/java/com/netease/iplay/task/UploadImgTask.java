/*
 * Uploads an image in two steps. doInBackground builds an upload policy, Base64-encodes its JSON
 * and asks the server for a token. On code 0, onPostExecute hands that token, the file and the
 * caller's UploadCallback to FileUploader. When the file does not exist the response is null and
 * nothing is uploaded.
 */
package com.netease.iplay.task;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.netease.filepicker.FileUploader;
import com.netease.filepicker.UploadCallback;
import com.netease.iplay.api.Response;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.PolicyEntity;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadImgTask extends AsyncTask<String, Void, Response> {

    private String TAG = "UploadImgTask";

    private String fileName;
    private UploadCallback handler;

    public UploadImgTask(String fileName, UploadCallback handler) {

        this.fileName = fileName;
        this.handler = handler;
    }


    @Override
    protected Response doInBackground(String... params) {
        Response response = uploadImageView(fileName);

        return response;
    }

    @Override
    protected void onPostExecute(Response result) {
        super.onPostExecute(result);

        // no response when the file does not exist
        if (result == null) {
            return;
        }

        switch (result.code) {
            case 0:
                // info is cast to String as the token; other codes are ignored.
                String token = (String) result.info;
                upload(fileName, token);
                break;
        }


    }


    /**
     * The policy timestamp is now in seconds plus 1000. It gets size limits 0 and 100 MiB
     * (104,857,600 bytes) and allows JPEG, PNG, GIF and BMP types.
     */
    protected Response uploadImageView(String filename) {

        Response response = null;
        File file = new File(filename);
        if (file != null && file.exists()) {
            PolicyEntity policy = new PolicyEntity();
            policy.setTimestamp(System.currentTimeMillis() / 1000 + 1000);
            policy.setMethod("POST");
            policy.setUrl("http://fp.ps.example/iplay/file/new/");
            policy.addFsizeLimit(0);
            policy.addFsizeLimit(100 * 1024 * 1024);
            policy.addMimeLimit("image/jpeg");
            policy.addMimeLimit("image/png");
            policy.addMimeLimit("image/gif");
            policy.addMimeLimit("image/bmp");

            Gson gson = new Gson();
            String policyStr = gson.toJson(policy);
            // NO_WRAP keeps the encoded policy on one line for use as a single query value.
            policyStr = Base64.encodeToString(policyStr.getBytes(), Base64.NO_WRAP);
            response = Requests.policy_token.executeGet("encodedPolicy", policyStr);

        }

        return response;
    }


    /**
     * Runs on the main thread from onPostExecute and checks the file again; a
     * FileNotFoundException is only printed.
     */
    protected void upload(String fileName, String token) {

        File file = new File(fileName);
        if (file != null && file.exists()) {
            FileUploader client = new FileUploader("iplay", AppConfig.UPLOAD_APP_KEY);
            try {
                client.upload(MyApplication.getInstance().getApplicationContext(), token, file, handler);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


}
