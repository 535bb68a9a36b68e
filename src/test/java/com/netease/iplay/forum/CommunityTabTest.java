package com.netease.iplay.forum;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertNotNull;

import android.view.View;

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
        final View root = openTab(activity, R.id.forumRadio, CommunityFragment.class);
        await(() -> findText(root, "开荒三天的一点心得，萌新请进") != null);
        assertNotNull(findText(root, "风行者"));
        assertNotNull(findText(root, "幻境传说"));
        assertNotNull(findText(root, "热门"));
        assertNotNull(findText(root, "推荐"));
        assertNotNull(findText(root, "我的版块"));
    }
}
