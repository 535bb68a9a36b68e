package com.netease.iplay.oldme;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.CardViewActivity_;
import com.netease.iplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card page of the older me tabs: the gift home with the stand-in's gifts; its close button
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CardViewActivityTest {

    @Test
    public void giftHomeShownAndClosed() throws Exception {
        AppTestSupport.server();
        final CardViewActivity_ cards = Robolectric.buildActivity(CardViewActivity_.class).setup().get();
        final View root = cards.getWindow().getDecorView();
        await(() -> findText(root, "星海远航福利社新手包") != null);
        root.findViewById(R.id.closeBtn).performClick();
        assertTrue(cards.isFinishing());
    }
}
