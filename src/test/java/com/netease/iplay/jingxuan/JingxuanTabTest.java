package com.netease.iplay.jingxuan;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.launchHome;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        activity.findViewById(R.id.jingxuanRadio).performClick();
        final View root = jingxuanView(activity);
        await(() -> find(root, "每日一图") != null);
        assertNotNull(find(root, "《幻境传说》新资料片今日开启预约"));
        assertNotNull(find(root, "你还没有关注栏目，先看看这些推荐吧"));
        assertNotNull(find(root, "1520人关注"));
    }

    @Test
    public void loggedInShowsFollowedColumns() throws Exception {
        AppTestSupport.login("player01@example");
        IndexTabActivity_ activity = launchHome().get();
        activity.findViewById(R.id.jingxuanRadio).performClick();
        final View root = jingxuanView(activity);
        await(() -> find(root, "幻境传说") != null);
        assertNotNull(find(root, "攻略小课堂"));
        assertNull(find(root, "每日一图"));
    }

    private static View jingxuanView(IndexTabActivity_ activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JingxuanFragment) {
                assertNotNull(fragment.getView());
                return fragment.getView();
            }
        }
        throw new AssertionError("no JingxuanFragment");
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
