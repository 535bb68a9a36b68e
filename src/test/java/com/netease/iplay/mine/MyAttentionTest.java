package com.netease.iplay.mine;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.MyAttentionActivity_;
import com.netease.iplay.R;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.fragment.MyAttentionGameFragment;
import com.netease.iplay.fragment.MyForumColFragment_;
import com.netease.iplay.retrofit.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import standin.CardRoutes;
import standin.StandInServer;

/**
 * My follows: a followed column and a followed game show on their pages and the edit button's
 * delete removes each, on the screen and on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionTest {

    @Test
    public void followedColumnAndGameShownAndRemoved() throws Exception {
        AppTestSupport.login("follower" + System.nanoTime() + "@example");
        assertEquals(0, Requests.collect_cate.executePost("topicId", "C1000000000001", "sourceType", "0").code);
        assertEquals(0, Requests.user_follow_game.executePost("mobile_game_id", "31", "type", "1").code);
        MyAttentionActivity_ activity = Robolectric.buildActivity(MyAttentionActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAttentionActivity_.class)).setup().get();
        final View root = activity.getWindow().getDecorView();
        View edit = activity.findViewById(R.id.editButton);

        await(() -> findText(root, "每日一图") != null);
        edit.performClick();
        ((View) findText(root, "每日一图").getParent()).findViewById(R.id.del).performClick();
        await(() -> findText(root, "每日一图") == null);
        assertFalse(AppTestSupport.server().received(StandInServer.IPLAY,
                "/user/collectionTopicOrderSource/delete/0/C1000000000001").isEmpty());

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        await(() -> findText(root, "星海远航") != null);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        ((View) findText(root, "星海远航").getParent()).findViewById(R.id.del).performClick();
        await(() -> findText(root, "星海远航") == null);
        assertEquals("[]", Requests.user_follow_game.executeGet().info.toString());
    }

    @Test
    public void secondGameUnfollowedWhileTheFirstLeavesTheListIsTheOneRemoved() throws Exception {
        String account = "follower" + System.nanoTime() + "@example";
        AppTestSupport.login(account);
        assertEquals(0, Requests.user_follow_game.executePost("mobile_game_id", "31", "type", "1").code);
        assertEquals(0, Requests.user_follow_game.executePost("game_id", "52", "type", "1").code);
        MyAttentionActivity_ activity = Robolectric.buildActivity(MyAttentionActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAttentionActivity_.class)).setup().get();
        final View root = activity.getWindow().getDecorView();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        await(() -> findText(root, "星海远航") != null && findText(root, "剑影江湖") != null);
        activity.findViewById(R.id.editButton).performClick();
        AppTestSupport.idle(100);

        ((View) findText(root, "星海远航").getParent()).findViewById(R.id.del).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/follow_game").stream()
                .noneMatch(r -> "2".equals(r.params.get("type")) && account.equals(r.user)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // the stand-in holds the second unfollow until the first game has left the list
        synchronized (AppTestSupport.server().area(CardRoutes.class)) {
            ((View) findText(root, "剑影江湖").getParent()).findViewById(R.id.del).performClick();
            await(() -> findText(root, "星海远航") == null);
        }
        await(() -> findText(root, "剑影江湖") == null);
        assertEquals("[]", Requests.user_follow_game.executeGet().info.toString());
    }

    @Test
    public void gamesPageIsBuiltWithoutWaitingForTheList() throws Exception {
        AppTestSupport.login("follower" + System.nanoTime() + "@example");
        assertEquals(0, Requests.user_follow_game.executePost("mobile_game_id", "31", "type", "1").code);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyAttentionGameFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        // the main thread has not run since: the list is still being fetched
        assertEquals(View.VISIBLE, root.findViewById(R.id.loadingview).getVisibility());
        await(() -> findText(root, "星海远航") != null);
    }

    @Test
    public void failedUnfollowIsToldAndTheGameStays() throws Exception {
        AppTestSupport.login("follower" + System.nanoTime() + "@example");
        assertEquals(0, Requests.user_follow_game.executePost("mobile_game_id", "31", "type", "1").code);
        MyAttentionActivity_ activity = Robolectric.buildActivity(MyAttentionActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAttentionActivity_.class)).setup().get();
        final View root = activity.getWindow().getDecorView();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        await(() -> findText(root, "星海远航") != null);
        activity.findViewById(R.id.editButton).performClick();
        AppTestSupport.idle(100);
        String standIn = System.getProperty(StandInServer.PROPERTY);
        try {
            System.setProperty(StandInServer.PROPERTY, "http://127.0.0.1:" + closedPort());
            ((View) findText(root, "星海远航").getParent()).findViewById(R.id.del).performClick();
            await(() -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(StandInServer.PROPERTY, standIn);
        }
        assertNotNull(findText(root, "星海远航"));
    }

    @Test
    public void boardsThatFailToLoadOfferRetry() throws Exception {
        AppTestSupport.login("follower" + System.nanoTime() + "@example");
        assertEquals(0, ApiClient.getService().collectBbsColumn(401).execute().body().code);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View root = host.getWindow().getDecorView();
        String standIn = System.getProperty(StandInServer.PROPERTY);
        try {
            System.setProperty(StandInServer.PROPERTY, "http://127.0.0.1:" + closedPort());
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyForumColFragment_()).commitNow();
            await(() -> findText(root, "加载失败，点击重试") != null);
        } finally {
            System.setProperty(StandInServer.PROPERTY, standIn);
        }
        root.findViewById(R.id.loadingview).performClick();
        await(() -> findText(root, "幻境传说") != null);
    }

    /** A port nothing listens on: requests to it fail as with no network. */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
