package com.netease.iplay.forum;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.server;
import static com.netease.iplay.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.netease.iplay.AppTestSupport;
import com.netease.iplay.JubaoDialogActivity;
import com.netease.iplay.R;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.forum.detail.ForumThreadDetailFragment;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshWebViewThreadDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BbsRoutes;

/**
 * The thread page's report (a reason chosen in JubaoDialogActivity) and poll vote, both through the page's JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportVoteTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
        AppTestSupport.login("player02@example");
    }

    private static ForumThreadDetailFragment fragment(ForumThreadDetailActivity activity) {
        return (ForumThreadDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void reportSendsTheChosenReason() throws Exception {
        ForumThreadDetailActivity activity = ThreadDetailTest.open("5001");
        await(() -> ThreadDetailTest.page(activity).contains("北境雪原"));
        String pid = ThreadDetailTest.page(activity).replaceAll("(?s).*\"pid\":\"(\\d+)\".*", "$1");
        fragment(activity).post(ForumThreadDetailFragment.TYPE_REPORT, pid, pid, "夜雨听竹", "5", "");
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        JubaoDialogActivity dialog = startNext(activity);
        ListView reasons = (ListView) dialog.findViewById(R.id.reasonList);
        reasons.performItemClick(null, 1, 1);
        assertTrue(dialog.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        BbsRoutes bbs = server().area(BbsRoutes.class);
        await(() -> !bbs.reports.isEmpty() && pid.equals(bbs.reports.get(bbs.reports.size() - 1).get("rid").getAsString()));
        JsonObject report = bbs.reports.get(bbs.reports.size() - 1);
        assertEquals("违规内容", report.get("message").getAsString());
        assertEquals("player02@example", report.get("account").getAsString());
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void voteCountsOnceAndShowsTheNewCounts() throws Exception {
        ForumThreadDetailActivity activity = ThreadDetailTest.open("5003");
        await(() -> ThreadDetailTest.page(activity).contains("最后的绕后"));
        ForumThreadDetailFragment fragment = fragment(activity);
        android.webkit.WebView webView = ((MyPullToRefreshWebViewThreadDetail) activity.findViewById(R.id.pullToRefreshWebView)).getRefreshableView();
        fragment.vote("2");
        await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:votebind"));
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("\"title\":\"最后的绕后\",\"voteNum\":6"));

        ForumThreadDetailActivity again = ThreadDetailTest.open("5003");
        await(() -> ThreadDetailTest.page(again).contains("最后的绕后"));
        assertTrue(ThreadDetailTest.page(again).contains("\"votes\":\"6\""));
        server().clearReceived();
        fragment(again).vote("1");
        await(() -> !server().received("bbs.d.163.com", "/api").isEmpty());
        AppTestSupport.idle(300);
        ForumThreadDetailActivity third = ThreadDetailTest.open("5003");
        await(() -> ThreadDetailTest.page(third).contains("开局的强攻"));
        assertTrue("a second vote of the same user is refused", ThreadDetailTest.page(third).contains("\"votes\":\"3\""));
    }
}
