package com.netease.iplay.constants;

/**
 * 帖子详情加载了一页：共 pageSum 页，当前 currentPage，共 postSum 楼，isAuthor 为只看楼主。
 */
public class PageChangeEvent {
    public final int pageSum;
    public final int currentPage;
    public final int postSum;
    public final boolean isAuthor;

    public PageChangeEvent(int pageSum, int currentPage, int postSum, boolean isAuthor) {
        this.pageSum = pageSum;
        this.currentPage = currentPage;
        this.postSum = postSum;
        this.isAuthor = isAuthor;
    }
}
