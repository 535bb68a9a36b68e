package com.netease.iplay.entity;

import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Key;
import com.netease.iplay.db.annotation.Table;

import java.io.Serializable;

/**
 * A news column (tab) of the older news screen: added ones are shown in column_index order.
 */
@Table(name = "news_column")
public class ColumnEntity implements Serializable {
    @Key
    @Column
    private String id;
    @Column
    private String name;
    @Column
    private boolean canEdit;
    @Column(name = "column_index")
    private int index;
    @Column
    private boolean added;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
