package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * A picture of a photo set: its url, caption and the link of its comment page.
 */
public class ImageSetEntity implements Serializable {

	private String img;
	private String title;
	private String comment;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getComment() {
		return comment;
	}
}
