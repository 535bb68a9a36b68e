package com.netease.iplay.oldme;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.MyGamesActivity_;
import com.netease.iplay.R;
import com.netease.iplay.constants.Requests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The older followed-games list: the user's followed games from the stand-in; in edit mode a game
 * is unfollowed and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGamesActivityTest {

    private static final String ACCOUNT = "mygames@example";

    @Test
    public void followedGamesListedAndOneUnfollowed() throws Exception {
        AppTestSupport.logout();
        AppTestSupport.login(ACCOUNT);
        assertEquals(0, Requests.user_follow_game.executePost("game_id", "52", "type", "1").code);
        assertEquals(0, Requests.user_follow_game.executePost("mobile_game_id", "31", "type", "1").code);

        final MyGamesActivity_ games = Robolectric.buildActivity(MyGamesActivity_.class).setup().get();
        final ListView list = (ListView) games.findViewById(R.id.listView);
        await(() -> findText(list, "剑影江湖") != null && findText(list, "星海远航") != null);

        games.findViewById(R.id.editButton).performClick();
        await(() -> list.getChildAt(0).findViewById(R.id.del).isShown());
        View row = (View) findText(list, "剑影江湖").getParent();
        row.findViewById(R.id.del).performClick();
        await(() -> list.getCount() == 1 && findText(list, "剑影江湖") == null);
        assertEquals(1, AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/follow_game").stream()
                .filter(r -> ACCOUNT.equals(r.user) && "2".equals(r.params.get("type")) && "52".equals(r.params.get("game_id")))
                .count());
    }

    @Test
    public void twoGamesUnfollowedQuicklyBothLeaveTheList() throws Exception {
        final String account = "mygames-two@example";
        AppTestSupport.logout();
        AppTestSupport.login(account);
        assertEquals(0, Requests.user_follow_game.executePost("game_id", "52", "type", "1").code);
        assertEquals(0, Requests.user_follow_game.executePost("mobile_game_id", "31", "type", "1").code);

        final MyGamesActivity_ games = Robolectric.buildActivity(MyGamesActivity_.class).setup().get();
        final ListView list = (ListView) games.findViewById(R.id.listView);
        await(() -> findText(list, "剑影江湖") != null && findText(list, "星海远航") != null);
        games.findViewById(R.id.editButton).performClick();
        await(() -> list.getChildAt(0).findViewById(R.id.del).isShown());

        // the second game is tapped while the first one's removal waits on the main thread, and
        // that removal is shown while the second request runs
        View second = ((View) findText(list, "星海远航").getParent()).findViewById(R.id.del);
        ((View) findText(list, "剑影江湖").getParent()).findViewById(R.id.del).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/follow_game").stream()
                .noneMatch(r -> account.equals(r.user) && "2".equals(r.params.get("type")))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        await(() -> AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/follow_game").stream()
                .filter(r -> account.equals(r.user) && "2".equals(r.params.get("type"))).count() == 2);
        AppTestSupport.idle(300);
        assertEquals(0, list.getCount());
        assertEquals(1, AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/follow_game").stream()
                .filter(r -> account.equals(r.user) && "2".equals(r.params.get("type")) && "31".equals(r.params.get("mobile_game_id")))
                .count());
    }
}
