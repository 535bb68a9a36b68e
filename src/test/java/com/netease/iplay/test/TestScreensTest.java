package com.netease.iplay.test;

import static com.netease.iplay.AppTestSupport.await;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.netease.iplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two test screens start as the host starts them: the progress bar runs to its end and hides,
 * the expandable text is there.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void bothTestScreensStart() throws Exception {
        final com.netease.iplay.TestActivity progress = Robolectric.buildActivity(com.netease.iplay.TestActivity.class).setup().get();
        await(() -> progress.findViewById(R.id.testProgressBar).getVisibility() == View.GONE);
        TestActivity text = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertNotNull(text.findViewById(R.id.test));
    }
}
