package com.netease.iplay.forum.publish.emoji.entity;

import java.io.Serializable;

/**
 * 表情包详情（news/emoticon/emotion_list）
 */
public class EmoticonNetEntity implements Serializable {
}
