/*
 * Plain holder for one news row: title, count, subtitle, type, image resource and an image tag
 * that defaults to -1. One constructor sets the subtitle and leaves image at 0, and the other sets
 * the image and empties the subtitle. TYPE_0 to TYPE_6 name the seven type values.
 */
package com.netease.iplay.adapter;

public class NewsData {
	public String title;
	public int sum;
	public String subtitle="";
	public int type;
	public int image;
	public int image_tag = -1;
	public final static int TYPE_0 = 0;
	public final static int TYPE_1 = 1;
	public final static int TYPE_2 = 2;
	public final static int TYPE_3 = 3;
	public final static int TYPE_4 = 4;
	public final static int TYPE_5 = 5;
	public final static int TYPE_6 = 6;
	public NewsData(int type,String title, int sum,String subtitle,int image_tag) {
		super();
		this.title = title;
		this.sum = sum;
		this.type=type;
		this.subtitle=subtitle;
		this.image_tag = image_tag;
	}
	public NewsData(int type,String title, int sum,int image,int image_tag) {
		super();
		this.title = title;
		this.sum = sum;
		this.type=type;
		this.subtitle="";
		this.image=image;
		this.image_tag = image_tag;
	}
	
}
