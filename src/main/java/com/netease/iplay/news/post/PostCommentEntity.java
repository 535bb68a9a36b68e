package com.netease.iplay.news.post;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 跟帖列表: commentIds holds one entry per row, "a,b,c" for a reply chain ending in c;
 * comments maps each id to its comment.
 */
public class PostCommentEntity implements Serializable {
    private List<String> commentIds;
    private Map<String, PostEntityRefactor> comments;

    public Map<String, PostEntityRefactor> getComments() {
        return comments;
    }

    public List<String> getCommentIds() {
        return commentIds;
    }
}
