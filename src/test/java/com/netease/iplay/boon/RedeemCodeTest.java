package com.netease.iplay.boon;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.CardRoutes;
import standin.StandInServer;

/**
 * A physical prize in my cards' welfare page: its exchange button checks the code, asks for the
 * receiver's address and exchanges it on the stand-in; checked again, it opens its state page.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {

    @Test
    public void physicalPrizeIsExchangedWithTheReceiversAddress() throws Exception {
        AppTestSupport.login("player02@example");
        final String code = AppTestSupport.server().area(CardRoutes.class).claim("player02@example", "102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity_.class).putExtra("is_boon", true);
        final Activity cards = Robolectric.buildActivity(CardActivity_.class, intent).setup().get();
        await(() -> findText(cards.getWindow().getDecorView(), code) != null);
        View row = (View) findText(cards.getWindow().getDecorView(), code).getParent();
        TextView exchange = (TextView) row.findViewById(R.id.copyBtn1);
        assertEquals("兑换", exchange.getText().toString());

        exchange.performClick();
        await(() -> shadowOf(cards).peekNextStartedActivity() != null);
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(ReceiveInfoActivity.class.getName(), next.getComponent().getClassName());
        final Activity receive = Robolectric.buildActivity(ReceiveInfoActivity.class, next).setup().get();
        ((EditText) receive.findViewById(R.id.userInput)).setText("李四");
        ((EditText) receive.findViewById(R.id.addressInput)).setText("示例市示例路1号");
        ((EditText) receive.findViewById(R.id.mobileInput)).setText("13800000000");
        receive.findViewById(R.id.submitBtn).performClick();
        await(receive::isFinishing);
        List<StandInServer.Received> sent = AppTestSupport.server().received(StandInServer.KA, "/iwc/api/w_key_exchange");
        assertEquals(code, sent.get(sent.size() - 1).params.get("exchange_code"));
        assertEquals("示例市示例路1号", sent.get(sent.size() - 1).params.get("receive_address"));

        exchange.performClick();
        await(() -> shadowOf(cards).peekNextStartedActivity() != null);
        next = shadowOf(cards).getNextStartedActivity();
        assertEquals(GiftStateActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(code, next.getStringExtra("exchange_code"));
    }
}
