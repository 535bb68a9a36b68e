package com.netease.iplay.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传策略：过期时间、方法、上传地址、大小范围和允许的类型，编码后换取上传 token
 */
public class PolicyEntity {
    private long timestamp;
    private String method;
    private String url;
    private List<Long> fsizeLimit = new ArrayList<>();
    private List<String> mimeLimit = new ArrayList<>();

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addFsizeLimit(long size) {
        fsizeLimit.add(size);
    }

    public void addMimeLimit(String mime) {
        mimeLimit.add(mime);
    }
}
