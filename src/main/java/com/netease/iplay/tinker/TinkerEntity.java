package com.netease.iplay.tinker;

import java.io.Serializable;

/**
 * 热修复补丁信息（news/app_hot_fix/list）
 */
public class TinkerEntity implements Serializable {
}
