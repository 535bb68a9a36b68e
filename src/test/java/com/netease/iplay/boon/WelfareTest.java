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

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.mine.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The welfare centre from the me tab: the stand-in's welfare cards (data/cards.json), a card
 * opening its detail, and the exchanged prizes (data/exchanges.json) with a receipt confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {

    private IndexTabActivity_ home;
    private Activity welfare;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.login("player01@example");
        home = launchHome().get();
        View root = openTab(home, R.id.meRadio, MineFragment.class);
        root.findViewById(R.id.ll_integral).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BoonActivity.class.getName(), intent.getComponent().getClassName());
        welfare = Robolectric.buildActivity(BoonActivity.class, intent).setup().get();
        await(() -> findText(welfare.getWindow().getDecorView(), "限量机械键盘") != null);
    }

    @Test
    public void welfareCardOpensItsDetail() {
        // the row (the title's parent) takes the click
        ((View) findText(welfare.getWindow().getDecorView(), "福利社新手包").getParent()).performClick();
        Intent detail = shadowOf(welfare).getNextStartedActivity();
        assertEquals(CardDetailActivity2_.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("TERM_ID"));
    }

    @Test
    public void exchangedPrizeReceiptIsConfirmed() throws Exception {
        welfare.findViewById(R.id.cardList).performClick();
        Intent intent = shadowOf(welfare).getNextStartedActivity();
        final Activity records = Robolectric.buildActivity(MyBoonExchangeRecordActivity_.class, intent).setup().get();
        await(() -> findText(records.getWindow().getDecorView(), "确认收货") != null);
        findText(records.getWindow().getDecorView(), "确认收货").performClick();
        AppTestSupport.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogbtn_right).performClick();
        await(() -> findText(records.getWindow().getDecorView(), "已收货") != null);
    }
}
