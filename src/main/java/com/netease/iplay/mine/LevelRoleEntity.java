/*
 * Holds a user's level and role data as plain fields with paired getters and setters. No method
 * validates or derives anything, so each getter returns exactly what was last set. Fields never
 * set stay null, or zero for the ints.
 */
package com.netease.iplay.mine;

import com.netease.iplay.mine.medal.MedalEntity;

import java.util.List;

/**
*@Desc 用户级别和角色
 */
public class LevelRoleEntity {
    private String description;

    private String kaUid;
    
    private int writeArticleCount;
    
    /**
     * 角色
     */
    private String roleName;
    private String discuzUid;
    private int groupId;
    
    
    /**
     * 用户勋章
     */
    private int medalSlotNum;
    /**
     * Stored and returned as given. Nothing ties its size to medalSlotNum, so callers should not
     * assume the two match.
     */
    private List<MedalEntity> medalSlots;

    private String nickName;

    private String pic;

    private String urs;

    public String getKaUid() {
        return kaUid;
    }

    public void setKaUid(String kaUid) {
        this.kaUid = kaUid;
    }

    public int getWriteArticleCount() {
        return writeArticleCount;
    }

    public void setWriteArticleCount(int writeArticleCount) {
        this.writeArticleCount = writeArticleCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDiscuzUid() {
        return discuzUid;
    }

    public void setDiscuzUid(String discuzUid) {
        this.discuzUid = discuzUid;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getMedalSlotNum() {
        return medalSlotNum;
    }

    public void setMedalSlotNum(int medalSlotNum) {
        this.medalSlotNum = medalSlotNum;
    }

    /**
     * Returns the same list reference that was set, so a caller's changes to it show up here;
     * returns null if it was never set.
     */
    public List<MedalEntity> getMedalSlots() {
        return medalSlots;
    }

    public void setMedalSlots(List<MedalEntity> medalSlots) {
        this.medalSlots = medalSlots;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrs() {
        return urs;
    }

    public void setUrs(String urs) {
        this.urs = urs;
    }
}
