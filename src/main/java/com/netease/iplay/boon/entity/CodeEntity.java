package com.netease.iplay.boon.entity;

import java.io.Serializable;

/**
 * 兑换码状态
 */
public class CodeEntity implements Serializable {
}
