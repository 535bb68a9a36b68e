package com.netease.iplay.forum.community.map;

import java.io.Serializable;

/**
 * 论坛版块地图（news/discuz/discuz_model_v2/list/center）
 */
public class DiscuzListEntity implements Serializable {
}
