package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * Regex rules for forum post html: find patterns and their replacements.
 */
public class ItRegEntity implements Serializable {
    public String smallImgFindReg;
    public String smallImgReplaceWifiReg;
    public String smallImgReplaceNotWifiReg;
    public String imgFindReg;
    public String bigimgReplaceWifiReg;
    public String bigimgReplaceNotWifiReg;
    public String brFindReg;
    public String b3ThreeFindReg;
    public String brTHreeReplaceReg;
    public String replyFindReg;
    public String replyReplaceReg;
}
