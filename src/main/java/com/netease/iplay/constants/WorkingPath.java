package com.netease.iplay.constants;

import android.os.Environment;

/**
 * 本地工作文件：拍照时相机写入的图片，上传前压缩的图片所在的目录
 */
public class WorkingPath {
    public static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iplay";
    public static final String SET_PIC_PATH = ROOT + "/post.jpg";
    public static final String UPLOAD_IMG_DIRECTORY = ROOT + "/upload";
}
