package com.netease.iplay.news;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.SearchNewsActivity_;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.news.main.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * News search from the news list's search bar: a hot word finds the articles whose titles hold
 * it, a word no title holds shows the empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchNewsTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void hotWordFindsArticlesAndUnknownWordShowsEmptyText() throws Exception {
        IndexTabActivity_ home = launchHome().get();
        View tab = openTab(home, R.id.newsRadio, NewsFragment.class);
        await(() -> findText(tab, "搜索资讯") != null);
        ((View) findText(tab, "搜索资讯").getParent()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchNewsActivity_.class.getName(), intent.getComponent().getClassName());

        SearchNewsActivity_ search = Robolectric.buildActivity(SearchNewsActivity_.class, intent).setup().get();
        View root = search.getWindow().getDecorView();
        await(() -> findText(root, "星海远征") != null);
        findText(root, "星海远征").performClick();
        await(() -> findText(root, "星海远征：第三赛季舰船平衡调整一览") != null);
        await(() -> findText(root, "星海远征舰队集结活动奖励公布") != null);
        assertNull(findText(root, "《幻境传说》新资料片今日开启预约"));

        EditText key = (EditText) search.findViewById(R.id.editTextKey);
        key.setText("没有这个词");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> findText(root, "没有找到与“没有这个词”相关的资讯") != null);
    }
}
