package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 全局设置（ka/api/app/global_settings）
 */
public class GlobalSettingEntity implements Serializable {
}
