/*
 * Holds the shared thumbnail settings (mode, output format and JPEG quality) and turns a base
 * address into a thumbnail URL. getUrl appends ?fop=imageView plus the subclass's getQuery, and
 * each subclass ends its query with getFormatAndQuality. Setters return this, so calls can be
 * chained before getUrl.
 */
package com.netease.filepicker.utils;

/**
 * 生成缩略图参数
 * 
 */
public abstract class ImageThumbnail {

	/**
	 * 输出图像的格式
	 */
	public static final class FORMAT {
		/**
		 * 输出格式为JPG格式
		 */
		public static final String JPEG = "jpeg";
		/**
		 * 输出格式为GIF格式
		 */
		public static final String GIF = "gif";
		/**
		 * 输出格式为PNG格式
		 */
		public static final String PNG = "png";
		/**
		 * 输出格式为BMP格式
		 */
		public static final String BMP = "bmp";
		/**
		 * 输出格式为TIFF格式
		 */
		public static final String TIFF = "tiff";
		/**
		 * 输出格式为WEBP格式
		 */
		public static final String WEBP = "webp";
	}

	/**
	 * 缩略图模式
	 */
	public static final class MODE {
		/**
		 * 指定目标缩略图的大小，基于原图的中心进行缩略。若原图大于缩略图，先进行中心缩放再进行居中裁剪
		 */
		public static final int AT_LEAST_CENTER = 0;
		/**
		 * 指定目标缩略图的大小，缩放原图，直到原图的宽和高两个维度都大于等于缩略值。不裁剪
		 */
		public static final int AT_LEAST = 1;
		/**
		 * 指定目标缩略图的大小，缩放原图，直到原图的宽和高都小于等于目标缩略图的相应的维度。不裁剪
		 */
		public static final int AT_MOST = 2;
	}

	/**
	 * JPEG格式图片质量
	 */
	public static final class QUALITY {
		/**
		 * 默认质量
		 */
		public static final int DEFAULT = 80;
		/**
		 * 最低质量
		 */
		public static final int MIN = 1;
		/**
		 * 最高质量
		 */
		public static final int MAX = 100;
	}
	/**
	 * 无效值
	 */
	protected static final int INVALID_SIZE = -1;

	/**
	 * Separator placed before every key and every value in the query, as in /w/200.
	 */
	protected static final String SPLIT = "/";

	protected int mode = MODE.AT_LEAST_CENTER;

	protected String format;

	protected int quality = QUALITY.DEFAULT;

	protected ImageThumbnail() {
		super();
	}

	protected ImageThumbnail(int mode, String format, int quality) {
		super();
		this.mode = mode;
		this.format = format;
		this.quality = quality;
	}
	
	public String getUrl(String url) {
		// 以"/"结尾的地址只去掉末尾的"/"，不追加缩略图参数
		if (url.endsWith(SPLIT)) {
			return url.substring(0, url.length() - 1);
		}
		
		// For example, getUrl("img") with a subclass query of /2/w/200, format jpeg and quality 90
		// gives img?fop=imageView/2/w/200/f/jpeg/q/90.
		StringBuilder q = new StringBuilder(url);
		q.append("?fop=imageView").append(getQuery());
		
		return q.toString();
	}

	protected abstract String getQuery();
	
	/**
	 * Adds /f/format only when the format is non-empty. Adds /q/quality only when the format is
	 * exactly jpeg and quality lies in 1..100. So format png with quality 90 yields just /f/png,
	 * and a null format yields an empty string.
	 */
	protected String getFormatAndQuality() {
		StringBuilder q = new StringBuilder();
		if (format != null && !format.isEmpty()) {
			q.append(SPLIT).append("f").append(SPLIT).append(format);
		}

		if (FORMAT.JPEG.equals(format)) {
			if (quality <= QUALITY.MAX && quality >= QUALITY.MIN) {
				q.append(SPLIT).append("q").append(SPLIT).append(quality);
			}
		}
		
		return q.toString();
	}

	public ImageThumbnail setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public ImageThumbnail setFormat(String format) {
		this.format = format;
		return this;
	}

	/**
	 * Setting a quality also switches the format to jpeg, because getFormatAndQuality writes the
	 * quality for that format only.
	 */
	public ImageThumbnail setQuality(int quality) {
		this.format = FORMAT.JPEG;
		this.quality = quality;
		return this;
	}

}
