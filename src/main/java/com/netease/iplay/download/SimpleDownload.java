/*
 * Downloads one URL to a local file on a background thread, one transfer at a time, and reports
 * start, progress, success and failure to a listener on the main thread. A process-wide instance
 * comes from getInstance. download checks its arguments and claims the isDownloading flag under
 * the instance lock. It then starts a worker that posts messages to the main-looper handler, which
 * passes each one to whatever listener is set when the message is handled. The worker releases the
 * flag in its finally block, so the next download can start only after the previous one finishes
 * or fails.
 */
package com.netease.iplay.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.mobidroid.DATracker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class SimpleDownload {
    private static final int HANDLER_START = 0x100;
    private static final int HANDLER_SUCCESS = 0X101;
    private static final int HANDLER_FAILED = 0X102;
    private static final int HANDLER_PROGRESS = 0X103;
    private static volatile SimpleDownload mInstance;
    /**
     * Guarded by the instance lock in download and in the worker's finally block. It stays true
     * from a successful claim until the worker has closed its streams.
     */
    private volatile boolean isDownloading = false;
    private DownloadListener listener;
    /**
     * Running byte total of the current worker. It is reset to 0 at the start of each transfer and
     * after a failure.
     */
    private int current;

    public interface DownloadListener {
        void onStart();

        void onProgress(int total, int current);

        void onSuccess();

        void onFailed(Exception e, String message);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Bound to the main looper, so every listener callback runs on the main thread, in the order
     * the worker posted the messages. Each case reads the listener field at handling time and
     * skips the call when it is null.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
            switch (msg.what) {
                case HANDLER_START:
                    if (listener != null) {
                        listener.onStart();
                    }
                    break;
                case HANDLER_SUCCESS:
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    break;
                case HANDLER_FAILED:
                    // The worker posts failures with the IOException in msg.obj, and that
                    // exception's message becomes the second argument.
                    Exception e= (Exception) msg.obj;
                    if (listener != null) {
                        listener.onFailed(e,e.getMessage());
                    }
                    break;
                case HANDLER_PROGRESS:
                    if (listener != null) {
                        listener.onProgress(msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    };

    /**
     * Double-checked locking on the class. The volatile field makes an instance built inside the
     * lock visible to threads that read it outside the lock.
     */
    public static SimpleDownload getInstance() {
        if (mInstance == null) {
            synchronized (SimpleDownload.class) {
                if (mInstance == null) {
                    mInstance = new SimpleDownload();
                }
            }
        }
        return mInstance;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Returns at once, because the transfer runs on a new thread. An empty url or filename, or a
     * download already running, is only reported to the analytics tracker: the listener passed in
     * is not stored and gets no callback.
     */
    public void download(final String url, final String filename, DownloadListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filename)) {
            HashMap<String, String> infos = new HashMap<String, String>();
            infos.put("url",url);
            infos.put("filename",filename);
            DATracker.getInstance().trackEvent("updateFailed", infos);
            return;
        }
        synchronized (SimpleDownload.this) {
            if (isDownloading) {
                HashMap<String, String> infos = new HashMap<String, String>();
                infos.put("info","apk file is downloading");
                DATracker.getInstance().trackEvent("updateFailed", infos);
                return;
            } else {
                isDownloading = true;
            }
        }
        // Stored only after a successful claim, so a rejected call leaves the running download's
        // listener in place.
        this.listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                Message.obtain(handler,HANDLER_START).sendToTarget();
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.setConnectTimeout(20000);
                    urlConnection.setReadTimeout(20000);
                    in = urlConnection.getInputStream();
                    // getContentLength returns -1 when the server sends no length, and onProgress
                    // then receives -1 as the total.
                    final long count = urlConnection.getContentLength();
                    current = 0;
                    out= new FileOutputStream(filename);
                    BufferedOutputStream bout=new BufferedOutputStream(out);
                    BufferedInputStream bin=new BufferedInputStream(in);
                    byte[] buffer=new byte[1024*1024];
                    int len=0;
                    // Each read adds its byte count to current and posts one progress message. For
                    // example, reads of 1048576 and then 500 bytes report 1048576 and then
                    // 1049076.
                    while ((len=bin.read(buffer))!=-1){
                        current+=len;
                        bout.write(buffer,0,len);
                        Message.obtain(handler,HANDLER_PROGRESS, (int) count,current).sendToTarget();
                    }
                    bout.flush();
                    Message.obtain(handler,HANDLER_SUCCESS).sendToTarget();;
                } catch (IOException e) {
                    e.printStackTrace();
                    DATracker.getInstance().trackException(e);
                    Message.obtain(handler,HANDLER_FAILED,e).sendToTarget();
                    current=0;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared in finally, not after success, so a failed transfer also frees the
                    // instance for the next download.
                    synchronized (SimpleDownload.this) {
                        isDownloading = false;
                    }
                }
            }
        }).start();
    }
}
