package com.netease.iplay.boon;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.ShowSuccessActivity_;
import com.netease.iplay.entity.GameEntity;
import com.netease.iplay.entity.GotGiftPackageEntity;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.mine.MineFragment;
import com.netease.iplay.mine.card.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.CardRoutes;
import standin.StandInServer;

/**
 * A code claimed on the stand-in (term 101 of data/cards.json) shows in the me tab's card
 * collection and in the term's claim log; the claim result screen shows the code and follows the
 * game.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {

    private String code;

    @Before
    public void setUp() {
        AppTestSupport.login("player01@example");
        code = AppTestSupport.server().area(CardRoutes.class).claim("player01@example", "101");
    }

    @Test
    public void cardCollectionListsTheClaimedCode() throws Exception {
        IndexTabActivity_ home = launchHome().get();
        View root = openTab(home, R.id.meRadio, MineFragment.class);
        root.findViewById(R.id.rl_card_collection).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CardActivity_.class.getName(), intent.getComponent().getClassName());
        final Activity cards = Robolectric.buildActivity(CardActivity_.class, intent.putExtra("is_boon", true)).setup().get();
        final String keyNo = code.split(" ")[0];
        await(() -> findText(cards.getWindow().getDecorView(), keyNo) != null);
    }

    @Test
    public void claimLogListsTheClaim() throws Exception {
        Activity home = launchHome().get();
        RecordActivity.start(home, 0, "101");
        Intent intent = shadowOf(home).getNextStartedActivity();
        final Activity records = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        assertEquals("领号记录", ((TextView) records.findViewById(R.id.tv_name)).getText().toString());
        await(() -> findText(records.getWindow().getDecorView(), "风行者") != null);
    }

    @Test
    public void resultScreenShowsTheCodeAndFollowsTheGame() throws Exception {
        GotGiftPackageEntity gift = StandInServer.GSON.fromJson(
                "{\"data\":\"" + code + "\",\"share_card_credit\":5,\"follow_game_hint\":true}", GotGiftPackageEntity.class);
        GameEntity game = new GameEntity();
        game.setId("31");
        game.setName("星海远航");
        game.setIs_mobile_game(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowSuccessActivity_.class)
                .putExtra("GOT_GIFTPACKAGE", gift).putExtra("GAME", game).putExtra("CARD_NAME", "福利社新手包")
                .putExtra("CARD_ID", "201").putExtra("delay", "7天");
        final Activity success = Robolectric.buildActivity(ShowSuccessActivity_.class, intent).setup().get();
        AppTestSupport.idle(100);
        String[] parts = code.split(" ");
        assertEquals(parts[0], ((TextView) success.findViewById(R.id.giftNum)).getText().toString());
        assertEquals(parts[1], ((TextView) success.findViewById(R.id.giftPw)).getText().toString());
        assertEquals("分享给朋友获得5积分", ((TextView) success.findViewById(R.id.shareCode)).getText().toString());
        AppTestSupport.server().clearReceived();
        success.findViewById(R.id.buttonArea).performClick();
        await(() -> "已关注".equals(((TextView) success.findViewById(R.id.att_text)).getText().toString()));
        List<StandInServer.Received> follow = AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/follow_game");
        assertEquals("31", follow.get(0).params.get("mobile_game_id"));
    }
}
