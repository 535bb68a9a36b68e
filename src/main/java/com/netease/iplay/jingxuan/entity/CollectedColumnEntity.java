package com.netease.iplay.jingxuan.entity;

import java.io.Serializable;

/**
 * 收藏的栏目（news/new_topic/list?topicType=2）
 */
public class CollectedColumnEntity implements Serializable {
}
