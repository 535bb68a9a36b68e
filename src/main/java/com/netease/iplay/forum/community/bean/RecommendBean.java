package com.netease.iplay.forum.community.bean;

import com.netease.iplay.entity.bbs.ForumThreadEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 社区推荐：焦点图、版块、帖子、在线人数
 */
public class RecommendBean implements Serializable {
    private List<FocusBean> focusList;
    private List<ForumBean> forumList;
    private List<ForumThreadEntity> threadList;
    private int onlineNum;

    public List<FocusBean> getFocusList() {
        return focusList;
    }

    public List<ForumBean> getForumList() {
        return forumList;
    }

    public List<ForumThreadEntity> getThreadList() {
        return threadList;
    }

    public int getOnlineNum() {
        return onlineNum;
    }
}
