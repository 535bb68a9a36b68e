package com.netease.filepicker;

/**
 * Result of a FileUploader upload: the file's url on success, the error text on failure. Both run
 * on the uploader's thread.
 */
public class UploadCallback {

    public void onSuccess(int statusCode, String url) {
    }

    public void onFailure(int statusCode, String error) {
    }
}
