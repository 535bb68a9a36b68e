package com.netease.iplay.forum.community.map;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛版块分类
 */
public class BbsListEntity implements Serializable {
    private String typeName;
    private List<BbsColumnEntity> detailList;

    public String getTypeName() {
        return typeName;
    }

    public List<BbsColumnEntity> getDetailList() {
        return detailList;
    }
}
