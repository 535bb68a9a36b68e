package com.netease.iplay.forum;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.startNext;
import static com.netease.iplay.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.MyAttentionActivity;
import com.netease.iplay.ForumActivity_;
import com.netease.iplay.R;
import com.netease.iplay.WritePostActivity_;
import com.netease.iplay.entity.bbs.FavForum;
import com.netease.iplay.forum.category.ForumCategoryActivity_;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.fragment.Forum2Fragment_;
import com.netease.iplay.fragment.MyForunColFragment_;
import com.netease.iplay.preferMgr.IplayPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * The older forum screens, started as the host starts them: the forum hall of a plate, the forum
 * index with the followed boards and the online count, a category's boards, the followed boards
 * kept locally (an unfollow there reaches the index over the event bus), and the comment bar.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderForumTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.logout();
    }

    @Test
    public void forumHallShowsThePlatesBoardsByTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumActivity_.class).putExtra("forum_plate", "game");
        ForumActivity_ hall = Robolectric.buildActivity(ForumActivity_.class, intent).setup().get();
        View root = hall.getWindow().getDecorView();
        await(() -> findText(root, "幻境传说") != null);
        assertNotNull(findText(root, "新游"));
        assertNull("boards of another plate stay out", findText(root, "爱玩综合"));
        tap(findText(root, "新游"));
        await(() -> findText(root, "机甲纪元") != null);
    }

    @Test
    public void followedBoardInTheIndexAndACategorysBoards() throws Exception {
        FavForum followed = FavForum.json2FavForum("{\"id\":\"402\",\"title\":\"星海远征\",\"posts\":\"3\",\"todayposts\":\"47\"}");
        IplayPrefHelper.addForumFav(RuntimeEnvironment.getApplication(), followed);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Forum2Fragment_()).commitNow();
        View root = host.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> findText(root, "星海远征") != null && findText(root, "3268") != null);

        ListView list = (ListView) root.findViewById(R.id.listView1);
        int position = list.getPositionForView(findText(root, "凯恩之角"));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        ForumCategoryActivity_ category = startNext(host);
        View boards = category.getWindow().getDecorView();
        await(() -> findText(boards, "幻境传说") != null && findText(boards, "爱玩综合") != null);
        ListView rows = (ListView) category.findViewById(R.id.categoryList);
        int row = rows.getPositionForView(findText(boards, "幻境传说"));
        rows.performItemClick(rows.getChildAt(row - rows.getFirstVisiblePosition()), row, 0);
        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("401", next.getStringExtra("forum_fid"));
    }

    @Test
    public void unfollowInTheFollowedBoardsReachesTheForumIndex() throws Exception {
        IplayPrefHelper.addForumFav(RuntimeEnvironment.getApplication(), FavForum.json2FavForum("{\"id\":\"401\",\"title\":\"幻境传说\"}"));
        IplayPrefHelper.addForumFav(RuntimeEnvironment.getApplication(), FavForum.json2FavForum("{\"id\":\"402\",\"title\":\"星海远征\"}"));
        FragmentActivity indexHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        indexHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Forum2Fragment_()).commitNow();
        View index = indexHost.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> findText(index, "星海远征") != null);

        FragmentActivity followedHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        followedHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyForunColFragment_()).commitNow();
        View followed = followedHost.getWindow().getDecorView();
        await(() -> findText(followed, "幻境传说") != null && findText(followed, "星海远征") != null);
        // the edit button of the follows screen, on its third page
        EventBus.getDefault().post(new MyAttentionActivity.PositionEvent(2));
        AppTestSupport.idle(100);
        View row = (View) findText(followed, "星海远征").getParent().getParent();
        row.findViewById(R.id.del).performClick();
        AppTestSupport.idle(100);
        assertNull(findText(followed, "星海远征"));
        assertEquals(1, IplayPrefHelper.getForumFav(RuntimeEnvironment.getApplication()).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> findText(index, "星海远征") == null && findText(index, "幻境传说") != null);
    }

    @Test
    public void commentOnNewsIsSignedAndSent() throws Exception {
        AppTestSupport.login("player01@example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritePostActivity_.class)
                .putExtra("DOC_ID", "D001STAND").putExtra("news_img", 1);
        WritePostActivity_ bar = Robolectric.buildActivity(WritePostActivity_.class, intent).setup().get();
        ((EditText) bar.findViewById(R.id.et_writepost)).setText("期待新资料片");
        bar.findViewById(R.id.buttonSend).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(bar::isFinishing);
        List<StandInServer.Received> sent = AppTestSupport.server().received(StandInServer.IPLAY, "/news/comment/add");
        assertEquals(1, sent.size());
        assertEquals(200, sent.get(0).status);
        assertEquals("风行者", sent.get(0).params.get("nickname"));
        assertTrue(sent.get(0).params.get("body").contains("期待新资料片"));
    }
}
