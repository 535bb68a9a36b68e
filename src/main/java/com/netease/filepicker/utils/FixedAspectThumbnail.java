/*
 * Builds the image-view query for a thumbnail aimed at a fixed width and height, writing w and h
 * only when they were set. The base class supplies mode, format and quality, and turns the query
 * into a URL.
 */
package com.netease.filepicker.utils;

/**
 * 以固定宽高为目标的缩略图
 *
 */

public class FixedAspectThumbnail extends ImageThumbnail {

	private int w = INVALID_SIZE;
	private int h = INVALID_SIZE;

	public FixedAspectThumbnail() {
		super();
	}

	public FixedAspectThumbnail(int w, int h) {
		super();
		this.w = w;
		this.h = h;
	}

	/**
	 * 固定目标宽高的缩略图
	 * 
	 * @param mode
	 *            缩略图模式
	 * @param w
	 *            宽度
	 * @param h
	 *            高度
	 * @param format
	 *            输出格式
	 * @param quality
	 *            图像质量，取值范围1~100
	 */
	public FixedAspectThumbnail(int mode, int w, int h, String format, int quality) {
		super(mode, format, quality);
		this.w = w;
		this.h = h;
	}

	public FixedAspectThumbnail setWidth(int w) {
		this.w = w;
		return this;
	}

	public FixedAspectThumbnail setHeight(int h) {
		this.h = h;
		return this;
	}

	@Override
	protected String getQuery() {
		StringBuilder q = new StringBuilder();
		
		q.append(SPLIT).append(mode);

		// A dimension left at INVALID_SIZE is skipped. For example, mode 2 with width 200, no
		// height and format png gives /2/w/200/f/png.
		if (w != INVALID_SIZE) {
			q.append(SPLIT).append("w").append(SPLIT).append(w);
		}

		if (h != INVALID_SIZE) {
			q.append(SPLIT).append("h").append(SPLIT).append(h);
		}
		
		q.append(getFormatAndQuality());

		return q.toString();
	}

}
