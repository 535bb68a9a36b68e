package com.netease.iplay.forum;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.startNext;
import static com.netease.iplay.AppTestSupport.openTab;
import static com.netease.iplay.AppTestSupport.server;
import static com.netease.iplay.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.forum.detail.ForumThreadDetailFragment;
import com.netease.iplay.forum.publish.ReplyPostActivity_;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshWebViewThreadDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Reading a thread (its posts rendered through the bbs_content_template page) and replying in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadDetailTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    /** The html the thread page last loaded into its WebView. */
    static String page(ForumThreadDetailActivity activity) {
        WebView webView = ((MyPullToRefreshWebViewThreadDetail) activity.findViewById(R.id.pullToRefreshWebView)).getRefreshableView();
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    /** The thread page as the app opens it for a thread of a list. */
    static ForumThreadDetailActivity open(String tid) {
        ForumThreadEntity thread = new ForumThreadEntity();
        thread.setTid(tid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumThreadDetailActivity.class);
        intent.putExtra("thread", thread).putExtra("src", true);
        ForumThreadDetailActivity activity = Robolectric.buildActivity(ForumThreadDetailActivity.class, intent).setup().get();
        return activity;
    }

    @Test
    public void hotThreadOpensWithItsPosts() throws Exception {
        IndexTabActivity_ home = launchHome().get();
        View root = openTab(home, R.id.forumRadio, CommunityFragment.class);
        await(() -> findText(root, "开荒三天的一点心得，萌新请进") != null);
        tap(findText(root, "开荒三天的一点心得，萌新请进"));
        ForumThreadDetailActivity activity = startNext(home);
        await(() -> page(activity).contains("北境雪原"));
        assertTrue(page(activity).contains("先把主线做到二十级"));
        assertFalse("page 2 is not on page 1", page(activity).contains("今晚就去试试"));
        assertEquals("开荒三天的一点心得，萌新请进", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        assertEquals("1/2页", ((TextView) activity.findViewById(R.id.pageText)).getText().toString());
    }

    @Test
    public void loggedInReplyShowsInTheThread() throws Exception {
        AppTestSupport.login("player02@example");
        ForumThreadDetailActivity activity = open("5003");
        await(() -> page(activity).contains("最后那个绕后太帅了"));
        ForumThreadDetailFragment fragment = (ForumThreadDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        String pid = page(activity).replaceAll("(?s).*\"pid\":\"(\\d+)\".*", "$1");
        fragment.post(ForumThreadDetailFragment.TYPE_REPLY, pid, pid, "夜雨听竹", "2", "");
        ReplyPostActivity_ reply = startNext(activity);
        View send = reply.findViewById(R.id.sendBtn);
        assertFalse("an empty reply can't be sent", send.isEnabled());
        ((EditText) reply.findViewById(R.id.contentEdit)).setText("同意楼上，绕后是关键");
        assertTrue(send.isEnabled());
        send.performClick();
        await(() -> reply.isFinishing());
        await(() -> page(activity).contains("同意楼上，绕后是关键"));
        assertTrue(server().received("bbs.d.163.com", "/api/mobile/index.php").stream()
                .anyMatch(r -> "sendreply".equals(r.params.get("module")) && "player02@example".equals(r.user)));
    }
}
