package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * 收藏的图集
 */
public class FavImgSetEntity implements Serializable {
    public String picSetId;
    public String docid;
    public String title;
    public String coverPic;
    public int picNum;
}
