package com.netease.bugease.model;

/**
 * What a TagView shows: its text, its position in the parent and the side of its pointer.
 */
public class TagState {
    public int x;
    public int y;
    public boolean pointOnLeft;
    public CharSequence text;

    public TagState(int x, int y, boolean pointOnLeft) {
        this.x = x;
        this.y = y;
        this.pointOnLeft = pointOnLeft;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
