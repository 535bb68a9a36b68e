package com.netease.iplay.boon;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.QingqidaiActivity_;
import com.netease.iplay.R;
import com.netease.iplay.SearchGiftPacActivity_;
import com.netease.iplay.WinnersListActivity_;
import com.netease.iplay.fragment.GiftFragment_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The older gift screens, started as the host starts them: the gift home and its tabs, gift search, the lottery winners, the coming-soon page.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderGiftTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.logout();
    }

    @Test
    public void searchListsTheGiftsOfTheKeywordByGame() throws Exception {
        SearchGiftPacActivity_ search = Robolectric.buildActivity(SearchGiftPacActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchGiftPacActivity_.class)).setup().get();
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.editTextKey)).setText("剑影");
        search.findViewById(R.id.textViewSearch).performClick();
        await(() -> findText(root, "剑影江湖公测礼包") != null && findText(root, "剑影江湖限时坐骑礼包") != null);
        assertNull("gifts of other games stay out", findText(root, "星海远航福利社新手包"));

        StickyListHeadersListView list = (StickyListHeadersListView) search.findViewById(R.id.stickyList);
        list.getWrappedList().performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CardDetailActivity2_.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("TERM_ID"));

        ((EditText) search.findViewById(R.id.editTextKey)).setText("没有的游戏");
        search.findViewById(R.id.textViewSearch).performClick();
        await(() -> findText(root, "没有找到“没有的游戏”的礼包") != null);
    }

    @Test
    public void winnersListShowsTheLotteryWinners() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinnersListActivity_.class).putExtra("TERM_ID", "105");
        WinnersListActivity_ winners = Robolectric.buildActivity(WinnersListActivity_.class, intent).setup().get();
        View root = winners.getWindow().getDecorView();
        await(() -> findText(root, "风行者") != null && findText(root, "W-CU****") != null);
    }

    @Test
    public void giftHomeListsTheGiftsOfEachTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GiftFragment_()).commitNow();
        View root = host.getWindow().getDecorView();
        await(() -> findText(root, "星海远航福利社新手包") != null && findText(root, "剑影江湖公测礼包") != null);
        assertNull("only recommended gifts on the first tab", findText(root, "剑影江湖限时坐骑礼包"));
        ((ViewPager) root.findViewById(R.id.pager)).setCurrentItem(3);
        await(() -> findText(root, "剑影江湖限时坐骑礼包") != null);

        root.findViewById(R.id.search).performClick();
        assertEquals(SearchGiftPacActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingSoonScreenClosesOnBack() {
        QingqidaiActivity_ soon = Robolectric.buildActivity(QingqidaiActivity_.class).setup().get();
        assertNotNull(findText(soon.getWindow().getDecorView(), "敬请期待"));
        soon.findViewById(R.id.backBtn).performClick();
        assertTrue(soon.isFinishing());
    }
}
