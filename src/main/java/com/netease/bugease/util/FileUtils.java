package com.netease.bugease.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The tool's folders (in the app's cache) and file helpers. Folder paths end in "/".
 */
public class FileUtils {
    public static String getRecordDir(Context context) {
        return makeDir(context.getCacheDir().getAbsolutePath() + "/bugease/record/");
    }

    public static String getArchiveDir(Context context) {
        return makeDir(context.getCacheDir().getAbsolutePath() + "/bugease/archive/");
    }

    /** Makes the folder with its parents; returns its path ending in "/". */
    public static String makeDir(String path) {
        new File(path).mkdirs();
        return path.endsWith("/") ? path : path + "/";
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** Deletes the folder with all it holds. */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
