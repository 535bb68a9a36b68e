package com.netease.iplay.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.NewsDetailActivity_;
import com.netease.iplay.R;
import com.netease.iplay.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An article's video, opened from the article page by its video:// link: it plays, pauses and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @Test
    public void videoPlaysPausesAndCloses() throws Exception {
        AppTestSupport.server();
        Intent article = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity_.class).putExtra("DOC_ID", "D009STAND");
        NewsDetailActivity_ detail = Robolectric.buildActivity(NewsDetailActivity_.class, article).setup().get();
        WebView webView = (WebView) detail.findViewById(R.id.webView1);
        ShadowWebView web = shadowOf(webView);
        AppTestSupport.await(() -> web.getLastLoadDataWithBaseURL() != null);
        Matcher link = Pattern.compile("href1='video://([^']*)'").matcher(web.getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        // the page's script goes to the link; the WebView hands it on as "video://http//host/path#alt", the form the page reads
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "video://" + link.group(1).replace("http://", "http//"));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        String url = "http://v.cdn.example/news/D009STAND.mp4";
        assertEquals(url, intent.getStringExtra("VIDEO_URL"));
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        AppTestSupport.idle(100);
        ViewGroup playerView = (ViewGroup) page.findViewById(R.id.playerView);
        TextView screen = (TextView) playerView.getChildAt(0);
        assertEquals("正在播放 " + url, screen.getText().toString());

        find(playerView, "暂停").performClick();
        assertEquals("已暂停 " + url, screen.getText().toString());
        find(playerView, "播放").performClick();
        assertEquals("正在播放 " + url, screen.getText().toString());

        page.findViewById(R.id.closeBtn).performClick();
        AppTestSupport.idle(100);
        assertTrue(page.isFinishing());
        assertEquals("", screen.getText().toString());
    }

    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child, text) != null) {
                return find((ViewGroup) child, text);
            }
        }
        return null;
    }
}
