package com.netease.iplay.special;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A special opened by its deep link (type 8) shows the stand-in's special (data/specials.json):
 * title, summary and articles, an article opening the article screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {

    @Test
    public void deepLinkShowsTheSpecialAndOpensItsArticles() throws Exception {
        IndexTabActivity_ home = launchHome(new Intent(Intent.ACTION_VIEW, Uri.parse("iplay://open?type=8&sid=S1002"))).get();
        SpecialActivity special = startNext(home);
        final View root = special.getWindow().getDecorView();
        await(() -> findText(root, "机甲纪元公测专题") != null);
        assertNotNull(findText(root, "公测定档，机体图鉴与开发者日志一览。"));
        assertNotNull(findText(root, "机甲纪元开发者日志：关于手感的取舍"));
        special.listView.performItemClick(special.listView.getChildAt(1), 1, 1);
        assertEquals("D013STAND", shadowOf(special).getNextStartedActivity().getStringExtra("DOC_ID"));
    }
}
