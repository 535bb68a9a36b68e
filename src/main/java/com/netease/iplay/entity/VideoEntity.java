package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * A video of an article: its placeholder ref in the body, mp4 url, caption and cover picture.
 */
public class VideoEntity implements Serializable {

	private String ref;
	private String url_mp4;
	private String alt;
	private String cover;

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getUrl_mp4() {
		return url_mp4;
	}

	public void setUrl_mp4(String url_mp4) {
		this.url_mp4 = url_mp4;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

}
