/*
 * Holds one floor (post) of a thread as a serializable bean of short-named fields, each with a
 * getter and a setter. Most accessors pass values straight through. Two change them: getF rewrites
 * its stored field and returns only the text before the first space, and setU re-decodes its input
 * before storing it. Being Serializable, an instance can be put whole into a Bundle or an Intent
 * extra.
 */
package com.netease.iplay.entity;

import java.io.Serializable;

import org.apache.http.util.EncodingUtils;

//楼对象
public class PostEntity implements Serializable {
    private String nu;

    private String np;

    private int rp;//楼层被回复数

    private int no;

    private String a;

    private String n;

    private String ut;

    private String timg;

    private String t;

    private String fi;

    private String pi;

    private String f;

    private String p;

    private int v;

    private String b;

    private String u;
    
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

    // 返回第一个空格之前的部分
    public String getF() {
        // Rewrites the stored field itself, so later reads also see spaces. A null f throws.
        // Example: "abc&nbsp;def" returns "abc".
        f = f.replaceAll("&nbsp;", " ");
        // indexOf finds the first space, whether it was a literal space or came from a replaced
        // &nbsp;.
        int spaceIndex = f.indexOf(" ");
        if (spaceIndex == -1) {
            return f;
        }
        // Cuts before that space, so a value that starts with a space returns an empty string.
        return f.substring(0, spaceIndex);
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
        // Turns the string into bytes with the platform default charset, then decodes those bytes
        // as UTF-8. Where the default charset is already UTF-8, the text comes back unchanged. A
        // null argument throws a NullPointerException.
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
