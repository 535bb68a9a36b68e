/*
 * Serializable value object holding one post's string and int fields through getter and setter
 * pairs. Most accessors pass values straight through, while getF cleans and shortens its field and
 * setU re-decodes its input.
 */
package com.netease.iplay.news;

import java.io.Serializable;

import org.apache.http.util.EncodingUtils;

public class PostEntity implements Serializable {

	private String nu;
	private String np;
	private String b;
	private String t;
	private String a;
	/**
	 * The int fields stay 0 until their setter is called.
	 */
	private int v;
	private String f;
	private String p;
	private String pi;
	private String fi;
	private String u;
	private String timg;
	private String ut;
	private String n;
	private int no;
	private int rp;

	public String getNu() {
		return nu;
	}

	public void setNu(String nu) {
		this.nu = nu;
	}

	public String getNp() {
		return np;
	}

	public void setNp(String np) {
		this.np = np;
	}

	public void setRp(int rp) {
		this.rp = rp;
	}

	public int getRp() {
		return this.rp;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public int getNo() {
		return this.no;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getN() {
		return this.n;
	}

	public void setUt(String ut) {
		this.ut = ut;
	}

	public String getUt() {
		return this.ut;
	}

	public void setTimg(String timg) {
		this.timg = timg;
	}

	public String getTimg() {
		return this.timg;
	}

	public void setFi(String fi) {
		this.fi = fi;
	}

	public String getFi() {
		return this.fi;
	}

	public void setPi(String pi) {
		this.pi = pi;
	}

	public String getPi() {
		return this.pi;
	}

	public void setF(String f) {
		this.f = f;
	}
	
	//获取前缀
	public String getF() {
		// This rewrites the field in place. Example: "ab&nbsp;cd" becomes "ab cd", and "ab" is
		// returned. A null f throws here.
		f = f.replaceAll("&nbsp;", " ");
		//去除空格后面的东西
		int index = f.indexOf(" ");
		// Repeated calls give the same result, because the field already holds the replaced text.
		if(index==-1){
			return f;
		}else{
			return f.substring(0, index);
		}
	}

	public void setV(int v) {
		this.v = v;
	}

	public int getV() {
		return this.v;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getB() {
		return this.b;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getA() {
		return this.a;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getP() {
		return this.p;
	}

	public void setU(String u) {
		// The input is encoded with the platform default charset and those bytes are decoded as
		// UTF-8, so the stored text equals the input only when the default charset is UTF-8; a
		// null u throws.
		this.u = EncodingUtils.getString(u.getBytes(), "UTF-8");
	}

	public String getU() {
		return this.u;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getT() {
		return this.t;
	}
}
