package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * An image of an article: its placeholder ref in the body, source, caption, pixel size "W*H" and the photo set it opens, if any.
 */
public class ImgEntity implements Serializable {

	private String ref;
	private String src;
	private String alt;
	private String pixel;
	private String photosetID;

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getPixel() {
		return pixel;
	}

	public void setPixel(String pixel) {
		this.pixel = pixel;
	}

	public String getPhotosetID() {
		return photosetID;
	}

	public void setPhotosetID(String photosetID) {
		this.photosetID = photosetID;
	}

}
