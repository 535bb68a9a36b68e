/*
 * Pairs a tid string with an integer updateNum through plain getters and setters.
 */
package com.netease.iplay.entity;

public class NewsNLEntity {
	private String tid;
	private int updateNum;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getUpdateNum() {
		return updateNum;
	}

	public void setUpdateNum(int updateNum) {
		this.updateNum = updateNum;
	}

}
