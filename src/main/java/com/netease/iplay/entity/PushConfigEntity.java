package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 推送设置 (/ka/api/app/user/push_config)
 */
public class PushConfigEntity implements Serializable {
}
