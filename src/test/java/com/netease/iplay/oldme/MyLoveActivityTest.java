package com.netease.iplay.oldme;

import static com.netease.iplay.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.MyLoveActivity_;
import com.netease.iplay.R;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.widget.MyLoveDragGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

/**
 * Favourite game: a followed game dragged from the grid into the ring becomes the favourite on the
 * server, leaves the grid, and is shown in the ring when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLoveActivityTest {

    private static final String ACCOUNT = "mylove@example";

    @Test
    public void gameDraggedIntoTheRingBecomesTheFavourite() throws Exception {
        AppTestSupport.logout();
        AppTestSupport.login(ACCOUNT);
        assertEquals(0, Requests.user_follow_game.executePost("game_id", "52", "type", "1").code);
        assertEquals(0, Requests.user_follow_game.executePost("mobile_game_id", "31", "type", "1").code);

        final MyLoveActivity_ love = Robolectric.buildActivity(MyLoveActivity_.class).setup().get();
        final MyLoveDragGrid grid = (MyLoveDragGrid) love.findViewById(R.id.gridView);
        await(() -> grid.getChildCount() == 2);
        AttentionEntity first = (AttentionEntity) grid.getItemAtPosition(0);
        assertEquals("剑影江湖", first.getName());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        int[] ring = new int[2];
        View dropBg = love.findViewById(R.id.dropBg);
        dropBg.getLocationInWindow(ring);
        long now = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                ring[0] + dropBg.getWidth() / 2, ring[1] + dropBg.getHeight() / 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the cover slides into the ring
        await(() -> AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/fav_game").stream()
                .anyMatch(r -> ACCOUNT.equals(r.user) && "POST".equals(r.method)));
        await(() -> grid.getCount() == 1);
        assertEquals("剑影江湖", ((TextView) love.findViewById(R.id.nameText)).getText().toString());

        final MyLoveActivity_ again = Robolectric.buildActivity(MyLoveActivity_.class).setup().get();
        final MyLoveDragGrid grid2 = (MyLoveDragGrid) again.findViewById(R.id.gridView);
        await(() -> grid2.getChildCount() == 1);
        assertEquals("星海远航", ((AttentionEntity) grid2.getItemAtPosition(0)).getName());
        TextView name = (TextView) again.findViewById(R.id.nameText);
        assertEquals("剑影江湖", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
    }
}
