package com.netease.bugease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.bugease.capture.FrameCache;
import com.netease.bugease.util.FloatConfig;
import com.netease.iplay.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.BugeaseRoutes;

/**
 * A report's screen recording (started by FloatConfig.startRecording, as a two-finger swipe
 * does): the frames archived, uploaded to the tool's server, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /** The cache is made once a process; each test has its own app folders, so it starts anew. */
    @Before
    public void newFrameCache() throws Exception {
        Field instance = FrameCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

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
        AppTestSupport.await(() -> {
            File[] left = new File(dir).listFiles();
            return left == null || left.length == 0;
        });
    }

    @Test
    public void framesGoInBatchesOfFiftyAndARefusedBatchStopsTheUpload() throws Exception {
        AppTestSupport.server();
        Activity page = FloatBarTest.startPage();
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < 120; i++) {
            File frame = new File(page.getCacheDir(), (1000 + i) + ".jpg");
            Files.write(frame.toPath(), new byte[] {(byte) i});
            paths.add(frame.getPath());
        }
        int before = uploads();
        assertTrue(FrameCache.getInstance().uploadFiles("report-2", paths, false));
        assertEquals(before + 3, uploads());
        BugeaseRoutes.Record record = AppTestSupport.server().area(BugeaseRoutes.class).record("report-2");
        assertEquals(120, record.frames.size());
        assertTrue(record.complete);

        // the record is closed: its first batch is refused and nothing more is sent
        assertFalse(FrameCache.getInstance().uploadFiles("report-2", paths, false));
        assertEquals(before + 4, uploads());
    }

    @Test
    public void anArchiveWhoseUploadIsRefusedIsKept() throws Exception {
        AppTestSupport.server();
        FloatBarTest.startPage();
        FloatConfig.startRecording();
        AppTestSupport.await(() -> FrameCache.getInstance().getCachedFrames().size() >= 1);
        FloatConfig.onSnapBarClick(true, false);
        String dir = FrameCache.getInstance().archiveFrames();
        int frames = new File(dir).listFiles().length;

        // the record is already closed, so the archive's upload is refused
        assertTrue(FrameCache.getInstance().uploadFiles("report-3", FrameCache.getInstance().getCachedFrames(), false));
        assertFalse(FrameCache.getInstance().uploadDirectory("report-3", dir));
        Thread.sleep(500);
        File[] left = new File(dir).listFiles();
        assertEquals(frames, left == null ? 0 : left.length);
    }

    private static int uploads() {
        return AppTestSupport.server().received(BugeaseRoutes.HOST, "/api/record/upload").size();
    }
}
