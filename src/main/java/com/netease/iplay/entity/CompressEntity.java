package com.netease.iplay.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Startup config: image-compress regexes, forum html rules, level groups, comment product key,
 * open flag and the js/css files of article pages.
 */
public class CompressEntity implements Serializable {
    private String findReg;
    private String replaceReg;
    private String unWrapHtmlTag;
    private String recoveryImgReg;
    private ItRegEntity ltNetImgMap;
    private Map<String, String> groupStat;
    private Map<String, String> tieMap;
    private List<ConfigJsCssPathEntity> configJsCssPathList;
    public int openFlag;

    public String getFindReg() {
        return findReg;
    }

    public String getReplaceReg() {
        return replaceReg;
    }

    public String getUnWrapHtmlTag() {
        return unWrapHtmlTag;
    }

    public String getRecoveryImgReg() {
        return recoveryImgReg;
    }

    public ItRegEntity getLtNetImgMap() {
        return ltNetImgMap;
    }

    public Map<String, String> getGroupStat() {
        return groupStat;
    }

    public Map<String, String> getTieMap() {
        return tieMap;
    }

    public List<ConfigJsCssPathEntity> getConfigJsCssPathList() {
        return configJsCssPathList;
    }
}
