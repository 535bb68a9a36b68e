/*
 * Holds one forum row as public fields; one constructor fills subtitle and image, the other num1
 * and num2, and the fields each one skips keep Java defaults (null or 0).
 */
package com.netease.iplay.adapter;

public class ForumData {
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;

	public int type;

	public String title;
	public String subtitle;
	public int num1;
	public int num2;
	public int image;

	public ForumData(int type, String title, String subtitle, int image) {
		this.title = title;
		this.type = type;
		this.image = image;
		this.subtitle = subtitle;
	}

	public ForumData(int type, String title, int num1, int num2) {
		this.title = title;
		this.num1 = num1;
		this.num2 = num2;
		this.type = type;
	}

}
