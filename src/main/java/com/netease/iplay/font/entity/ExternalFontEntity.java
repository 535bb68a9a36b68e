package com.netease.iplay.font.entity;

import java.io.Serializable;

/**
 * 可下载字体（news/font_source/list）
 */
public class ExternalFontEntity implements Serializable {
}
