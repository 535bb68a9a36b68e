package com.netease.iplay.boon.entity;

import java.io.Serializable;

/**
 * 兑换的实物福利：兑换码、图、名称、发货状态（2 未填地址，3 已发货，4 已收货）和快递
 */
public class BoonRecordsEntity implements Serializable {
    private String exchange_code;
    private String picture;
    private String welfare;
    private int status;
    private String express_company;
    private String express_order;

    public String getExchange_code() {
        return exchange_code;
    }

    public String getPicture() {
        return picture;
    }

    public String getWelfare() {
        return welfare;
    }

    public int getStatus() {
        return status;
    }

    public String getExpress_company() {
        return express_company;
    }

    public String getExpress_order() {
        return express_order;
    }
}
