/*
 * Uploads one picked image as a multipart request on whatever thread runs it. The source file goes
 * through Util.getimage and Util.saveFile into a temporary JPEG under the upload directory. That
 * file is sent with fid, uid and hash fields, then deleted on success and on every failure path.
 * Start and progress events call the listener directly from the progress callback, while
 * completion and failure are posted through MyApplication.postRunnable. The listener is held
 * weakly, so events are skipped once it has been collected.
 */
package com.netease.iplay.forum.publish;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.constants.WorkingPath;
import com.netease.iplay.retrofit.OkHttpUtils;
import com.netease.iplay.retrofit.ProgressRequestBody;
import com.netease.iplay.util.Util;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadImageRunnable implements Runnable {
    private File file;
    private String uploadhash;
    private String mFid, mUid;
    private UploadImgInfo imageInfo;
    /**
     * Each callback reads this afresh and skips the event if no listener was set or it has been
     * collected.
     */
    private WeakReference<OnUploadListener> onUploadListenerRef;

    public UploadImageRunnable(File file, String uploadhash, String fid, String uid, UploadImgInfo imageInfo) {
        this.file = file;
        this.uploadhash = uploadhash;
        this.mFid = fid;
        this.mUid = uid;
        this.imageInfo = imageInfo;
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        onUploadListenerRef = new WeakReference<>(onUploadListener);
    }

    @Override public void run() {
        uploadImage(file);
    }

    protected void uploadImage(final File file) {

        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry("fid", mFid));
        params.add(new AbstractMap.SimpleEntry("uid", mUid));
        params.add(new AbstractMap.SimpleEntry("hash", uploadhash));
        // Named by the current milliseconds plus "_tmp.jpg", so uploads started in different
        // milliseconds write separate files.
        final File newbitmap = new File(WorkingPath.UPLOAD_IMG_DIRECTORY, System.currentTimeMillis() + "_tmp.jpg");
        Util.saveFile(Util.getimage(file.getAbsolutePath()), newbitmap);
        List<Map.Entry<String, File>> files = new ArrayList<>();
        // The image travels under the multipart field name "Filedata".
        files.add(new AbstractMap.SimpleEntry("Filedata", newbitmap));

        Logger.e("upload newBitmap : " + newbitmap.getAbsolutePath());
        String url = "http://forum.example/api/mobile/index.php?version=163&module=forumupload&version=163&charset=utf-8&type=image";
        try {
            OkHttpUtils.multiPart(url, params, files, new ProgressRequestBody.ProgressListener() {
                @Override
                public void onUploadProgress(final long total, final long current, boolean done) {
                    if (null != onUploadListenerRef && null != onUploadListenerRef.get()) {
                        onUploadListenerRef.get().onUploadProgress(total, current,
                                imageInfo);
                    }
                }

                @Override public void onUploadStart() {
                    if (null != onUploadListenerRef && null != onUploadListenerRef.get()) {
                        onUploadListenerRef.get().onUploadStart();
                    }
                }
            }, new Callback() {

                // Shared failure path: posts onUploadFailed with an empty message, logs, and
                // deletes the temp file. The listener is read again inside the posted runnable,
                // since it may be collected before that runs.
                private void onFaile() {
                    if (null != onUploadListenerRef && null != onUploadListenerRef.get()) {
                        MyApplication.postRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        OnUploadListener listener = onUploadListenerRef.get();
                                        if (null != listener) {
                                            listener.onUploadFailed("", imageInfo);
                                        }
                                    }
                                }
                        );
                    }
                    Logger.e("upload failed");
                    newbitmap.delete();
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    onFaile();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A body of "12345" succeeds and becomes "[attach]12345[/attach]"; "0", "-1"
                    // or non-numeric text goes to the failure path.
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Logger.e("upload result " + result);
                        // The server answers with the attachment id; a non-positive or non-numeric answer is a failure.
                        try {
                            long id = Long.valueOf(result);
                            if (id <= 0) {
                                onFaile();
                                return;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            onFaile();
                            return;
                        }
                        Logger.e("upload success");
                        result = "[attach]" + result + "[/attach]";
                        // Set before the completion is posted, so the listener sees the tagged id;
                        // since UploadImgInfo.equals and hashCode include id, this also changes
                        // how the entry compares to others.
                        imageInfo.id = result;
                        newbitmap.delete();
                        MyApplication.postRunnable(
                                new Runnable() {
                                    @Override public void run() {
                                        if (null != onUploadListenerRef && null != onUploadListenerRef.get()) {
                                            onUploadListenerRef.get().onUploadComplete(imageInfo);
                                        }
                                    }
                                }
                        );

                    } else {
                        // For a non-2xx status, failure is reported first and the response body is
                        // then closed.
                        onFaile();
                        response.body().close();
                    }

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            final OnUploadListener listener = null != onUploadListenerRef ? onUploadListenerRef.get() : null;
            if (null != listener) {
                MyApplication.postRunnable(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onUploadFailed("", imageInfo);
                            }
                        }
                );
            }
            newbitmap.delete();
        }
    }

    public interface OnUploadListener {
        void onUploadProgress(long total, long current, UploadImgInfo imageInfo);

        void onUploadStart();

        void onUploadComplete(UploadImgInfo imageInfo);

        void onUploadFailed(String msg, UploadImgInfo imageInfo);
    }
}
