package com.netease.iplay.news;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.news.main.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news tab: its first column (头条, the stand-in's topic listing every article) shows the
 * newest articles of data/news.json, newest first, under the tab bar of R.array.newsclasses.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void firstColumnShowsNewestArticles() throws Exception {
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.newsRadio, NewsFragment.class);
        await(() -> findText(root, "《幻境传说》新资料片今日开启预约") != null);
        assertNotNull(findText(root, "星海远征：第三赛季舰船平衡调整一览"));
        assertNotNull(findText(root, "头条"));
        assertNotNull(findText(root, "关注"));
        View first = findText(root, "《幻境传说》新资料片今日开启预约");
        assertTrue(first.isShown());
    }
}
