package com.netease.iplay.libao.bean;

import java.io.Serializable;

/**
 * 竞拍记录（/ka/api/app/card/jingpai_log）
 */
public class JingPaiRecordEntity implements Serializable {
}
