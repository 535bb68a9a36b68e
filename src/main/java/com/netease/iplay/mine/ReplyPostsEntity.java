/*
 * Holds one article reply row: article docId and title, time text, comment id and reply text, read
 * directly by ReplyPostsAdapter.
 */
package com.netease.iplay.mine;

public class ReplyPostsEntity {
	String docId;
	String title;

	String createTime;
	long commentId;

	String content;

	public String getDocId() {
		return docId;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public long getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

}
