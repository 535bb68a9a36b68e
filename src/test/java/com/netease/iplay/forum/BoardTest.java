package com.netease.iplay.forum;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static com.netease.iplay.AppTestSupport.server;
import static com.netease.iplay.AppTestSupport.startNext;
import static com.netease.iplay.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.forum.publish.EditPostActivity_;
import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A board opened from the community's board tab: its header and its own threads; a new thread posted in it.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void boardOpensItsThreadsAndTakesANewOne() throws Exception {
        AppTestSupport.login("player02@example");
        IndexTabActivity_ home = launchHome().get();
        View root = openTab(home, R.id.forumRadio, CommunityFragment.class);
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(CommunityFragment.TAB_PRIMARY).select();
        await(() -> findText(root, "星海远征") != null);
        tap(findText(root, "星海远征"));
        ForumDetailActivity board = startNext(home);
        View list = board.findViewById(android.R.id.content);
        await(() -> findText(list, "晒晒我的星舰涂装") != null && findText(list, "星海远征运输航线收益对比") != null);
        await(() -> findText(list, "今日新增47帖") != null);
        assertNull("threads of other boards stay out", findText(list, "开荒三天的一点心得，萌新请进"));

        board.findViewById(R.id.postBtn).performClick();
        EditPostActivity_ post = startNext(board);
        assertFalse(post.findViewById(R.id.sendBtn).isEnabled());
        ((EditText) post.findViewById(R.id.subjectEdit)).setText("求组舰队");
        ((EditText) post.findViewById(R.id.contentEdit)).setText("每晚八点，缺两个护卫舰");
        await(() -> post.findViewById(R.id.categoryText).getVisibility() == View.VISIBLE);
        post.findViewById(R.id.categoryText).performClick();
        await(() -> findText(post.findViewById(R.id.categoryList), "求助") != null);
        findText(post.findViewById(R.id.categoryList), "求助").performClick();
        assertEquals("求助", ((TextView) post.findViewById(R.id.categoryText)).getText().toString());
        post.findViewById(R.id.sendBtn).performClick();
        await(post::isFinishing);
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(() -> findText(list, "求组舰队") != null);
        assertTrue(server().received("bbs.d.163.com", "/api/mobile/index.php").stream()
                .anyMatch(r -> "newthread".equals(r.params.get("module")) && "3".equals(r.params.get("typeid"))));
    }
}
