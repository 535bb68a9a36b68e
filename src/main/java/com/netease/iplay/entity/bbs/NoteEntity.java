package com.netease.iplay.entity.bbs;

import java.io.Serializable;

/**
 * A forum notice of the user's note list: who replied (author, authorid), when (dateline, seconds),
 * the notice's html text and the thread it is about (notevar).
 */
public class NoteEntity implements Serializable {
    private String isnew;
    private String authorid;
    private String author;
    private String dateline;
    private String note;
    private NoteVar notevar;

    public String getIsnew() {
        return isnew;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getAuthor() {
        return author;
    }

    public String getDateline() {
        return dateline;
    }

    public String getNote() {
        return note;
    }

    public NoteVar getNotevar() {
        return notevar;
    }
}
