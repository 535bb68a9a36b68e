package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * The thread a forum notice is about.
 */
public class NoteVar implements Serializable {
    private String subject;

    public String getSubject() {
        return subject;
    }
}
