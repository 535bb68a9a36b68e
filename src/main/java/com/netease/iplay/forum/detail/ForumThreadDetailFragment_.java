package com.netease.iplay.forum.detail;

/**
 * The thread page as ForumThreadDetailActivity hosts it (ForumThreadDetailFragment.getInstnace).
 */
public final class ForumThreadDetailFragment_ extends ForumThreadDetailFragment {
}
