package com.netease.iplay.mine;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.NewsDetailActivity_;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My article comments from the me tab: the user's comments of data/news.json with their article's
 * title; a tap opens the article.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReplyPostsTest {

    @Test
    public void commentsListAndOpenTheirArticle() throws Exception {
        AppTestSupport.logout();
        AppTestSupport.login("player01@example");
        IndexTabActivity_ home = AppTestSupport.launchHome().get();
        View tab = AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class);
        tab.findViewById(R.id.rl_article).performClick();
        final MyReplyPostsActivity comments = AppTestSupport.startNext(home);
        final View root = comments.getWindow().getDecorView();
        await(() -> findText(root, "评论：恭喜冠军队，决赛最后一波团战太精彩了") != null);
        assertNotNull(findText(root, "剑影江湖门派挑战赛落幕，冠军队伍专访"));
        assertNotNull(findText(root, "评论：这个活动奖励还挺丰厚"));

        AppTestSupport.tap(findText(root, "评论：恭喜冠军队，决赛最后一波团战太精彩了"));
        Intent opened = shadowOf(comments).getNextStartedActivity();
        assertEquals(NewsDetailActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals("D003STAND", opened.getStringExtra("DOC_ID"));
    }
}
