package com.netease.iplay.forum.publish;

import java.util.ArrayList;
import java.util.List;

/**
 * Images picked for the post being written, kept until the home screen closes.
 */
public class ForumPublishManager {

    private static final List<UploadImgInfo> pendingImages = new ArrayList<UploadImgInfo>();

    public static void clear() {
        pendingImages.clear();
    }
}
