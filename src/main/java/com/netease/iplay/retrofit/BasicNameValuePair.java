/*
 * An immutable name/value pair with value-based equality and a "name=value" text form; a null or
 * empty name is stored as "Name", so name is never null and the other methods can dereference it
 * without checking.
 */
package com.netease.iplay.retrofit;

import android.text.TextUtils;

import com.netease.iplay.utils.HashUtils;

import java.io.Serializable;

/**
 * A name/value pair. An empty name is replaced by "Name"; the value may be null.
 */
public class BasicNameValuePair implements NameValuePair, Serializable, Cloneable {

    private static final long serialVersionUID = -6437800749411518984L;

    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        // TextUtils.isEmpty is true for both null and "", so either one becomes "Name".
        this.name = TextUtils.isEmpty(name) ? "Name" : name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // A null value prints only the name, for example ("a", null) gives "a"; otherwise the
        // builder is sized to name + 1 + value, so ("a", "1") gives "a=1" in a buffer of exactly 3
        // chars.
        String ret;
        if (this.value == null) {
            ret = this.name;
        } else {
            int len = this.name.length() + 1 + this.value.length();
            ret = new StringBuilder(len).append(this.name).append("=").append
                    (this.value).toString();
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        if (this != obj) {
            if (!(obj instanceof BasicNameValuePair)) {
                eq = false;
            } else {
                BasicNameValuePair byo = (BasicNameValuePair) obj;
                // Compares the same two fields that hashCode mixes, name first and then value,
                // which keeps equal pairs at the same hash.
                eq = this.name.equals(byo.name) && HashUtils.equal(this.value, byo.value);
            }
        } else {
            eq = true;
        }
        return eq;
    }

    @Override
    public int hashCode() {
        int hash = HashUtils.hash(17, this.name);
        return HashUtils.hash(hash, this.value);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the two final String references, which is enough for this immutable
        // pair.
        return super.clone();
    }

}
