package com.netease.iplay.entity.bbs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛返回的分区（Variables.catlist 的一项）: its fid and the fids of its boards.
 */
public class CategoryEntity implements Serializable {
    private String fid;
    private List<String> forums = new ArrayList<String>();

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public List<String> getForums() {
        return forums;
    }
}
