package com.netease.iplay.entity;

import java.io.Serializable;

/**
 * A search keyword of an article.
 */
public class WordEntity implements Serializable {

	private String word;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
