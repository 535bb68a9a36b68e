package com.netease.iplay.jingxuan;

import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.entity.JingXuanEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的已关注栏目（未登录时的关注，登录后与服务器同步），按关注顺序保存在 CollCateDao 的表里，
 * 文章页、详情页的关注也记在这里。getTopics 每次返回新的列表，调用者可以随意修改。
 */
public class SubscribedTopics {

    public static synchronized List<JingXuanEntity> getTopics() {
        List<JingXuanEntity> topics = new ArrayList<JingXuanEntity>();
        for (CollCateEntity coll : CollCateDao.findCollCate()) {
            JingXuanEntity topic = new JingXuanEntity();
            topic.setTopicId(coll.getTopicId());
            topic.setTopicName(coll.getTopicName());
            topic.setSourceType(coll.getSourceType());
            topic.setTopicIconRectangleUrl(coll.getTopicIconUrl());
            topics.add(topic);
        }
        return topics;
    }

    public static synchronized void saveTopics(List<JingXuanEntity> topics) {
        List<CollCateEntity> list = new ArrayList<CollCateEntity>();
        if (topics != null) {
            for (JingXuanEntity topic : topics) {
                if (topic != null) {
                    CollCateEntity coll = new CollCateEntity();
                    coll.setTopicId(topic.getTopicId());
                    coll.setTopicName(topic.getTopicName());
                    coll.setSourceType(topic.getSourceType());
                    coll.setTopicIconUrl(topic.getTopicIconRectangleUrl());
                    coll.setSortNum(list.size());
                    list.add(coll);
                }
            }
        }
        CollCateDao.insertCollCate(list);
    }

    public static synchronized void removeTopic(JingXuanEntity topic) {
        if (topic != null && topic.getTopicId() != null) {
            CollCateDao.deleteCollcate(topic.getTopicId());
        }
    }
}
