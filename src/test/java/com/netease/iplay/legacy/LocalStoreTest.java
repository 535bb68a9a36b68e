package com.netease.iplay.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.netease.iplay.dao.AttentionDao;
import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.dao.IndexNewsDao;
import com.netease.iplay.dao.NewsReadDao;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.entity.IndexNewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The DAOs of the older screens on the real SQLite database that SmartDBHelper builds.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void readMarksAndTodaysCount() {
        long today = 20 * DAY, yesterday = today - DAY;
        NewsReadDao.readNews("D1", "player01@example", today);
        NewsReadDao.readNews("D2", "player01@example", today);
        NewsReadDao.readNews("D3", "player01@example", yesterday);
        NewsReadDao.readNews("D4", null, today);
        assertEquals(2, NewsReadDao.getReadCount("player01@example", today));
        assertEquals(1, NewsReadDao.getReadCount(null, today));
        assertTrue(NewsReadDao.getReadState("player01@example").containsAll(Arrays.asList("D1", "D2", "D3")));
        assertFalse(NewsReadDao.getReadState(null).contains("D1"));

        NewsReadDao.clearReadState(today);
        assertFalse(NewsReadDao.getReadState("player01@example").contains("D3"));
        assertTrue(NewsReadDao.getReadState("player01@example").contains("D1"));
    }

    @Test
    public void offlineNewsCacheByColumnAndForFollowedGames() {
        IndexNewsDao.clearColumnNews("T1");
        IndexNewsDao.clearAttentionNews();
        for (String docid : new String[]{"A", "B"}) {
            IndexNewsEntity news = news(docid);
            news.setLocalType(IndexNewsDao.LOCAL_TYPE_NORMAL);
            news.setLocalTopicId("T1");
            IndexNewsDao.insertNews(news);
        }
        for (String docid : new String[]{"G1", "G2"}) {
            IndexNewsEntity news = news(docid);
            news.setLocalType(IndexNewsDao.LOCAL_TYPE_ATTENTION);
            IndexNewsDao.insertNews(news);
        }
        List<IndexNewsEntity> column = IndexNewsDao.findByTopicId("T1", 0, 20);
        assertEquals(Arrays.asList(news("A"), news("B")), column);
        assertEquals("小编", column.get(0).getEditor().get(0).getEditorName());
        assertEquals(Arrays.asList(news("G2"), news("G1")), IndexNewsDao.findAttention(0, 20));

        IndexNewsDao.clearColumnNews("T1");
        assertTrue(IndexNewsDao.findByTopicId("T1", 0, 20).isEmpty());
        assertEquals(2, IndexNewsDao.findAttention(0, 20).size());
    }

    @Test
    public void followedColumnsKeepTheirNumericOrder() {
        CollCateDao.insertCollCate(Arrays.asList(cate("t10", 10), cate("t9", 9), cate("t1", 1)));
        CollCateDao.updateSort("t1", 11);
        List<CollCateEntity> list = CollCateDao.findCollCate();
        assertEquals("t9", list.get(0).getTopicId());
        assertEquals("t10", list.get(1).getTopicId());
        assertEquals("t1", list.get(2).getTopicId());
        CollCateDao.deleteCollcate("t9");
        assertFalse(CollCateDao.findColl("t9"));
    }

    @Test
    public void followedGamesMobileAndPcApart() {
        AttentionDao.saveDatas(Arrays.asList(game("7", true), game("7", false), game("8", true)));
        assertTrue(AttentionDao.isAttention("7", false));
        AttentionDao.delAttention(game("7", false));
        assertFalse(AttentionDao.isAttention("7", false));
        assertTrue(AttentionDao.isAttention("7", true));
        assertEquals(2, AttentionDao.findMyAttentions(null).size());
    }

    private static IndexNewsEntity news(String docid) {
        IndexNewsEntity news = new Gson().fromJson("{\"docid\":\"" + docid + "\",\"title\":\"t\","
                + "\"editor\":[{\"editorName\":\"小编\"}]}", IndexNewsEntity.class);
        news.setEditors();
        news.setImgextras();
        return news;
    }

    private static CollCateEntity cate(String topicId, int sort) {
        CollCateEntity c = new CollCateEntity();
        c.setTopicId(topicId);
        c.setTopicName(topicId);
        c.setSortNum(sort);
        return c;
    }

    private static AttentionEntity game(String id, boolean mobile) {
        AttentionEntity a = new AttentionEntity();
        a.setId(id);
        a.setIs_mobile_game(mobile);
        return a;
    }
}
