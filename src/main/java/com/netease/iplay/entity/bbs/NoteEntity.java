package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * A forum notice of the user's note list.
 */
public class NoteEntity implements Serializable {
    private String isnew;

    public String getIsnew() {
        return isnew;
    }
}
