package com.netease.iplay;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.iplay.common.AppState;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.mine.MineFragment;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings from the me tab: the cache is measured and cleared, the wifi-only switch is stored,
 * logging out clears the user and the push alias, and the tab asks to log in again; 帮助与反馈 opens
 * the feedback board, 关于 shows the app's name and version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void clearCacheAndLogout() throws Exception {
        AppTestSupport.logout();
        AppTestSupport.login("player02@example");
        ActivityController<IndexTabActivity_> controller = AppTestSupport.launchHome();
        assertEquals("player02@example", NpnsSdkInterface.getAlias());
        IndexTabActivity_ home = controller.get();
        final View tab = AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class);
        File cached = new File(home.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[50000]);
        }
        tab.findViewById(R.id.iv_setting).performClick();
        final SettingActivity_ settings = AppTestSupport.startNext(home);
        final TextView size = (TextView) settings.findViewById(R.id.cacheSizeText);
        await(() -> size.getText().length() > 0 && !size.getText().toString().startsWith("0"));

        settings.findViewById(R.id.clearCacheRow).performClick();
        await(() -> size.getText().toString().startsWith("0"));
        assertFalse(cached.exists());

        ((CheckBox) settings.findViewById(R.id.wifiSwitch)).setChecked(true);
        assertTrue(AppState.isWifiLoadImage());

        settings.findViewById(R.id.logoutRow).performClick();
        await(settings::isFinishing);
        assertFalse(AppState.isLoggedIn());
        assertEquals("", NpnsSdkInterface.getAlias());
        controller.pause().resume();
        await(() -> "点击登录".equals(((TextView) tab.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void helpOpensTheFeedbackBoardAndAboutShowsNameAndVersion() throws Exception {
        AppTestSupport.logout();
        IndexTabActivity_ home = AppTestSupport.launchHome().get();
        AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class).findViewById(R.id.iv_setting).performClick();
        SettingActivity_ settings = AppTestSupport.startNext(home);
        View rows = settings.findViewById(android.R.id.content);

        AppTestSupport.tap(findText(rows, "帮助与反馈"));
        ForumDetailActivity board = AppTestSupport.startNext(settings);
        assertEquals("400", board.getIntent().getStringExtra("forum_fid"));
        View threads = board.findViewById(android.R.id.content);
        await(() -> findText(threads, "帖子里的图片有时加载不出来") != null);

        AppTestSupport.tap(findText(rows, "关于"));
        View about = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertNotNull(findText(about, "爱玩"));
        assertNotNull(findText(about, "版本 2.2.3"));
    }
}
