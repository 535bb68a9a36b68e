package com.netease.iplay.jingxuan;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static com.netease.iplay.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.GameColumnActivity_;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "More columns" on the jingxuan tab opens the column directory: its two tabs list the stand-in's
 * columns by source type; a column followed there shows in the jingxuan tab's followed list, and
 * for a logged-in user in the stand-in too.
 */
@RunWith(RobolectricTestRunner.class)
public class GameColumnDirectoryTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    /** The clickable row (or button) that holds the text. */
    static View row(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void moreOpensTheDirectoryWhereAFollowShowsOnTheTab() throws Exception {
        AppTestSupport.login("player02@example");
        IndexTabActivity_ home = launchHome().get();
        final View tab = openTab(home, R.id.jingxuanRadio, JingxuanFragment.class);
        final RecyclerView list = ((CompositeRecyclerView) tab.findViewById(R.id.compositeRecyclerView)).getRecyclerView();
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(tab, "更多栏目") != null;
        });
        row(tab, "更多栏目").performClick();

        GameColumnActivity_ directory = startNext(home);
        final View root = directory.getWindow().getDecorView();
        await(() -> findText(root, "每日一图") != null);
        assertNotNull(findText(root, "综合"));
        assertNotNull(findText(root, "游戏"));
        ((ViewPager) directory.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppTestSupport.idle(100);
        View player = (View) findText(root, "玩家说").getParent();
        row(player, "关注").performClick();
        assertNotNull(findText(player, "已关注"));

        await(() -> AppTestSupport.server().area(standin.NewsRoutes.class)
                .followedTopicIds("player02@example").contains("C1000000000004"));
        // the tab now lists the followed column alone instead of the five default ones
        await(() -> findText(tab, "玩家说") != null && findText(tab, "周末放映厅") == null);
        assertEquals(1, SubscribedTopics.getTopics().size());

        // unfollowed again: gone from the stand-in and the device, the tab back on the default columns
        row(player, "已关注").performClick();
        await(() -> !AppTestSupport.server().area(standin.NewsRoutes.class)
                .followedTopicIds("player02@example").contains("C1000000000004"));
        assertEquals(0, SubscribedTopics.getTopics().size());
        await(() -> {
            list.scrollToPosition(0);
            return findText(tab, "你还没有关注栏目，先看看这些推荐吧") != null;
        });
    }
}
