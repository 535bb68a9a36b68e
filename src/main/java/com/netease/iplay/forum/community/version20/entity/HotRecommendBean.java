package com.netease.iplay.forum.community.version20.entity;

import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.community.bean.FocusBean;
import java.io.Serializable;
import java.util.List;

/**
 * 社区热门推荐
 */
public class HotRecommendBean implements Serializable {
    public List<FocusBean> focusList;
    public List<ForumThreadEntity> threadList;
    private int onlineUserNum;

    public int getOnlineUserNum() {
        return onlineUserNum;
    }
}
