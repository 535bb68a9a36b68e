package com.netease.iplay;

import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A web link (deep link type 7) opens the web page screen on its URL, the URL standing as the title
 * while the page gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void webLinkLoadsItsUrl() throws Exception {
        IndexTabActivity_ home = launchHome(new Intent(Intent.ACTION_VIEW,
                Uri.parse("iplay://open?type=7&url=http%3A%2F%2Fweb.example%2Fevent"))).get();
        WebViewActivity_ web = startNext(home);
        assertEquals("http://web.example/event", shadowOf(web.webView).getLastLoadedUrl());
        assertNotNull(findText(web.getWindow().getDecorView(), "http://web.example/event"));
    }
}
