package com.netease.bugease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.bugease.capture.FrameCache;
import com.netease.bugease.util.FloatConfig;
import com.netease.iplay.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.BugeaseRoutes;

/**
 * A report's screen recording (started by FloatConfig.startRecording, as a two-finger swipe
 * does): the frames archived, uploaded to the tool's server, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @Test
    public void recordingWritesFramesAndUploadsThem() throws Exception {
        AppTestSupport.server();
        Activity page = FloatBarTest.startPage();
        FloatConfig.startRecording();
        AppTestSupport.await(() -> FrameCache.getInstance().getCachedFrames().size() >= 3);
        FloatConfig.onSnapBarClick(true, false); // cancel ends the recording
        assertFalse(FloatConfig.recording);

        String dir = FrameCache.getInstance().archiveFrames();
        int frames = new File(dir).listFiles().length;
        assertTrue(frames >= 3);
        assertTrue(FrameCache.getInstance().uploadDirectory("report-1", dir));

        BugeaseRoutes.Record record = AppTestSupport.server().area(BugeaseRoutes.class).record("report-1");
        assertEquals(frames, record.frames.size());
        assertTrue(record.complete);
        assertEquals("video", record.type);
        AppTestSupport.await(() -> new File(dir).listFiles() == null || new File(dir).listFiles().length == 0);
    }
}
