package com.netease.iplay.mine;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The me tab: logged out it asks to log in; logged in it shows the stand-in user's name, credit
 * and unread count (3 unread messages of data/messages.json + 2 unread forum notes of
 * data/community.json for player01).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void loggedOutShowsLogin() throws Exception {
        IndexTabActivity_ activity = launchHome().get();
        View root = openTab(activity, R.id.meRadio, MineFragment.class);
        AppTestSupport.idle(500);
        assertEquals("点击登录", text(root, R.id.tv_name));
        assertEquals(View.GONE, root.findViewById(R.id.tv_msg_unread).getVisibility());
    }

    @Test
    public void loggedInShowsUserAndNumbers() throws Exception {
        AppTestSupport.login("player01@example");
        final IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.meRadio, MineFragment.class);
        await(() -> "5".equals(text(root, R.id.tv_msg_unread)));
        assertEquals("风行者", text(root, R.id.tv_name));
        assertEquals("260", text(root, R.id.tv_gold_num));
        assertEquals("资深玩家", text(root, R.id.tvHonor));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_msg_unread).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
