package com.netease.iplay.forum.community.map;

/**
 * 版块地图的一格：分类标题（TYPE_HEADER，typeName）或一个版块（TYPE_ITEM，entity）。
 */
public class CommunityMapItem {
    private final int itemViewType;
    private final String typeName;
    private final BbsColumnEntity entity;

    private CommunityMapItem(int itemViewType, String typeName, BbsColumnEntity entity) {
        this.itemViewType = itemViewType;
        this.typeName = typeName;
        this.entity = entity;
    }

    public static CommunityMapItem header(String typeName) {
        return new CommunityMapItem(CommunityMapAdapter.TYPE_HEADER, typeName, null);
    }

    public static CommunityMapItem item(BbsColumnEntity entity) {
        return new CommunityMapItem(CommunityMapAdapter.TYPE_ITEM, null, entity);
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getTypeName() {
        return typeName;
    }

    public BbsColumnEntity getEntity() {
        return entity;
    }
}
