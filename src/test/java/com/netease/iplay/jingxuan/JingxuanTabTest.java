package com.netease.iplay.jingxuan;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jingxuan tab: the header shows the stand-in's focus images (data/news.json "focusImages"),
 * below it the default columns ("topicOrderSource") when nothing is followed, or the followed
 * columns of a logged-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class JingxuanTabTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void loggedOutShowsHeaderNewsAndDefaultColumns() throws Exception {
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.jingxuanRadio, JingxuanFragment.class);
        await(() -> findText(root, "每日一图") != null);
        assertNotNull(findText(root, "《幻境传说》新资料片今日开启预约"));
        assertNotNull(findText(root, "你还没有关注栏目，先看看这些推荐吧"));
        assertNotNull(findText(root, "1520人关注"));
        // a header news opens the article screen
        GameColumnDirectoryTest.row(root, "《幻境传说》新资料片今日开启预约").performClick();
        assertEquals("D001STAND", shadowOf(activity).getNextStartedActivity().getStringExtra("DOC_ID"));
    }

    @Test
    public void loggedInShowsFollowedColumns() throws Exception {
        AppTestSupport.login("player01@example");
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.jingxuanRadio, JingxuanFragment.class);
        await(() -> findText(root, "幻境传说") != null);
        assertNotNull(findText(root, "攻略小课堂"));
        assertNull(findText(root, "每日一图"));
        // update badges: nothing read yet, so every article of the column counts
        await(() -> findText(root, "+3") != null && findText(root, "+22") != null);
    }
}
