package com.netease.iplay.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Key;
import com.netease.iplay.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * A news article of the index lists, as the older screens and links pass it on. Rows of the
 * offline cache keep local_type ("0" a column's list, "1" the followed-games list) and
 * local_topic_id; the editor and imgextra lists are kept as JSON text (setEditors/setImgextras).
 */
@Table(name = "index_news")
public class IndexNewsEntity implements Serializable {
    private static final Gson GSON = new Gson();

    @Key(autoIncrease = true)
    @Column(name = "local_id")
    private Long localId;
    @Column
    private String localType;
    @Column
    private String localTopicId;
    @Column
    private String docid;
    @Column
    private String title;
    @Column
    private String digest;
    @Column
    private String imgsrc;
    @Column
    private String ptime;
    @Column
    private int replyCount;
    @Column(name = "tag")
    private String TAG;
    @Column
    private String hasImg;
    @Column
    private String hasHead;
    @Column
    private String url;
    @Column
    private String skipType;
    @Column(name = "photoset_id")
    private String photosetID;
    @Column
    private String subtitle;
    @Column
    private String imgType;
    @Column
    private int type;
    @Column
    private String editors;
    @Column
    private String imgextras;
    @Column
    private String url_3w;
    /** Text the share of this news appends after the app's logo link, when set. */
    public String gailou;

    private List<NewsEditorEntity> editor;
    private List<ImgSrc> imgextra;
    /** Order of the photo set's comment page, set by the picture screen. */
    public String bigpic_id;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getUrl_3w() {
        return url_3w;
    }

    public void setUrl_3w(String url_3w) {
        this.url_3w = url_3w;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public String getPtime() {
        return ptime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getTAG() {
        return TAG;
    }

    public String getHasImg() {
        return hasImg;
    }

    public String getHasHead() {
        return hasHead;
    }

    public String getUrl() {
        return url;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getPhotosetID() {
        return photosetID;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImgType() {
        return imgType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLocalType(String localType) {
        this.localType = localType;
    }

    public void setLocalTopicId(String localTopicId) {
        this.localTopicId = localTopicId;
    }

    /** The editors; read back from the stored JSON text for a cached row. */
    public List<NewsEditorEntity> getEditor() {
        if (editor == null && editors != null) {
            editor = GSON.fromJson(editors, new TypeToken<List<NewsEditorEntity>>() {}.getType());
        }
        return editor;
    }

    /** The extra images; read back from the stored JSON text for a cached row. */
    public List<ImgSrc> getImgextra() {
        if (imgextra == null && imgextras != null) {
            imgextra = GSON.fromJson(imgextras, new TypeToken<List<ImgSrc>>() {}.getType());
        }
        return imgextra;
    }

    /** Keeps the editor list as JSON text for the database. */
    public void setEditors() {
        editors = editor == null ? null : GSON.toJson(editor);
    }

    /** Keeps the imgextra list as JSON text for the database. */
    public void setImgextras() {
        imgextras = imgextra == null ? null : GSON.toJson(imgextra);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IndexNewsEntity)) {
            return false;
        }
        String other = ((IndexNewsEntity) o).docid;
        return docid == null ? other == null : docid.equals(other);
    }

    @Override
    public int hashCode() {
        return docid == null ? 0 : docid.hashCode();
    }
}
