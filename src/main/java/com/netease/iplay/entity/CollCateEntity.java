/*
 * Represents a collected category row in the COLL_CATE table, tied to a user id, with unannotated
 * fields for update counts, followers and collect state. equals and hashCode use only the topic
 * id, topic name and source type. Hash-based collections therefore treat two rows as the same
 * entry when they differ only in id, user, sort number or type.
 */
package com.netease.iplay.entity;

import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Table;

import java.io.Serializable;

@Table(name="COLL_CATE")
public class CollCateEntity implements Serializable{
	
	/**
	 * Values for collectState. convertToCollCateEntity in CategoryEntity sets 0 or 1 from a
	 * lookup, and 2 marks a collect still in progress.
	 */
	public static final int COLLECTED=0;//已处于收藏状态
	public static final int UN_COLLECTED=1;//未处于收藏状态
	public static final int COLLECTING=2;//正在处于收藏状态

	@Column
	private int id;
	//用户ID
	@Column
	private String userId="";
	//分类ID
	@Column
	private String topicId="";
	//分类名称
	@Column
	private String topicName="";
	//分类图标
	@Column
	private String topicIconUrl="";
	@Column
	private String topicIconName="";
	//来源类型
	@Column
	private int sourceType;

	@Column
	private int sortNum;

	@Column
	private String type="";

	//是否喜欢过
	@Column
	private int isCollected;

	private int updateFrequency;
	private int updateNum;

	private int followUserCount;

	private int collectState;

	public int getFollowUserCount() {
		return followUserCount;
	}

	public void setFollowUserCount(int followUserCount) {
		this.followUserCount = followUserCount;
	}

	public int getCollectState() {
		return collectState;
	}

	public void setCollectState(int collectState) {
		this.collectState = collectState;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getTopicIconUrl() {
		return topicIconUrl;
	}

	public void setTopicIconUrl(String topicIconUrl) {
		this.topicIconUrl = topicIconUrl;
	}

	public String getTopicIconName() {
		return topicIconName;
	}

	public void setTopicIconName(String topicIconName) {
		this.topicIconName = topicIconName;
	}

	public int getSortNum() {
		return sortNum;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}

	public int getUpdateFrequency() {
		return updateFrequency;
	}

	public void setUpdateFrequency(int updateFrequency) {
		this.updateFrequency = updateFrequency;
	}

	public int getUpdateNum() {
		return updateNum;
	}

	public void setUpdateNum(int updateNum) {
		this.updateNum = updateNum;
	}

	@Override
	public int hashCode() {
		// Adds the two string hashes and the source type, letting int overflow wrap. It uses the
		// same three fields as equals, so equal entities always get the same hash.
		return topicId.hashCode()+topicName.hashCode()+sourceType;
	}

	@Override
	public boolean equals(Object object) {
		boolean result=false;
		if (object!=null&&(object instanceof CollCateEntity)) {
			CollCateEntity cce=(CollCateEntity) object;
			// Compares only these three fields. id, userId, sortNum, type and the unannotated
			// counters play no part, so rows for different users with the same topic are equal.
			if (cce.topicId.equals(topicId)&&cce.topicName.equals(topicName)&&cce.sourceType==sourceType) {
				result=true;
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return new StringBuffer().append(" TopicId: ").append(topicId)
		.append(" TopicName: ").append(topicName)
		.append(" SourceType: ").append(sourceType).toString();
	}
}
