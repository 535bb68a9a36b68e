package com.netease.iplay.oldme;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.CardViewActivity_;
import com.netease.iplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card page of the older me tab: the gift list from the stand-in; a gift opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CardViewActivityTest {

    @Test
    public void giftsListedAndOneOpened() throws Exception {
        AppTestSupport.server();
        final CardViewActivity_ cards = Robolectric.buildActivity(CardViewActivity_.class).setup().get();
        final ListView list = (ListView) cards.findViewById(R.id.listView);
        await(() -> findText(list, "剑影江湖  公测礼包") != null);
        View title = findText(list, "剑影江湖  公测礼包");
        int position = list.getPositionForView(title);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        Intent detail = shadowOf(cards).getNextStartedActivity();
        assertEquals(CardDetailActivity2_.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("TERM_ID"));
    }
}
