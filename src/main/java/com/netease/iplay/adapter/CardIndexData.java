/*
 * Plain holder whose public fields are set once by the constructor. The constructor takes (type,
 * title, tag, image, flag, image_background), an order that differs from the field order.
 */
package com.netease.iplay.adapter;

public class CardIndexData {
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public String title;
	public int type;
	public int image;
	public int flag;
	public int image_background;
	public String tag;
	public CardIndexData(int type, String title, String tag, int image,int flag,int image_background) {
		super();
		this.title = title;
		this.type = type;
		this.image = image;		
		this.tag = tag;
		this.flag = flag;
		this.image_background = image_background;
	}
	
}
