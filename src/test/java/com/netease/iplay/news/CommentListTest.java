package com.netease.iplay.news;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.NewsDetailActivity_;
import com.netease.iplay.PinnePostListActivity_;
import com.netease.iplay.R;
import com.netease.iplay.entity.IndexNewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.NewsRoutes;

/**
 * An article's comment list, opened as the article page opens it (extra "news"): hot comments by
 * votes above the newest; a vote on a comment raises its count on screen and on the stand-in. A
 * comment written from the article page asks a logged-out user to log in; written logged in, it is
 * in the list the stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CommentListTest {

    @Test
    public void hotAndNewCommentsAndVote() throws Exception {
        launchHome();
        IndexNewsEntity news = new IndexNewsEntity();
        news.setDocid("D001STAND");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinnePostListActivity_.class).putExtra("news", news);
        View root = Robolectric.buildActivity(PinnePostListActivity_.class, intent).setup().get().getWindow().getDecorView();
        await(() -> findText(root, "新职业的技能演示什么时候出？") != null);
        assertNotNull(findText(root, "热门评论"));
        assertNotNull(findText(root, "最新评论"));

        NewsRoutes routes = AppTestSupport.server().area(NewsRoutes.class);
        int before = routes.votes("D001STAND", "9002");
        View row = findText(root, "预约了，希望别排队太久。");
        while (row.findViewById(R.id.zan) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.zan).performClick();
        await(() -> routes.votes("D001STAND", "9002") == before + 1);
        assertEquals(String.valueOf(before + 1),
                ((android.widget.TextView) row.findViewById(R.id.textViewPushNum)).getText().toString());
    }

    @Test
    public void commentWrittenWhenLoggedInShowsInList() throws Exception {
        AppTestSupport.logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity_.class).putExtra("DOC_ID", "D002STAND");
        NewsDetailActivity_ detail = Robolectric.buildActivity(NewsDetailActivity_.class, intent).setup().get();
        detail.findViewById(R.id.writeComment).performClick();
        assertEquals("com.netease.iplay.LoginActivity_", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.login("player02@example");
        detail.findViewById(R.id.writeComment).performClick();
        WritePostDialog dialog = (WritePostDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_writepost)).setText("副本难度刚刚好");
        dialog.findViewById(R.id.buttonSend).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> !dialog.isShowing());

        detail.findViewById(R.id.commentNum).performClick();
        View list = AppTestSupport.startNext(detail).getWindow().getDecorView();
        await(() -> findText(list, "副本难度刚刚好") != null);
        // the reply credit task reaches the stand-in
        await(() -> AppTestSupport.server().area(NewsRoutes.class).creditLog("player02@example").toString().contains("评论资讯"));
    }
}
