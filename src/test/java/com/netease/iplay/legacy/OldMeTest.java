package com.netease.iplay.legacy;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.IndexTabActivity_;
import com.netease.iplay.MessageActivity_;
import com.netease.iplay.R;
import com.netease.iplay.constants.Requests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older me tab of the older home (user, unread dot, credit, messages button) and its message
 * screen: forum replies and gift messages from the stand-in, gift messages read once shown.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMeTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void forgetHomeNews() {
        OldHomeTest.forgetNewsAndFollows();
    }

    @Test
    public void meTabShowsUserUnreadDotCreditAndOpensMessages() throws Exception {
        AppTestSupport.login("player02@example");
        final IndexTabActivity_ home = Robolectric.buildActivity(IndexTabActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexTabActivity_.class)).setup().get();
        home.findViewById(R.id.meRadio).performClick();
        final View root = home.getWindow().getDecorView();
        await(() -> findText(root, "夜雨听竹") != null);
        await(() -> root.findViewById(R.id.imageView1).isShown());
        await(() -> root.findViewById(R.id.task_flag).isShown());
        assertTrue(((TextView) root.findViewById(R.id.task_flag)).getText().toString().contains("积分"));

        // the home's new-message broadcast can show the dot before the tab's own count has come in:
        // tap until the started screen carries that count
        final Intent[] next = new Intent[1];
        await(() -> {
            root.findViewById(R.id.mybtn3).performClick();
            next[0] = shadowOf(home).getNextStartedActivity();
            return next[0].getIntExtra("unread_libao", -1) == 1;
        });
        assertEquals(MessageActivity_.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void messagesShowForumRepliesAndGiftMessages() throws Exception {
        AppTestSupport.login("player01@example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity_.class)
                .putExtra("unread_libao", 2).putExtra("unread_bbs", 0);
        final MessageActivity_ activity = Robolectric.buildActivity(MessageActivity_.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // only gift messages unread: the gift page is shown
        await(() -> findText(root, "公测礼包开始领号了，快去看看") != null);
        assertEquals(0, Integer.parseInt(String.valueOf(Requests.unread_msg_count.executeGet().info)));

        TextView gift = (TextView) findText(root, "公测礼包开始领号了，快去看看");
        ListView list = (ListView) gift.getParent();
        int position = list.getPositionForView(gift);
        list.performItemClick(gift, position, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardDetailActivity2_.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("TERM_ID"));

        findText(root, "论坛").performClick();
        await(() -> findText(root, "主题：开荒三天的一点心得，萌新请进") != null);
    }
}
