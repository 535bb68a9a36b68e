package com.netease.iplay.news;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.launchHome;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        activity.findViewById(R.id.newsRadio).performClick();
        final View root = newsView(activity);
        await(() -> find(root, "《幻境传说》新资料片今日开启预约") != null);
        assertNotNull(find(root, "星海远征：第三赛季舰船平衡调整一览"));
        assertNotNull(find(root, "头条"));
        assertNotNull(find(root, "关注"));
        View first = find(root, "《幻境传说》新资料片今日开启预约");
        assertTrue(first.isShown());
    }

    private static View newsView(IndexTabActivity_ activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment) {
                assertNotNull(fragment.getView());
                return fragment.getView();
            }
        }
        throw new AssertionError("no NewsFragment");
    }

    /** The shown TextView under root whose text is the given one, or null. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
