/*
 * Mutable record of one image in the upload list: its bitmap, the server attachment id, upload
 * progress and a STATE_* value. Two records are equal when their ids are equal or both null and
 * they hold the very same Bitmap instance; hashCode is built from the same two parts.
 */
package com.netease.iplay.forum.publish;

import android.graphics.Bitmap;

public class UploadImgInfo {

    Bitmap bitmap;
    String id;
    float progress;
    int state = 0;
    public static final int STATE_IDLE = 0;
    public static final int STATE_START = 1;
    public static final int STATE_COMPLETE =2;
    public static final int STATE_FAILED = 3;

    @Override public boolean equals(Object o) {
        boolean result = false;
        if (o != null&& o instanceof UploadImgInfo) {
            UploadImgInfo i = (UploadImgInfo) o;
            result = idEquals(this.id, i.id) && this.bitmap == i.bitmap;
        }
        return result;
    }

    private boolean idEquals(String id1, String id2) {
        return id1 != null && id2 != null ? id1.equals(id2) : id1 == id2;
    }

    @Override public int hashCode() {
        // Joins both hash values as decimal strings and hashes that string, so records that are
        // equal always get equal hashes.
        String str = String.valueOf(id == null ? 0 : id.hashCode()) + String.valueOf(bitmap == null ? 0 : bitmap.hashCode());
        return str.hashCode();
    }

}
