/*
 * Holds one page of record results as parsed from JSON: the record items, an amount, a term type
 * that RecordActivity checks, and page info read from the cur_page_no key. It is Serializable with
 * a fixed serialVersionUID.
 */
package com.netease.iplay.mine.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecordEntity implements Serializable {
	private static final long serialVersionUID = -3772255754306365535L;
	private List<RecordItem> items;
	private int amount;
	private int termType;
	public int getTermType() {
		return termType;
	}

	public void setTermType(int termType) {
		this.termType = termType;
	}

	/**
	 * The JSON key differs from the field name, so this annotation is what lets Gson map it.
	 */
	@SerializedName("cur_page_no")
	private String pageInfo;

	public List<RecordItem> getItems() {
		return items;
	}

	public void setItems(List<RecordItem> items) {
		this.items = items;
	}

	public String getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(String pageInfo) {
		this.pageInfo = pageInfo;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
