/*
 * Plain row record for JingxuanAdapter: type picks the layout and branch, num drives the badge,
 * image is the background resource.
 */
package com.netease.iplay.adapter;

public class JingxuanData {
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public String title;
	public int num,image, type;
	
	public JingxuanData(int t, String ti, int n, int i){
		title = ti;
		num = n;
		image = i;
		type = t;
	}
	
	public JingxuanData(int t, String ti){
		title = ti;
		type = t;
	}
}
