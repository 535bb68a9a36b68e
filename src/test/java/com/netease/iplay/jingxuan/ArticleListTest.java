package com.netease.iplay.jingxuan;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static com.netease.iplay.AppTestSupport.startNext;

import android.view.View;
import android.widget.ListView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.ArticleListActivity_;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A column tapped on the jingxuan tab opens its article list (ArticleListActivity_ with an
 * ArticleFragment page): the stand-in's articles of the column, newest first, and its next page
 * once the list is scrolled to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ArticleListTest {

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
}
