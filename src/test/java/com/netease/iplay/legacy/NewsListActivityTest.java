package com.netease.iplay.legacy;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.NewsListActivity_;
import com.netease.iplay.R;
import com.netease.iplay.dao.IndexNewsDao;
import com.netease.iplay.entity.IndexNewsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;

import standin.StandInServer;

/**
 * The older channel list: a column's articles from the stand-in, a read mark on the clicked one,
 * and both again from the database when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    private static final String TOPIC = "T1430098515066";

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.logout();
        // the first visit must find the column uncached: an older home's late load may have stored it
        OldHomeTest.forgetNewsAndFollows();
    }

    private static ActivityController<NewsListActivity_> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity_.class)
                .putExtra("TOPIC_ID", TOPIC).putExtra("TOPIC_NAME", "手游");
        return Robolectric.buildActivity(NewsListActivity_.class, intent).setup();
    }

    @Test
    public void columnShownReadMarkedAndCachedForTheNextVisit() throws Exception {
        AppTestSupport.server().clearReceived();
        ActivityController<NewsListActivity_> first = open();
        final NewsListActivity_ activity = first.get();
        await(() -> findText(activity.getWindow().getDecorView(), "机甲纪元公测定档，首批机体图鉴曝光") != null);
        assertEquals(1, AppTestSupport.server().received(StandInServer.IPLAY, "/news/article/topic/" + TOPIC + "/0/").size());
        assertNotNull(findText(activity.getWindow().getDecorView(), "手游"));

        ListView list = ((com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshListView)
                activity.findViewById(R.id.myPullToRefreshListView)).getRefreshableView();
        final TextView title = (TextView) findText(list, "机甲纪元公测定档，首批机体图鉴曝光");
        int position = list.getPositionForView(title);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        final int readColor = activity.getResources().getColor(R.color.news_list_title_readed);
        await(() -> title.getCurrentTextColor() == readColor);
        first.pause().stop().destroy();

        final NewsListActivity_ again = open().get();
        await(() -> findText(again.getWindow().getDecorView(), "机甲纪元公测定档，首批机体图鉴曝光") != null);
        assertEquals(1, AppTestSupport.server().received(StandInServer.IPLAY, "/news/article/topic/" + TOPIC + "/0/").size());
        TextView readTitle = (TextView) findText(again.getWindow().getDecorView(), "机甲纪元公测定档，首批机体图鉴曝光");
        assertEquals(again.getResources().getColor(R.color.news_list_title_readed), readTitle.getCurrentTextColor());
    }

    @Test
    public void cachedArticleWithOneExtraPictureIsListed() throws Exception {
        // as the list stores a server row: an article with two pictures has one extra picture
        IndexNewsEntity twoPictures = new Gson().fromJson("{\"docid\":\"D2PICS\",\"title\":\"双图快讯：两张截图看懂新版本\","
                + "\"digest\":\"新版本的两处改动\",\"imgsrc\":\"http://img.cdn.example/a.png\","
                + "\"imgextra\":[{\"imgsrc\":\"http://img.cdn.example/b.png\"}]}", IndexNewsEntity.class);
        twoPictures.setImgextras();
        twoPictures.setLocalType(IndexNewsDao.LOCAL_TYPE_NORMAL);
        twoPictures.setLocalTopicId(TOPIC);
        IndexNewsDao.insertNews(twoPictures);

        final NewsListActivity_ activity = open().get();
        await(() -> findText(activity.getWindow().getDecorView(), "双图快讯：两张截图看懂新版本") != null);
        OldHomeTest.forgetNewsAndFollows();
    }
}
