package com.netease.iplay;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.mine.MineFragment;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.UserRoutes;

/**
 * Messages from the me tab: one row per category with its newest message and unread dot; a
 * category lists its messages page by page, a message opens its target, and reading a category
 * clears its dot.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void messagesListOpenAndClearUnread() throws Exception {
        AppTestSupport.logout();
        String account = "reader" + System.nanoTime() + "@example";
        UserRoutes messages = AppTestSupport.server().area(UserRoutes.class);
        messages.addMessage(account, 1, 54, "风行者回复了你的帖子", "5001");
        for (int i = 1; i <= 21; i++) {
            messages.addMessage(account, 3, 53, "系统通知" + i, "http://act.example/" + i);
        }
        AppTestSupport.login(account);
        IndexTabActivity_ home = AppTestSupport.launchHome().get();
        View tab = AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class);
        tab.findViewById(R.id.rl_msg).performClick();
        final MessageAllActivity all = AppTestSupport.startNext(home);
        final View allRoot = all.getWindow().getDecorView();
        await(() -> findText(allRoot, "风行者回复了你的帖子") != null);
        assertEquals(View.VISIBLE, dotOf(allRoot, "私信"));

        AppTestSupport.tap(findText(allRoot, "私信"));
        OtherMessageActivity privates = AppTestSupport.startNext(all);
        final View listRoot = privates.getWindow().getDecorView();
        await(() -> findText(listRoot, "风行者回复了你的帖子") != null);
        AppTestSupport.tap(findText(listRoot, "风行者回复了你的帖子"));
        Intent thread = shadowOf(privates).getNextStartedActivity();
        assertEquals(ForumThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("5001", ((ForumThreadEntity) thread.getSerializableExtra("thread")).getTid());
        await(() -> dotOf(allRoot, "私信") != View.VISIBLE);

        AppTestSupport.tap(findText(allRoot, "系统通知"));
        OtherMessageActivity notices = AppTestSupport.startNext(all);
        final CompositeRecyclerView list = (CompositeRecyclerView) notices.findViewById(R.id.bbsMsgRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 20);
        list.getRecyclerView().scrollToPosition(20);
        await(() -> list.getAdapter().getItemCount() == 21);
    }

    /** Visibility of the unread dot in the row of that category. */
    private static int dotOf(View root, String category) {
        return ((View) findText(root, category).getParent()).findViewById(R.id.new_msg_drop).getVisibility();
    }
}
