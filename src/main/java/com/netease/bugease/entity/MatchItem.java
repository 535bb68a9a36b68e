package com.netease.bugease.entity;

/**
 * One row of a matched list: its text and, when hasSuffix is set, a suffix shown after it.
 */
public class MatchItem {
    public boolean hasSuffix;
    public String text;
    public String suffix;
}
