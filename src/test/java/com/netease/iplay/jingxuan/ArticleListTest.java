package com.netease.iplay.jingxuan;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static com.netease.iplay.AppTestSupport.startNext;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.ArticleListActivity_;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.news.NewsTabTest;
import com.netease.iplay.news.main.NewsFragment;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.NewsRoutes;

/**
 * A column tapped on the jingxuan tab opens its article list (ArticleListActivity_ with an
 * ArticleFragment page): the stand-in's articles of the column, newest first, and its next page
 * once the list is scrolled to the end. Followed there (logged out: in the device's store of
 * followed columns), the column shows on the jingxuan tab and the news tab's followed tab; logged in,
 * the follow and the unfollow reach the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ArticleListTest {

    /** A game zone's article outside the column: the followed tab lists it while nothing is followed. */
    private static final String ZONE_ARTICLE = "《幻境传说》新资料片今日开启预约";

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void columnOpensItsArticlesAndPagesOn() throws Exception {
        IndexTabActivity_ home = launchHome().get();
        final View tab = openTab(home, R.id.jingxuanRadio, JingxuanFragment.class);
        await(() -> findText(tab, "攻略小课堂") != null);
        GameColumnDirectoryTest.row(tab, "攻略小课堂").performClick();

        ArticleListActivity_ screen = startNext(home);
        final View root = screen.getWindow().getDecorView();
        await(() -> findText(root, "攻略小课堂：新手开荒的十个误区") != null);
        final ListView list = ((MyPullToRefreshListView) root.findViewById(R.id.myPullToRefreshListView)).getRefreshableView();
        // the 21st and 22nd articles come with the second page
        await(() -> {
            list.setSelection(list.getCount() - 1);
            return findText(root, "攻略小课堂：幻境传说开荒路线第1讲") != null;
        });
    }

    @Test
    public void columnFollowedOnItsArticleListShowsOnBothTabs() throws Exception {
        ActivityController<IndexTabActivity_> home = launchHome();
        View news = openTab(home.get(), R.id.newsRadio, NewsFragment.class);
        ((ViewPager) news.findViewById(R.id.viewPager)).setCurrentItem(1);
        final View followed = NewsTabTest.columnView(home.get(), 1);
        await(() -> findText(followed, ZONE_ARTICLE) != null);
        final View tab = openTab(home.get(), R.id.jingxuanRadio, JingxuanFragment.class);
        await(() -> findText(tab, "攻略小课堂") != null);
        GameColumnDirectoryTest.row(tab, "攻略小课堂").performClick();
        final View root = ((ArticleListActivity_) startNext(home.get())).getWindow().getDecorView();
        await(() -> findText(root, "攻略小课堂：新手开荒的十个误区") != null);

        GameColumnDirectoryTest.row(root, "关注").performClick();
        await(() -> findText(root, "已关注") != null);
        // the jingxuan tab lists the followed column alone, the news tab's followed tab its articles
        await(() -> findText(tab, "攻略小课堂") != null && findText(tab, "周末放映厅") == null);
        openTab(home.get(), R.id.newsRadio, NewsFragment.class);
        home.pause().resume();
        await(() -> findText(followed, "攻略小课堂：新手开荒的十个误区") != null && findText(followed, ZONE_ARTICLE) == null);

        // unfollowed: the jingxuan tab is back on the default columns
        GameColumnDirectoryTest.row(root, "已关注").performClick();
        openTab(home.get(), R.id.jingxuanRadio, JingxuanFragment.class);
        await(() -> findText(tab, "周末放映厅") != null);
    }

    @Test
    public void loggedInFollowOnTheArticleListReachesTheStandIn() throws Exception {
        final String account = "column" + System.nanoTime() + "@example";
        AppTestSupport.login(account);
        IndexTabActivity_ home = launchHome().get();
        final View tab = openTab(home, R.id.jingxuanRadio, JingxuanFragment.class);
        await(() -> findText(tab, "攻略小课堂") != null);
        GameColumnDirectoryTest.row(tab, "攻略小课堂").performClick();
        final View root = ((ArticleListActivity_) startNext(home)).getWindow().getDecorView();
        await(() -> findText(root, "攻略小课堂：新手开荒的十个误区") != null);
        NewsRoutes routes = AppTestSupport.server().area(NewsRoutes.class);

        GameColumnDirectoryTest.row(root, "关注").performClick();
        await(() -> routes.followedTopicIds(account).contains("C1000000000003") && findText(root, "已关注") != null);
        await(() -> findText(tab, "攻略小课堂") != null && findText(tab, "周末放映厅") == null);

        GameColumnDirectoryTest.row(root, "已关注").performClick();
        await(() -> !routes.followedTopicIds(account).contains("C1000000000003") && findText(root, "关注") != null);
        await(() -> findText(tab, "周末放映厅") != null);
    }
}
