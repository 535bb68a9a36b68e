package com.netease.iplay.news;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.news.main.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * Reading credit: the third article a logged-in user opens in a day completes the read-three-news
 * task, which adds its credit on the stand-in; the first two do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ReadCreditTest {

    private static final String ACCOUNT = "player02@example";

    @Test
    public void thirdArticleReadPaysTheCredit() throws Exception {
        AppTestSupport.login(ACCOUNT);
        int before = credit();
        IndexTabActivity_ home = launchHome().get();
        View tab = openTab(home, R.id.newsRadio, NewsFragment.class);
        await(() -> findText(tab, "《幻境传说》新资料片今日开启预约") != null);

        open(tab, "《幻境传说》新资料片今日开启预约");
        open(tab, "星海远征：第三赛季舰船平衡调整一览");
        await(() -> reports() == 2);
        assertEquals(before, credit());

        open(tab, "《幻境传说》新资料片今日开启预约");
        open(tab, "剑影江湖门派挑战赛落幕，冠军队伍专访");
        await(() -> credit() == before + 5);
        assertEquals(3, reports());
    }

    private static void open(View tab, String title) {
        View row = findText(tab, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppTestSupport.idle(300);
    }

    private static int reports() {
        return AppTestSupport.server().received(StandInServer.KA, "/ka/api/app/user/complete_task").size();
    }

    private static int credit() {
        com.google.gson.JsonObject user = AppTestSupport.server().user(ACCOUNT);
        return user.has("credit") ? user.get("credit").getAsInt() : 0;
    }
}
