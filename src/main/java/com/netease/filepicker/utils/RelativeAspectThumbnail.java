/*
 * Builds the image-view query for a thumbnail aimed at a long-edge and short-edge length, writing
 * l and s only when they were set. Mode, format and quality come from the base class, which turns
 * the query into a URL.
 */
package com.netease.filepicker.utils;

/**
 * 以长边、短边为目标的缩略图
 *
 */

public class RelativeAspectThumbnail extends ImageThumbnail {

	private int l = INVALID_SIZE;
	private int s = INVALID_SIZE;

	public RelativeAspectThumbnail() {
		super();
	}

	public RelativeAspectThumbnail(int l, int s) {
		super();
		this.l = l;
		this.s = s;
	}

	/**
	 * 指定长边、短边的缩略图
	 * 
	 * @param mode
	 *            缩略图模式
	 * @param l
	 *            长边
	 * @param s
	 *            短边
	 * @param format
	 *            输出格式
	 * @param quality
	 *            图像质量，取值范围1~100
	 */
	public RelativeAspectThumbnail(int mode, int l, int s, String format, int quality) {
		super(mode, format, quality);
		this.l = l;
		this.s = s;
	}

	public RelativeAspectThumbnail setLong(int l) {
		this.l = l;
		return this;
	}

	public RelativeAspectThumbnail setShort(int s) {
		this.s = s;
		return this;
	}

	@Override
	protected String getQuery() {
		StringBuilder q = new StringBuilder();
		q.append(SPLIT).append(mode);

		// Lengths left at INVALID_SIZE are skipped, so mode 0 with only a long edge of 300 gives
		// /0/l/300.
		if (l != INVALID_SIZE) {
			q.append(SPLIT).append("l").append(SPLIT).append(l);
		}

		if (s != INVALID_SIZE) {
			q.append(SPLIT).append("s").append(SPLIT).append(s);
		}

		q.append(getFormatAndQuality());

		return q.toString();
	}

}
