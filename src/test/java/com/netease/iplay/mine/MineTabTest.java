package com.netease.iplay.mine;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.MineRoutes;

/**
 * The me tab: logged out it asks to log in; logged in it shows the stand-in user's name, credit
 * and unread count (3 unread messages of data/messages.json + 2 unread forum notes of
 * data/community.json for player01) and the medal worn (data/mine.json); lv.N opens the level
 * detail; 签到 signs in once a day.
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
        // “我的勋章” and the one medal worn
        await(() -> ((ViewGroup) root.findViewById(R.id.llMedal)).getChildCount() == 2);
    }

    @Test
    public void levelOpensDetail() throws Exception {
        AppTestSupport.login("player01@example");
        IndexTabActivity_ activity = launchHome().get();
        View root = openTab(activity, R.id.meRadio, MineFragment.class);
        assertEquals("lv.3", text(root, R.id.tvLevel));
        root.findViewById(R.id.tvLevel).performClick();
        final Activity level = AppTestSupport.startNext(activity);
        await(() -> findText(level.getWindow().getDecorView(), "320") != null);
        assertTrue(findText(level.getWindow().getDecorView(), "600") != null);
        assertTrue(findText(level.getWindow().getDecorView(), "lv.3") != null);
    }

    @Test
    public void signInOncePerDay() throws Exception {
        AppTestSupport.login("player01@example");
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.meRadio, MineFragment.class);
        root.findViewById(R.id.signIn).performClick();
        await(() -> "已签到".equals(text(root, R.id.signIn)));
        assertEquals("签到成功，已连续签到1天", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.server().area(MineRoutes.class).signIns("player01@example").contains(LocalDate.now()));
        root.findViewById(R.id.signIn).performClick();
        await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
