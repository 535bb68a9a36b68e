package com.netease.iplay.news.post;

import java.io.Serializable;
import java.util.List;

/**
 * 跟帖列表
 */
public class PostCommentEntity implements Serializable {
    private List<String> commentIds;

    public List<String> getCommentIds() {
        return commentIds;
    }
}
