package com.netease.iplay.index;

import java.io.Serializable;

/**
 * 换肤配置（news/app_scene/config）
 */
public class SkinEntity implements Serializable {
}
