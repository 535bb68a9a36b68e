package com.netease.iplay.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An article's video, opened as its video:// link opens it: it plays, pauses and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @Test
    public void videoPlaysPausesAndCloses() {
        String url = "http://v.example/game/trailer.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("VIDEO_URL", url);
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
