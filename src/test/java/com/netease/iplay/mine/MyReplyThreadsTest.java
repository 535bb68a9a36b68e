package com.netease.iplay.mine;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My forum replies from the me tab: the user's replies of data/community.json with their thread's
 * title; a tap opens the thread at that reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReplyThreadsTest {

    @Test
    public void repliesListAndOpenTheirThread() throws Exception {
        AppTestSupport.logout();
        AppTestSupport.login("player01@example");
        IndexTabActivity_ home = AppTestSupport.launchHome().get();
        View tab = AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class);
        tab.findViewById(R.id.rl_post).performClick();
        final MyReplyThreadsActivity replies = AppTestSupport.startNext(home);
        final View root = replies.getWindow().getDecorView();
        await(() -> findText(root, "回复：二十级去北境雪原，怪少但经验高。") != null);
        assertNotNull(findText(root, "开荒三天的一点心得，萌新请进"));

        AppTestSupport.tap(findText(root, "回复：二十级去北境雪原，怪少但经验高。"));
        Intent opened = shadowOf(replies).getNextStartedActivity();
        assertEquals(ForumThreadDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5001", ((ForumThreadEntity) opened.getSerializableExtra("thread")).getTid());
    }
}
