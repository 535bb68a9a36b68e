package com.netease.iplay.forum;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static com.netease.iplay.AppTestSupport.server;
import static com.netease.iplay.AppTestSupport.startNext;
import static com.netease.iplay.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.SearchBbsActivity;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.index.IndexTabActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The forum search from the community's search bar: boards and threads of the keyword, each opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBbsTest {

    @Test
    public void keywordFindsBoardsAndThreads() throws Exception {
        AppTestSupport.logout();
        IndexTabActivity_ home = launchHome().get();
        View root = openTab(home, R.id.forumRadio, CommunityFragment.class);
        await(() -> findText(root, "搜索帖子、版块") != null);
        tap(findText(root, "搜索帖子、版块"));
        SearchBbsActivity search = startNext(home);
        View content = search.findViewById(android.R.id.content);
        server().clearReceived();
        search.findViewById(R.id.searchBtn).performClick();
        AppTestSupport.idle(300);
        assertTrue("an empty box searches nothing", server().received("bbs.d.163.com", "/api").isEmpty());

        ((EditText) search.findViewById(R.id.searchEdit)).setText("星海");
        search.findViewById(R.id.searchBtn).performClick();
        await(() -> findText(content, "星海远征运输航线收益对比") != null);
        assertTrue(findText(content, "[版块] 星海远征") != null);
        assertNull("a thread of the board without the keyword", findText(content, "晒晒我的星舰涂装"));
        clickResult(search, "[版块] 星海远征");
        ForumDetailActivity board = startNext(search);
        assertEquals("402", board.getIntent().getStringExtra("forum_fid"));
        clickResult(search, "星海远征运输航线收益对比");
        ForumThreadDetailActivity thread = startNext(search);
        await(() -> ThreadDetailTest.page(thread).contains("星海远征运输航线收益对比"));
    }

    private static void clickResult(SearchBbsActivity search, String text) {
        ListView list = (ListView) search.findViewById(R.id.resultList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no result " + text);
    }
}
