/*
 * Plain value holder pairing an exchange code with receiver name, address and mobile strings and
 * an ExchangeInfo, all public fields filled by the constructor without checks.
 */
package com.netease.iplay.boon.entity;

public class ReceiveInfo {
	public String exchange_code;
	public String receive_user;
	public String receive_address;
	public String receive_mobile;
	public ExchangeInfo exchangeInfo;

	public ReceiveInfo(String exchange_code, String receive_user,
			String receive_address, String receive_mobile,
			ExchangeInfo exchangeInfo) {
		this.exchange_code = exchange_code;
		this.receive_user = receive_user;
		this.receive_address = receive_address;
		this.receive_mobile = receive_mobile;
		this.exchangeInfo = exchangeInfo;
	}

}
