package com.netease.iplay.entity;

import com.netease.iplay.boon.entity.BoonRecordsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换记录（/iwc/api/exchange_record）
 */
public class RecordsEntity implements Serializable {
    private List<BoonRecordsEntity> items;

    public List<BoonRecordsEntity> getItems() {
        return items;
    }
}
