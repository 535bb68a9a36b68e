package com.netease.iplay.entity.bbs;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛返回的 Variables 部分
 */
public class VariablesEntity implements Serializable {
    private String formhash;
    public String fid;
    public String member_uid;
    private String perpage;
    private int ppp;
    private List<ForumThreadEntity> data;
    private NoticeEntity notice;
    private PromptEntity post;
    private PromptEntity pcomment;
    private ThreadEntity thread;
    private List<PostEntity> postlist;
    private List<ForumEntity> forumlist;
    private List<CategoryEntity> catlist;
    private String onlineusernum;
    private List<NoteEntity> list;
    private JsonObject special_poll;
    /**
     * 版块的主题分类，types 为 typeid -> 名称
     */
    public JsonObject threadtypes;
    private java.util.LinkedHashMap<String, com.netease.iplay.mine.ReplyThreadsEntity> replyPosts;
    /**
     * 用户资料（module=profile）中的等级信息
     */
    private com.netease.iplay.mine.level.DetailLevelEntity space;

    public String getFormhash() {
        return formhash;
    }

    public com.netease.iplay.mine.level.DetailLevelEntity getSpace() {
        return space;
    }

    public String getPerpage() {
        return perpage;
    }

    public int getPpp() {
        return ppp;
    }

    public List<ForumThreadEntity> getData() {
        return data;
    }

    public ThreadEntity getThread() {
        return thread;
    }

    /** The notices of module mynotelist. */
    public List<NoteEntity> getList() {
        return list;
    }

    public List<ForumEntity> getForumlist() {
        return forumlist;
    }

    public List<CategoryEntity> getCatlist() {
        return catlist;
    }

    public String getOnlineusernum() {
        return onlineusernum;
    }

    public List<PostEntity> getPostlist() {
        return postlist;
    }

    public JsonObject getSpecial_poll() {
        return special_poll;
    }

    public NoticeEntity getNotice() {
        return notice;
    }

    public PromptEntity getPost() {
        return post;
    }

    public PromptEntity getPcomment() {
        return pcomment;
    }

    /**
     * 提醒：newmypost 为新的“我的帖子”提醒数
     */
    public static class NoticeEntity implements Serializable {
        private String newmypost;

        public String getNewmypost() {
            return newmypost;
        }
    }

    /**
     * 某类提醒的未读数
     */
    public static class PromptEntity implements Serializable {
        private int count;

        public int getCount() {
            return count;
        }
    }

    public java.util.LinkedHashMap<String, com.netease.iplay.mine.ReplyThreadsEntity> getReplyPosts() {
        return replyPosts;
    }
}
