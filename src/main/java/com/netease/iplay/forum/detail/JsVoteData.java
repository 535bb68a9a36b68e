package com.netease.iplay.forum.detail;

/**
 * 投票后交给网页的一项：选项和票数
 */
public class JsVoteData {
    public String title;
    public int voteNum;
}
