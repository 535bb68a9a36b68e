package com.netease.iplay.special.entity;

import java.io.Serializable;

/**
 * 专题详情（news/article/special_list）
 */
public class SpecialEntity implements Serializable {
}
