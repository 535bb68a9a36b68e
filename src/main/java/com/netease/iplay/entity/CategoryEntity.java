/*
 * Holds one topic category. Its annotated fields map to the game_column table; sub-topics,
 * follower count, update frequency and collect state carry no column annotation.
 * convertToCollCateEntity builds the collected-category form of the entity and looks up whether
 * the topic is already collected to choose its collect state.
 */
package com.netease.iplay.entity;

import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name="game_column")
public class CategoryEntity implements Serializable{

	private static final long serialVersionUID = 54514231L;
	
	@Column
	private int id;
	//来源类型
	@Column
	private int sourceType;
	@Column
	private String topicId;
	@Column
	private String topicIconUrl;
	@Column
	private String topicIconName;
	@Column
	private String topicIconRectangleUrl;
	public String getTopicIconRectangleUrl() {
		return topicIconRectangleUrl;
	}

	public void setTopicIconRectangleUrl(String topicIconRectangleUrl) {
		this.topicIconRectangleUrl = topicIconRectangleUrl;
	}

	@Column
	private String topicName;
	@Column
	private String description;
	//是否喜欢过
	@Column
	private int isCollected;

	private List<SubCategoryEntity> subTopic;
	
	private int followUserCount;

	private int updateFrequency;
	private int collectState;

	public int getCollectState() {
		return collectState;
	}

	public void setCollectState(int collectState) {
		this.collectState = collectState;
	}

	public int getUpdateFrequency() {
		return updateFrequency;
	}

	public void setUpdateFrequency(int updateFrequency) {
		this.updateFrequency = updateFrequency;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public List<SubCategoryEntity> getSubTopic() {
		return subTopic;
	}

	public void setSubTopic(List<SubCategoryEntity> subTopic) {
		this.subTopic = subTopic;
	}

	public String getTopicIconUrl() {
		return topicIconUrl;
	}

	public void setTopicIconUrl(String topicIconUrl) {
		this.topicIconUrl = topicIconUrl;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicIconName() {
		return topicIconName;
	}

	public void setTopicIconName(String topicIconName) {
		this.topicIconName = topicIconName;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}

	public int getFollowUserCount() {
		return followUserCount;
	}

	public void setFollowUserCount(int followUserCount) {
		this.followUserCount = followUserCount;
	}
	/**
	 * Copies the topic id, name, icon name, icon URL, source type, update frequency and follower
	 * count. The id, description, isCollected, sub-topics and rectangle icon URL are not carried
	 * over. Each call queries CollCateDao.findColl with the topic id.
	 */
	public CollCateEntity convertToCollCateEntity(){
		CollCateEntity collCateEntity=new CollCateEntity();
		collCateEntity.setTopicId(getTopicId());
		collCateEntity.setTopicName(getTopicName());
		collCateEntity.setTopicIconName(getTopicIconName());
		collCateEntity.setTopicIconUrl(getTopicIconUrl());
		collCateEntity.setSourceType(getSourceType());
		// A true lookup sets 0, which is COLLECTED in CollCateEntity; otherwise the state is 1,
		// UN_COLLECTED. This entity's own collectState field plays no part.
		if (CollCateDao.findColl(getTopicId())) {
			collCateEntity.setCollectState(0);
		} else {
			collCateEntity.setCollectState(1);
		}

		collCateEntity.setUpdateFrequency(getUpdateFrequency());
		collCateEntity.setFollowUserCount(getFollowUserCount());
		return collCateEntity;
	}
}
