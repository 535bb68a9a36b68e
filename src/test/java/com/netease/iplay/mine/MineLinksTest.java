package com.netease.iplay.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.LoginActivity_;
import com.netease.iplay.R;
import com.netease.iplay.forum.community.mine.MyBrowseRecordActivity;
import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Me tab links: logged out, the header asks for login instead of opening my info; the browse
 * record opens without login.
 */
@RunWith(RobolectricTestRunner.class)
public class MineLinksTest {

    @Test
    public void loggedOutHeaderAsksLoginAndBrowseOpens() throws Exception {
        AppTestSupport.logout();
        IndexTabActivity_ home = AppTestSupport.launchHome().get();
        View tab = AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class);
        tab.findViewById(R.id.ll_user).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.idle(100);
        tab.findViewById(R.id.rl_browse).performClick();
        assertEquals(MyBrowseRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // clicks are debounced until the main looper runs; leave none pending for the next test
        AppTestSupport.idle(100);
    }
}
