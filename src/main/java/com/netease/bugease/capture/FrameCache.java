/*
 * Keeps a rolling store of periodic screenshots and exports the frames from the two seconds before
 * the recorder's last time. The export goes either into a timestamped archive folder or to upload
 * in batches of 50. One lazily made instance shares recordDir, archiveDir and the RingBuffer
 * between the capture thread, which appends frame paths, and callers that archive or upload, which
 * wrap their reads in lockStore and unlockStore. An archive upload hands its files to
 * CacheCleanTask only when no batch failed.
 */
package com.netease.bugease.capture;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.bugease.util.FileUtils;
import com.netease.bugease.util.FloatConfig;
import com.netease.bugease.util.ScreenCapturer;
import com.netease.bugease.util.UploadClient;
import com.netease.bugease.track.RingBuffer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameCache {
    private String recordDir;
    private String archiveDir;
    private RingBuffer frameStore;
    private CaptureThread captureThread;
    private int retryCount;

    private static FrameCache instance;

    /**
     * Reads FloatConfig.context, so that must be set before the first getInstance call; the store
     * is built over recordDir with the same 360 that caps countRecentFrames.
     */
    private FrameCache() {
        retryCount = 0;
        recordDir = FileUtils.getRecordDir(FloatConfig.context);
        archiveDir = FileUtils.getArchiveDir(FloatConfig.context);
        frameStore = new RingBuffer(360, recordDir);
    }

    public static FrameCache getInstance() {
        if (null == instance) {
            instance = new FrameCache();
        }
        return instance;
    }

    /**
     * Drops frames older than two seconds before the recorder's last time from the store's oldest
     * end, and returns how many remain, or 0 once all are dropped. Example: with last time 10,000
     * and frames at 7,500, 8,200 and 9,000, 7,500 is below 8,000 and is removed, 8,200 passes, so
     * it returns 2.
     */
    private int countRecentFrames() {
        Long now = FloatConfig.recorder.getLastTime();
        int frameCount = 0;
        if (frameStore.size() != 0) {
            int count = frameStore.size();
            for (int i = 0; i < count; i++) {
                // Each removeOldest shrinks size() by one while i grows by one, so this index
                // stays 0 and always tests the oldest remaining frame.
                if (frameStore.getTime(frameStore.size() - count + i) >= now - 2 * 1000 && count-i <=360) {
                    return count - i;
                } else {
                    frameStore.removeOldest();
                }
            }
        }
        return frameCount;
    }

    public void clearCache() {
        if (!TextUtils.isEmpty(recordDir)) {
            FileUtils.deleteDir(new File(recordDir));
        }
        FileUtils.deleteDir(new File(archiveDir));
    }

    public ArrayList<String> getCachedFrames() {
        int frameCount = countRecentFrames();
        return frameStore.getLatest(frameCount);
    }

    /**
     * Copies the recent frames into a new folder, named by the current millisecond, under
     * archiveDir and returns its path, or "" when there are no frames; files that are gone or fail
     * to copy are skipped.
     */
    public String archiveFrames() {
        this.lockStore();
        String newDir = "";
        ArrayList<String> frames = getCachedFrames();
        if (frames != null && frames.size() != 0) {
            newDir = FileUtils.makeDir(archiveDir + System.currentTimeMillis() + "/");
            for (String f : frames) {
                try {
                    File frame = new File(f);
                    if (frame.exists()) {
                        FileUtils.copyFile(frame, new File(newDir + frame.getName()));
                    }
                } catch (IOException e) {
                }
            }
        }
        this.unlockStore();
        return newDir;
    }

    public boolean uploadPending(String recordId) {
        countRecentFrames();
        this.lockStore();
        boolean result = uploadFiles(recordId, getCachedFrames(), false);
        this.unlockStore();
        return result;
    }

    /**
     * Uploads every file in dir as an archive, which, once every batch is sent, schedules those files for deletion.
     * Returns true for a blank, missing or empty dir.
     */
    public boolean uploadDirectory(String recordId, String dir) {
        boolean result = true;
        if (!TextUtils.isEmpty(dir)) {
            File directory = new File(dir);
            if (directory.exists()) {
                File[] frames = directory.listFiles();
                if (frames == null || frames.length == 0) {
                    return result;
                }
                ArrayList<String> fileNames = new ArrayList<String>();
                for (File f : frames) {
                    fileNames.add(f.getAbsolutePath());
                }
                result = uploadFiles(recordId, fileNames, true);
            }
        }
        return result;
    }

    /**
     * Sends paths in batches of 50, flagging only the final batch as last. Example: 120 paths go
     * as 0–49 and 50–99 unflagged, then 100–119 flagged because 100 + 50 reaches 120. A null or
     * empty list returns true.
     */
    public boolean uploadFiles(String recordId, ArrayList<String> filePaths, boolean isArchive) {
        if (null == filePaths || filePaths.size() == 0) {
            return true;
        }
        int STEP = 50;
        // Becomes true after any accepted batch and is never reset, so a later failed batch still
        // leaves it true; it stays false if the first batch fails.
        Boolean isSuccess = false;
        int startIndex = 0;
        while (startIndex < filePaths.size()) {
            boolean done = false;
            JSONObject response;
            if (startIndex + STEP >= filePaths.size()) {
                response = UploadClient.upload(recordId, new ArrayList<String>(
                        filePaths.subList(startIndex, filePaths.size())), true, "video");
            } else {
                response = UploadClient.upload(recordId, new ArrayList<String>(
                        filePaths.subList(startIndex, startIndex + STEP)), false, "video");
            }
            try {
                int responseCode = response.getInt("ResponseCode");
                // 200 and 201 count as accepted; any other code, or a reply with no ResponseCode
                // field, stops the loop with startIndex short of the end.
                if (responseCode == 201 || responseCode == 200) {
                    isSuccess = true;
                } else {
                    done = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                done = true;
            }
            if (done){
                break;
            }
            startIndex += STEP;
        }
        // Archived files are handed for deletion only when every batch was sent.
        if (isArchive && startIndex >= filePaths.size()){
            TaskExecutor.getInstance().execute(new CacheCleanTask(this, filePaths));
        }
        return isSuccess;
    }

    public void lockStore() {
        synchronized (this) {
            frameStore.lock();
        }
    }

    public void unlockStore() {
        synchronized (this) {
            frameStore.unlock();
        }
    }

    public void stopCapture() {
        if (captureThread != null) {
            captureThread.interrupt();
            captureThread = null;
        }
    }

    public void startCapture(final Activity activity, int interval) {
        stopCapture();
        captureThread = new CaptureThread(activity, interval);
        captureThread.start();
    }

    private class CaptureThread extends Thread {
        private int intervalMs;
        private boolean running = true;
        private ScreenCapturer capturer;

        public CaptureThread(final Activity activity, int interval) {
            intervalMs = interval;
            capturer = new ScreenCapturer(activity, recordDir);
        }

        @Override
        public void run() {
            try {
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                return;
            }
            // The overridden interrupt clears running, so an interrupt that lands in the sleep
            // below, whose exception is swallowed, still ends the loop.
            while (running && !Thread.interrupted()) {
                captureFrame();
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                }
            }
            // Clears the field only if no newer thread has replaced this one, so an old thread
            // finishing late doesn't drop the reference to a running one.
            if (captureThread == this) {
                captureThread = null;
            }
        }

        public void captureFrame() {
            String timeStamp = String.valueOf(System.currentTimeMillis());
            capturer.capture(timeStamp, 50, 0.5f);
            frameStore.add(ScreenCapturer.getFramePath(timeStamp));
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }
    }
}
