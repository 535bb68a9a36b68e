package com.netease.iplay.oldme;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.GamesActivity_;
import com.netease.iplay.R;
import com.netease.iplay.dao.AttentionDao;
import com.netease.iplay.fragment.AttentionFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * The followed-games news column's add button opens all games; following one there reaches the
 * stand-in and shows it in the column's strip; unfollowing takes it back out.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesActivityTest {

    private static final String ACCOUNT = "allgames@example";

    @Test
    public void gameFollowedFromTheColumnsAddButtonShowsInTheColumn() throws Exception {
        AppTestSupport.logout();
        AppTestSupport.login(ACCOUNT);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AttentionFragment_.builder().topicId("T1").build()).commitNow();
        final View column = host.get().getWindow().getDecorView();
        column.findViewById(R.id.addBtn).performClick();

        GamesActivity_ games = AppTestSupport.startNext(host.get());
        final View root = games.getWindow().getDecorView();
        await(() -> findText(root, "剑影江湖") != null && findText(root, "星海远航") != null);
        assertNotNull(findText(root, "网易游戏"));
        View button = ((View) findText(root, "剑影江湖").getParent()).findViewById(R.id.buttonArea);
        button.performClick();
        await(() -> AttentionDao.isAttention("52", false));
        await(() -> AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/follow_game").stream()
                .anyMatch(r -> ACCOUNT.equals(r.user) && "POST".equals(r.method)));
        // SaveAttentionTask's broadcast (sent after the request) marks the column changed
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.netease.iplay.EVENT_ATTENTIONCHANGES_CHANGE".equals(i.getAction())));
        AppTestSupport.idle(100);

        host.pause().resume();
        await(() -> findText(column, "剑影江湖") != null);

        button.performClick();
        await(() -> !AttentionDao.isAttention("52", false));
    }
}
