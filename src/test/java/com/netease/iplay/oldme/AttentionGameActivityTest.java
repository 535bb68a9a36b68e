package com.netease.iplay.oldme;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.AttentionGameActivity_;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Gifts of the followed games: none followed shows the hint; a game followed from the more-games
 * page brings its gifts in, and a gift opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionGameActivityTest {

    private static final String ACCOUNT = "followgifts@example";

    @Test
    public void followedGameGiftsShownAndOpened() throws Exception {
        AppTestSupport.logout();
        AppTestSupport.login(ACCOUNT);
        final AttentionGameActivity_ gifts = Robolectric.buildActivity(AttentionGameActivity_.class).setup().get();
        await(() -> gifts.findViewById(R.id.noAttentionLayout).isShown());

        gifts.findViewById(R.id.addGameBtn).performClick();
        final android.app.Activity games = AppTestSupport.startNext(gifts);
        await(() -> findText(games.getWindow().getDecorView(), "剑影江湖") != null);
        View row = (View) findText(games.getWindow().getDecorView(), "剑影江湖").getParent();
        row.findViewById(R.id.followBtn).performClick();
        await(() -> AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/follow_game").stream()
                .anyMatch(r -> ACCOUNT.equals(r.user) && "POST".equals(r.method)));

        await(() -> findText(gifts.getWindow().getDecorView(), "剑影江湖  公测礼包") != null);
        ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.cardListView)).getRefreshableView();
        View title = findText(list, "剑影江湖  公测礼包");
        int position = list.getPositionForView(title);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        Intent detail = shadowOf(gifts).getNextStartedActivity();
        assertEquals(CardDetailActivity2_.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("TERM_ID"));
    }
}
