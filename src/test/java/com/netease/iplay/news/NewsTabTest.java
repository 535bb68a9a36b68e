package com.netease.iplay.news;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.FollowGameActivity;
import com.netease.iplay.GameColumnActivity_;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.jingxuan.JingxuanFragment;
import com.netease.iplay.jingxuan.SubscribedTopics;
import com.netease.iplay.news.main.NewsColumnFragment;
import com.netease.iplay.news.main.NewsFragment;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The news tab: its first column (头条, the stand-in's topic listing every article) shows the
 * newest articles of data/news.json, newest first, under the tab bar of R.array.newsclasses;
 * another column shows only its own; the followed tab reloads with a zone followed on the zone list,
 * and its first load keeps a column followed on the jingxuan tab or, logged in, in the column directory.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void firstColumnShowsNewestArticles() throws Exception {
        IndexTabActivity_ activity = launchHome().get();
        final View root = openTab(activity, R.id.newsRadio, NewsFragment.class);
        await(() -> findText(root, "《幻境传说》新资料片今日开启预约") != null);
        assertNotNull(findText(root, "星海远征：第三赛季舰船平衡调整一览"));
        assertNotNull(findText(root, "头条"));
        assertNotNull(findText(root, "关注"));
        View first = findText(root, "《幻境传说》新资料片今日开启预约");
        assertTrue(first.isShown());
    }

    @Test
    public void anotherColumnShowsItsOwnArticles() throws Exception {
        IndexTabActivity_ activity = launchHome().get();
        View root = openTab(activity, R.id.newsRadio, NewsFragment.class);
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(4);
        View column = columnView(activity, 4);
        await(() -> findText(column, "电竞周报：春季联赛常规赛第四周战况") != null);
        assertNotNull(findText(column, "剑影江湖门派挑战赛落幕，冠军队伍专访"));
        assertNull(findText(column, "《幻境传说》新资料片今日开启预约"));
    }

    @Test
    public void zoneFollowedOnZoneListShowsOnFollowedTab() throws Exception {
        ActivityController<IndexTabActivity_> home = launchHome();
        View root = openTab(home.get(), R.id.newsRadio, NewsFragment.class);
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(1);
        View followed = columnView(home.get(), 1);
        // Nothing followed: every zone's articles, and the recommendation header with "more".
        await(() -> findText(followed, "《幻境传说》新资料片今日开启预约") != null);
        ((CompositeRecyclerView) followed.findViewById(R.id.recyclerView)).scrollToTop();
        await(() -> followed.findViewById(R.id.more) != null);
        followed.findViewById(R.id.more).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(FollowGameActivity.class.getName(), intent.getComponent().getClassName());

        FollowGameActivity zones = Robolectric.buildActivity(FollowGameActivity.class, intent).setup().get();
        View list = zones.getWindow().getDecorView();
        await(() -> findText(list, "星海远征") != null);
        collectArea(list, "星海远征").performClick();
        zones.finish();

        AppTestSupport.idle(200);
        home.pause().resume();
        await(() -> findText(followed, "星海远征：第三赛季舰船平衡调整一览") != null
                && findText(followed, "《幻境传说》新资料片今日开启预约") == null);
    }

    @Test
    public void columnFollowedOnJingxuanStaysFollowedWhenTheFollowedTabFirstLoads() throws Exception {
        IndexTabActivity_ home = launchHome().get();
        View jingxuan = openTab(home, R.id.jingxuanRadio, JingxuanFragment.class);
        await(() -> findText(jingxuan, "每日一图") != null);
        collectArea(jingxuan, "每日一图").performClick();
        View root = openTab(home, R.id.newsRadio, NewsFragment.class);
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(1);
        View followed = columnView(home, 1);
        await(() -> findText(followed, "每日一图：雨夜中的浮空城") != null);
        assertNull(findText(followed, "《幻境传说》新资料片今日开启预约"));
        assertEquals(1, SubscribedTopics.getTopics().size());
    }

    @Test
    public void columnFollowedInTheDirectoryStaysFollowedWhenTheFollowedTabLoadsLoggedIn() throws Exception {
        AppTestSupport.login("player01@example");
        IndexTabActivity_ home = launchHome().get();
        View directory = Robolectric.buildActivity(GameColumnActivity_.class).setup().get().getWindow().getDecorView();
        await(() -> findText(directory, "每日一图") != null);
        collectArea(directory, "每日一图").performClick();
        await(() -> AppTestSupport.server().area(standin.NewsRoutes.class)
                .followedTopicIds("player01@example").contains("C1000000000001"));

        View root = openTab(home, R.id.newsRadio, NewsFragment.class);
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(1);
        View followed = columnView(home, 1);
        await(() -> findText(followed, "每日一图：雨夜中的浮空城") != null);

        // the server's zones joined the device's list, and the column still shows followed: one tap unfollows it
        View again = Robolectric.buildActivity(GameColumnActivity_.class).setup().get().getWindow().getDecorView();
        await(() -> findText(again, "每日一图") != null);
        assertNotNull(findText(collectArea(again, "每日一图"), "已关注"));
        collectArea(again, "每日一图").performClick();
        await(() -> !AppTestSupport.server().area(standin.NewsRoutes.class)
                .followedTopicIds("player01@example").contains("C1000000000001"));
    }

    /** The follow button of the row that shows the text. */
    private static View collectArea(View root, String text) {
        View row = findText(root, text);
        while (row.findViewById(R.id.collectArea) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.collectArea);
    }

    /** The view of the news tab's column at the index, once it is created. */
    public static View columnView(IndexTabActivity_ activity, int index) throws Exception {
        View[] found = new View[1];
        AppTestSupport.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewsFragment) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        if (c instanceof NewsColumnFragment && c.getView() != null
                                && c.getArguments().getInt("mPageIndex") == index) {
                            found[0] = c.getView();
                        }
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
