package com.netease.iplay.mine;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.NewsDetailActivity;
import com.netease.iplay.NewsDetailActivity_;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * Collections: an article collected with its page's collect button shows under the me tab's
 * collections, and the edit button's delete removes it, and not the other collected one, there
 * and on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyCollectTest {

    private static final String TITLE = "《幻境传说》新资料片今日开启预约";

    @Test
    public void articleCollectedFromItsPageShownAndDeleted() throws Exception {
        AppTestSupport.login("collector" + System.nanoTime() + "@example");
        IndexTabActivity_ home = AppTestSupport.launchHome().get();
        for (String docid : new String[]{"D001STAND", "D002STAND"}) {
            NewsDetailActivity.launch(home, docid);
            NewsDetailActivity_ detail = AppTestSupport.startNext(home);
            await(() -> shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL() != null);
            detail.findViewById(R.id.collect).performClick();
            await(() -> AppTestSupport.server().received(StandInServer.IPLAY, "/user/collectionArticle/save").stream()
                    .anyMatch(r -> docid.equals(r.params.get("docid"))));
        }

        View tab = AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class);
        tab.findViewById(R.id.rl_collection).performClick();
        MyCollectActivity collect = AppTestSupport.startNext(home);
        final View root = collect.getWindow().getDecorView();
        await(() -> findText(root, TITLE) != null);
        collect.findViewById(R.id.rightBtn).performClick();
        View row = (View) findText(root, TITLE).getParent().getParent();
        row.findViewById(R.id.del).performClick();
        await(() -> findText(root, TITLE) == null);
        assertFalse(AppTestSupport.server().received(StandInServer.IPLAY, "/user/collectionArticle/delete/D001STAND").isEmpty());
        assertNotNull("the other collected article stays", findText(root, "星海远征：第三赛季舰船平衡调整一览"));
    }
}
