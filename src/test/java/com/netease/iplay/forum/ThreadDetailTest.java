package com.netease.iplay.forum;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.startNext;
import static com.netease.iplay.AppTestSupport.openTab;
import static com.netease.iplay.AppTestSupport.server;
import static com.netease.iplay.AppTestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.support.design.widget.TabLayout;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.bbs.api.BbsManager;
import com.netease.iplay.entity.bbs.PostEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.forum.community.mine.MyBrowseRecordActivity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.forum.detail.ForumThreadDetailFragment;
import com.netease.iplay.forum.publish.ReplyPostActivity_;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.retrofit.HttpUtils;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshWebViewThreadDetail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.BbsRoutes;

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
        server();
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
    public void replyWithEmojiAndUploadedPicture() throws Exception {
        AppTestSupport.login("player01@example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ForumThreadDetailActivity activity = open("5003");
        await(() -> page(activity).contains("最后那个绕后太帅了"));
        ForumThreadDetailFragment fragment = (ForumThreadDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        String pid = page(activity).replaceAll("(?s).*\"pid\":\"(\\d+)\".*", "$1");
        fragment.post(ForumThreadDetailFragment.TYPE_REPLY, pid, pid, "夜雨听竹", "2", "");
        ReplyPostActivity_ reply = startNext(activity);
        reply.findViewById(R.id.emojiBtn).performClick();
        await(() -> reply.findViewById(R.id.emojiGridView) != null && ((GridView) reply.findViewById(R.id.emojiGridView)).getChildCount() > 0);
        GridView grid = (GridView) reply.findViewById(R.id.emojiGridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("{:1_1:}", ((EditText) reply.findViewById(R.id.contentEdit)).getText().toString());
        RecyclerView pictures = (RecyclerView) reply.findViewById(R.id.uploadImgList);
        pictures.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reply).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(reply.getCacheDir(), "picked.png");
        Files.copy(new File("src/main/res/drawable/slidedrop1_pgbbs.png").toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(reply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> pictures.getChildCount() == 2 && pictures.getChildAt(0).findViewById(R.id.delBtn).hasOnClickListeners());
        assertTrue("the text box keeps its height", reply.findViewById(R.id.contentEdit).getHeight() > pictures.getHeight());
        ((EditText) reply.findViewById(R.id.contentEdit)).append(" 好图");
        reply.findViewById(R.id.sendBtn).performClick();
        await(() -> reply.isFinishing());
        String message = server().received("bbs.d.163.com", "/api/mobile/index.php").stream()
                .filter(r -> "sendreply".equals(r.params.get("module"))).reduce((a, b) -> b).get().params.get("message");
        assertTrue(message, message.matches("\\{:1_1:\\} 好图\n\\[attach\\]\\d+\\[/attach\\]"));
        int aid = Integer.parseInt(message.replaceAll("(?s).*\\[attach\\](\\d+).*", "$1"));
        assertNotNull(server().area(BbsRoutes.class).attachment(aid));
        String src = "http://forum.example/data/attachment/forum/" + aid;
        await(() -> page(activity).contains("img src\\u003d\\\"" + src));
        assertFalse(page(activity).contains("[attach]"));
        assertArrayEquals(server().area(BbsRoutes.class).attachment(aid),
                HttpUtils.getClient().newCall(new Request.Builder().url(src).build()).execute().body().bytes());
    }

    @Test
    public void deletingASelectedEmojiLeavesTheCursorWhereItWas() throws Exception {
        AppTestSupport.login("player01@example");
        ForumThreadDetailActivity activity = open("5003");
        await(() -> page(activity).contains("最后那个绕后太帅了"));
        String pid = page(activity).replaceAll("(?s).*\"pid\":\"(\\d+)\".*", "$1");
        ((ForumThreadDetailFragment) activity.getSupportFragmentManager().getFragments().get(0))
                .post(ForumThreadDetailFragment.TYPE_REPLY, pid, pid, "夜雨听竹", "2", "");
        ReplyPostActivity_ reply = startNext(activity);
        EditText edit = (EditText) reply.findViewById(R.id.contentEdit);
        edit.append("好图");
        reply.findViewById(R.id.emojiBtn).performClick();
        await(() -> reply.findViewById(R.id.emojiGridView) != null && ((GridView) reply.findViewById(R.id.emojiGridView)).getChildCount() > 0);
        GridView grid = (GridView) reply.findViewById(R.id.emojiGridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        edit.append("赞");
        edit.setSelection(2, 9);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("好图赞", edit.getText().toString());
        assertEquals(2, edit.getSelectionStart());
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

    @Test
    public void pullUpLoadsTheNextPageAndPostIdOpensThePageThatHoldsIt() throws Exception {
        ForumThreadDetailActivity first = open("5001");
        await(() -> page(first).contains("北境雪原"));
        ForumThreadDetailActivity.launch(first, "5001", "401", pidOfFloor(first, 1), true);
        ForumThreadDetailActivity onPage1 = startNext(first);
        await(() -> page(onPage1).contains("先把主线做到二十级"));

        View pull = first.findViewById(R.id.pullToRefreshWebView);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        await(() -> server().received("bbs.d.163.com", "/api").stream()
                .anyMatch(r -> "viewthread".equals(r.params.get("module")) && "2".equals(r.params.get("page"))));
        List<PostEntity> page2 = BbsManager.getInstance().getThreadDetail("5001", 2, null).getVariables().getPostlist();
        String sixth = page2.get(page2.size() - 1).getPid();
        ForumThreadDetailActivity.launch(first, "5001", "401", sixth, true);
        ForumThreadDetailActivity onPage2 = startNext(first);
        await(() -> page(onPage2).contains("今晚就去试试"));
        assertFalse(page(onPage2).contains("北境雪原"));
        assertEquals("2/2页", ((TextView) onPage2.findViewById(R.id.pageText)).getText().toString());
    }

    @Test
    public void openedThreadIsInTheBrowseRecord() throws Exception {
        ForumThreadDetailActivity thread = open("5003");
        await(() -> page(thread).contains("最后那个绕后太帅了"));
        IndexTabActivity_ home = launchHome().get();
        View root = openTab(home, R.id.forumRadio, CommunityFragment.class);
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(CommunityFragment.TAB_PRIMARY).select();
        await(() -> root.findViewById(R.id.record) != null && root.findViewById(R.id.record).isShown());
        root.findViewById(R.id.record).performClick();
        MyBrowseRecordActivity record = startNext(home);
        assertNotNull(findText(record.findViewById(android.R.id.content), "门派战录像分享：最后十秒翻盘"));
    }

    private static String pidOfFloor(ForumThreadDetailActivity activity, int floor) {
        return page(activity).replaceAll("(?s).*\"pid\":\"(\\d+)\"[^}]*\"floor\":\"" + floor + "\".*", "$1");
    }
}
