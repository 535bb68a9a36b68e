package com.netease.iplay.news.entity;

import com.netease.iplay.entity.NewsEditorEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表项
 */
public class NewsItemEntity implements Serializable {
    private String docid;
    private String title;
    private String subtitle;
    private String source;
    private String ptime;
    private String gameName;
    private String fidIconUrl;
    private String imgUrl;
    private String identity;
    private List<String> imgsrc;
    private int replyCount;
    private int showType;
    private int photosetImgNum;
    private NewsEditorEntity[] editor;

    public String getDocid() {
        return docid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSource() {
        return source;
    }

    public String getPtime() {
        return ptime;
    }

    public String getGameName() {
        return gameName;
    }

    public String getFidIconUrl() {
        return fidIconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIdentity() {
        return identity;
    }

    public List<String> getImgsrc() {
        return imgsrc;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getShowType() {
        return showType;
    }

    public int getPhotosetImgNum() {
        return photosetImgNum;
    }

    public NewsEditorEntity[] getEditor() {
        return editor;
    }

    /**
     * The same article: equal identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewsItemEntity)) {
            return false;
        }
        String other = ((NewsItemEntity) o).identity;
        return identity == null ? other == null : identity.equals(other);
    }

    @Override
    public int hashCode() {
        return identity == null ? 0 : identity.hashCode();
    }
}
