package com.netease.iplay.forum;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.launchHome;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The community tab: under its tab bar (热门, 推荐, 我的版块) the hot tab shows the threads of
 * data/community.json, hottest first.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void hotTabShowsHottestThreads() throws Exception {
        IndexTabActivity_ activity = launchHome().get();
        activity.findViewById(R.id.forumRadio).performClick();
        final View root = communityView(activity);
        await(() -> find(root, "开荒三天的一点心得，萌新请进") != null);
        assertNotNull(find(root, "风行者"));
        assertNotNull(find(root, "幻境传说"));
        assertNotNull(find(root, "热门"));
        assertNotNull(find(root, "推荐"));
        assertNotNull(find(root, "我的版块"));
    }

    private static View communityView(IndexTabActivity_ activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityFragment) {
                assertNotNull(fragment.getView());
                return fragment.getView();
            }
        }
        throw new AssertionError("no CommunityFragment");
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
