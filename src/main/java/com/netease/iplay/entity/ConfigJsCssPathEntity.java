package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * One js or css file that article pages load, by name and download url.
 */
public class ConfigJsCssPathEntity implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
