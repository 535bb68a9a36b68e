package com.netease.iplay.news;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.PinnePostListActivity_;
import com.netease.iplay.R;
import com.netease.iplay.entity.IndexNewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.NewsRoutes;

/**
 * An article's comment list, opened as the article page opens it (extra "news"): hot comments by
 * votes above the newest; a vote on a comment raises its count on screen and on the stand-in.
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
}
