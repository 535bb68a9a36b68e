package com.netease.iplay.entity.bbs;

import com.netease.iplay.forum.community.version20.entity.ReplyBean;
import java.io.Serializable;
import java.util.List;

/**
 * 论坛帖子
 */
public class ForumThreadEntity implements Serializable, Cloneable {
    private String tid;
    private String subject;
    private String title;
    private String author;
    private String authorid;
    private String typeid;
    private String fid;
    private String fname;
    private String fidColor;
    private String groupId;
    private String roleName;
    private int showType;
    public String imgUrl;
    public String img2Url;
    public String img3Url;
    public List<ReplyBean> replyList;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getFidColor() {
        return fidColor;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getShowType() {
        return showType;
    }

    @Override
    public ForumThreadEntity clone() {
        try {
            return (ForumThreadEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The thread of a favourite, as the thread page opens it. */
    public static ForumThreadEntity fav2ForumThread(FavThreadEntity fav) {
        ForumThreadEntity thread = new ForumThreadEntity();
        thread.setTid(fav.getId());
        thread.setSubject(fav.getTitle());
        thread.setAuthorid(fav.getUid());
        return thread;
    }
}
