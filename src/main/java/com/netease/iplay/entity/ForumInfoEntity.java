package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 开黑信息 (/ka/api/app/user/forum_info)
 */
public class ForumInfoEntity implements Serializable {
}
