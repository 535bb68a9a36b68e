package com.netease.iplay.news.post;

import com.netease.iplay.mine.medal.MedalEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A comment of an article's comment list (news/v2/...): its text, author, time, votes and id.
 */
public class PostEntityRefactor implements Serializable {

    private String content;
    private UserEntity user;
    private boolean anonymous;
    private String createTime;
    private int vote;
    private String commentId;

    public String getContent() {
        return content;
    }

    public UserEntity getUser() {
        return user;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getVote() {
        return vote;
    }

    public String getCommentId() {
        return commentId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PostEntityRefactor && commentId != null && commentId.equals(((PostEntityRefactor) o).commentId);
    }

    @Override
    public int hashCode() {
        return commentId == null ? 0 : commentId.hashCode();
    }

    /** The comment's author. */
    public static class UserEntity implements Serializable {
        private String location;
        private String nu;
        private String nickname;
        private String np;
        private String avatar;
        private String groupId;
        private String roleName;
        private List<MedalEntity> medalSlots;

        public String getLocation() {
            return location;
        }

        public String getNu() {
            return nu;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNp() {
            return np;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getRoleName() {
            return roleName;
        }

        public List<MedalEntity> getMedalSlots() {
            return medalSlots;
        }
    }
}
