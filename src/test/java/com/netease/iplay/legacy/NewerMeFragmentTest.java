package com.netease.iplay.legacy;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.MessageAllActivity;
import com.netease.iplay.R;
import com.netease.iplay.mine.MeFragment_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The me fragment of the mine package, hosted as a tab is: the logged-in user with credit, and its
 * messages row opening the messages screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewerMeFragmentTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.logout();
    }

    @Test
    public void showsUserAndCreditAndOpensMessages() throws Exception {
        AppTestSupport.login("player01@example");
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment_()).commitNow();
        final View root = host.getWindow().getDecorView();
        await(() -> findText(root, "风行者") != null);
        await(() -> root.findViewById(R.id.task_flag).isShown());
        assertTrue(((TextView) root.findViewById(R.id.task_flag)).getText().toString().contains("积分"));

        root.findViewById(R.id.messegeBtn).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageAllActivity.class.getName(), next.getComponent().getClassName());
    }
}
