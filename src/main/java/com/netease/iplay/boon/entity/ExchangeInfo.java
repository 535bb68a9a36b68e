package com.netease.iplay.boon.entity;

import java.io.Serializable;

/**
 * 兑换码的兑换信息（/iwc/api/w_key_query）
 */
public class ExchangeInfo implements Serializable {
    private String exchange_code;
    private int status;
    private boolean exchanged;
    private String exchange_user_id;

    public String getExchange_code() {
        return exchange_code;
    }

    public int getStatus() {
        return status;
    }

    public boolean isExchanged() {
        return exchanged;
    }

    public String getExchange_user_id() {
        return exchange_user_id;
    }
}
