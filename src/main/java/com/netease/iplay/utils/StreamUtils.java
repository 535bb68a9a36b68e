package com.netease.iplay.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作工具：流拷贝、assets 目录拷贝
 */
public class StreamUtils {
    private Context context;

    public StreamUtils(Context context) {
        this.context = context;
    }

    /**
     * 把 assets 下的目录（含子目录）拷贝到 destDir；includeDirName 为 true 时在 destDir 下再建同名目录。
     */
    public void copyAssetDir(String assetDir, String destDir, boolean includeDirName) throws IOException {
        File target = includeDirName ? new File(destDir, new File(assetDir).getName()) : new File(destDir);
        AssetManager assets = context.getAssets();
        String[] names = assets.list(assetDir);
        if (names == null || names.length == 0) {
            // 不是目录，按文件拷贝
            target.getParentFile().mkdirs();
            copyToFile(assets.open(assetDir), target);
            return;
        }
        target.mkdirs();
        for (String name : names) {
            String child = assetDir + "/" + name;
            String[] sub = assets.list(child);
            if (sub != null && sub.length > 0) {
                copyAssetDir(child, target.getPath(), true);
            } else {
                copyToFile(assets.open(child), new File(target, name));
            }
        }
    }

    /**
     * 把输入流写入文件，完成后关闭两个流；文件打不开时也关闭输入流。
     */
    public static void copyToFile(InputStream in, File file) throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        copy(in, out);
    }

    /**
     * 把输入流全部写入输出流，完成后关闭两个流。
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
}
