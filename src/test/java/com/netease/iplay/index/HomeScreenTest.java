package com.netease.iplay.index;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.netease.iplay.AppTestSupport;
import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.WebViewActivity_;
import com.netease.iplay.common.AppState;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.mine.level.LevelUtils;
import com.netease.iplay.NewsDetailActivity_;
import com.netease.iplay.NewsDetialBigPicActivity_;
import com.netease.iplay.special.SpecialActivity;
import com.netease.iplay.util.ConfigJsCssLoader;
import com.netease.iplay.start.Advertisement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void tabsSwitchThePager() {
        IndexTabActivity_ activity = launchHome().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.indexTabViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] radios = {R.id.newsRadio, R.id.jingxuanRadio, R.id.forumRadio, R.id.meRadio};
        for (int i = radios.length - 1; i >= 0; i--) {
            activity.findViewById(radios[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void unreadDotFollowsTheUsersMessages() throws Exception {
        AppTestSupport.login("player01@example");
        final IndexTabActivity_ withUnread = launchHome().get();
        await(() -> withUnread.findViewById(R.id.ivMes).getVisibility() == View.VISIBLE);

        AppTestSupport.login("reader" + System.nanoTime() + "@example");
        IndexTabActivity_ nothingUnread = launchHome().get();
        AppTestSupport.idle(1000);
        assertEquals(View.GONE, nothingUnread.findViewById(R.id.ivMes).getVisibility());
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() throws Exception {
        launchHome();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("2.3.0"));
    }

    @Test
    public void pushTokenIsUploadedOnceADay() throws Exception {
        StandInServer server = AppTestSupport.server();
        server.clearReceived();
        launchHome();
        launchHome();
        await(() -> !AppState.getPushUploadDate().isEmpty());
        launchHome();
        assertEquals(1, server.received(StandInServer.KA, "/ka/api/app/user/device_push_info").size());
    }

    @Test
    public void deepLinksOpenTheirTargetWithTheLinksId() {
        assertEquals("56", open("type=2&termid=56", CardDetailActivity2_.class).getStringExtra("TERM_ID"));
        assertEquals("77", ((AttentionEntity) open("type=3&game_id=77&is_mobile_game=1", GameDetailActivity2_.class)
                .getSerializableExtra("GAME")).getId());
        assertEquals("900", ((ForumThreadEntity) open("type=4&tid=900", ForumThreadDetailActivity.class)
                .getSerializableExtra("thread")).getTid());
        assertEquals("ABC123", open("type=5&docid=ABC123", NewsDetailActivity_.class).getStringExtra("DOC_ID"));
        assertEquals("|4321", open("type=6&photosetID=4321", NewsDetialBigPicActivity_.class).getStringExtra("setid"));
        assertEquals("http://web.example/page#part", open("type=7&url=http%3A%2F%2Fweb.example%2Fpage#part",
                WebViewActivity_.class).getStringExtra("WEBVIEW_URL"));
        assertEquals("S9", open("type=8&sid=S9", SpecialActivity.class).getStringExtra("sid"));
    }

    @Test
    public void gameLinkWithoutTheMobileFlagOpensTheGame() {
        assertEquals("77", ((AttentionEntity) open("type=3&game_id=77", GameDetailActivity2_.class)
                .getSerializableExtra("GAME")).getId());
    }

    @Test
    public void deepLinkWithoutIdStaysHome() {
        for (String query : new String[]{"type=2", "type=3", "type=7", "type=8"}) {
            IndexTabActivity_ activity = launchHome(new Intent(Intent.ACTION_VIEW, Uri.parse("iplay://open?" + query))).get();
            assertNull(query, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void startupConfigIsStored() throws Exception {
        MyApplication.productKey = "";
        launchHome();
        await(() -> "a2869674571f77b5a0867c3d71db5856".equals(MyApplication.productKey));
        assertEquals("3", LevelUtils.getLevel("12"));
        await(() -> ConfigJsCssLoader.getInstance().isLoaded());
        File css = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "source/article.css");
        assertTrue(css.length() > 0);
    }

    @Test
    public void splashAdvertisementRedirects() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(IndexTabActivity_.ADVERTISEMENT_EXTRA,
                new Gson().fromJson("{\"redirectTo\":1,\"redirectData\":\"DOC1\"}", Advertisement.class));
        IndexTabActivity_ activity = launchHome(intent).get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("DOC1", started.getStringExtra("DOC_ID"));
    }

    @Test
    public void backTwiceLeaves() {
        IndexTabActivity_ activity = launchHome().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    private Intent open(String query, Class<?> target) {
        IndexTabActivity_ activity = launchHome(new Intent(Intent.ACTION_VIEW, Uri.parse("iplay://open?" + query))).get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(query, started);
        assertEquals(query, target.getName(), started.getComponent().getClassName());
        return started;
    }
}
