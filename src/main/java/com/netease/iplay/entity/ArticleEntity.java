package com.netease.iplay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An article of the news detail: body html with image and video placeholders, keywords and related articles.
 */
public class ArticleEntity implements Serializable {

	private String digest;
	private String title;
	private String articleUrl;
	private int replyCount;
	private List<WordEntity> keyword_search;
	private List<RelativeSysEntity> relative_sys;
	private List<ImgEntity> img;
	private List<VideoEntity> video;
	private String body;
	private String source;
	private String ptime;

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public List<WordEntity> getKeyword_search() {
		return keyword_search;
	}

	public void setKeyword_search(List<WordEntity> keyword_search) {
		this.keyword_search = keyword_search;
	}

	public List<RelativeSysEntity> getRelative_sys() {
		return relative_sys;
	}

	public void setRelative_sys(List<RelativeSysEntity> relative_sys) {
		this.relative_sys = relative_sys;
	}

	public List<ImgEntity> getImg() {
		return img;
	}

	public void setImg(List<ImgEntity> img) {
		this.img = img;
	}

	public List<VideoEntity> getVideo() {
		return video;
	}

	public void setVideo(List<VideoEntity> video) {
		this.video = video;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPtime() {
		return ptime;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}

}
