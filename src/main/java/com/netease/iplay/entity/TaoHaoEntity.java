package com.netease.iplay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 淘号结果：公开的卡号
 */
public class TaoHaoEntity implements Serializable {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
