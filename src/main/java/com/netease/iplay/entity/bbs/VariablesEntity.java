package com.netease.iplay.entity.bbs;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛返回的 Variables 部分
 */
public class VariablesEntity implements Serializable {
    private String formhash;
    public String fid;
    private String perpage;
    private int ppp;
    private List<ForumThreadEntity> data;
    private NoticeEntity notice;
    private PromptEntity post;
    private PromptEntity pcomment;

    public String getFormhash() {
        return formhash;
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
}
