package com.netease.iplay.forum.publish.emoji.entity;

import java.io.Serializable;

/**
 * 表情包列表项（news/emoticon/list）
 */
public class EmoticonListItemEntity implements Serializable {
}
