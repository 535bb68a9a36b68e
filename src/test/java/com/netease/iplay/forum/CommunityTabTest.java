package com.netease.iplay.forum;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.idle;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static com.netease.iplay.AppTestSupport.startNext;
import static com.netease.iplay.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.forum.community.map.CommunityMapFragment;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CommunityRoutes;

/**
 * The community tab: under its tab bar (热门, 推荐, 我的版块) the hot tab shows the threads of
 * data/community.json, hottest first.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void hotTabShowsHottestThreads() throws Exception {
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.forumRadio, CommunityFragment.class);
        await(() -> findText(root, "开荒三天的一点心得，萌新请进") != null);
        assertNotNull(findText(root, "风行者"));
        assertNotNull(findText(root, "幻境传说"));
        assertNotNull(findText(root, "热门"));
        assertNotNull(findText(root, "推荐"));
        assertNotNull(findText(root, "我的版块"));
    }

    @Test
    public void recommendTabShowsBannerAndNewestThreads() throws Exception {
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.forumRadio, CommunityFragment.class);
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(CommunityFragment.TAB_RECOMMEND).select();
        await(() -> findText(root, "门派战录像分享：最后十秒翻盘") != null);
        ((CompositeRecyclerView) root.findViewById(R.id.crv_community_recommend)).scrollToTop();
        await(() -> root.findViewById(R.id.recommendBanner) != null);
        ConvenientBanner<?> banner = (ConvenientBanner<?>) root.findViewById(R.id.recommendBanner);
        await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 2);
        RecyclerView list = ((CompositeRecyclerView) root.findViewById(R.id.crv_community_recommend)).getRecyclerView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 2);
        await(() -> findText(root, "推荐版块") != null);
        assertNotNull(findText(root.findViewById(R.id.forums), "独立游戏角"));
        tap(findText(root.findViewById(R.id.forums), "星海远征"));
        assertEquals(CommunityFragment.TAB_PRIMARY, ((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void myBoardsDragToSort() throws Exception {
        AppTestSupport.login("player01@example");
        List<Integer> before = AppTestSupport.server().area(CommunityRoutes.class).collectedFids("player01@example");
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.forumRadio, CommunityFragment.class);
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(CommunityFragment.TAB_PRIMARY).select();
        await(() -> root.findViewById(R.id.crv_bbs) != null);
        final RecyclerView list = ((CompositeRecyclerView) root.findViewById(R.id.crv_bbs)).getRecyclerView();
        await(() -> list.findViewHolderForAdapterPosition(3) != null);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        String title = ((TextView) first.findViewById(R.id.title)).getText().toString();
        float x = first.getLeft() + 20, y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals(View.GONE, root.findViewById(R.id.rl_sort).getVisibility());
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() * 0.15f, 0));
            idle(20);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f, 0));
        idle(500);
        assertEquals(title, ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title)).getText().toString());
        await(() -> AppTestSupport.server().area(CommunityRoutes.class).collectedFids("player01@example")
                .equals(Arrays.asList(before.get(1), before.get(0), before.get(2))));
    }

    @Test
    public void followedBoardShowsUnderMyBoards() throws Exception {
        AppTestSupport.login("player02@example");
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.forumRadio, CommunityFragment.class);
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(CommunityFragment.TAB_PRIMARY).select();
        await(() -> findText(root, "星海远征") != null);
        View row = findText(root, "星海远征");
        while (row.findViewById(R.id.collectArea) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.collectArea).performClick();
        assertNotNull(findText(row, "已关注"));
        ((CompositeRecyclerView) root.findViewById(R.id.crv_bbs)).refresh();
        await(() -> findText(root, "今日 47") != null);
        assertNull("the other suggested boards are gone", findText(root, "爱玩综合"));
        await(() -> AppTestSupport.server().area(CommunityRoutes.class).collectedFids("player02@example").contains(402));
    }

    @Test
    public void moreBoardsOpensTheBoardMap() throws Exception {
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.forumRadio, CommunityFragment.class);
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(CommunityFragment.TAB_PRIMARY).select();
        await(() -> findText(root, "星海远征") != null);
        CompositeRecyclerView myBoards = (CompositeRecyclerView) root.findViewById(R.id.crv_bbs);
        myBoards.getRecyclerView().scrollToPosition(myBoards.getRecyclerView().getAdapter().getItemCount() - 1);
        await(() -> findText(root, "更多版块") != null);
        tap(findText(root, "更多版块"));
        ViewPager pager = (ViewPager) root.findViewById(R.id.viewPager);
        assertEquals(CommunityFragment.TAB_BBS_MAP, pager.getCurrentItem());
        Fragment community = communityOf(activity);
        View map = null;
        for (Fragment f : community.getChildFragmentManager().getFragments()) {
            if (f instanceof CommunityMapFragment) {
                map = f.getView();
            }
        }
        final View mapView = map;
        await(() -> findText(mapView, "热门游戏") != null && findText(mapView, "幻境传说") != null);
        assertNotNull(findText(mapView, "副本、装备、职业讨论"));
        tap(findText(mapView, "幻境传说"));
        ForumDetailActivity board = startNext(activity);
        assertEquals("401", board.getIntent().getStringExtra("forum_fid"));
    }

    private static Fragment communityOf(IndexTabActivity_ activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) {
                return f;
            }
        }
        throw new AssertionError("no community tab");
    }
}
