/*
 * Runs on TaskExecutor to delete each listed file path. When the first path contains "bugease" in
 * any letter case, it then deletes that file's parent folder too, which File.delete only does once
 * the folder is empty.
 */
package com.netease.bugease.capture;

import com.netease.bugease.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

class CacheCleanTask implements Runnable {
    final FrameCache owner;
    final ArrayList files;

    CacheCleanTask(FrameCache o, ArrayList files) {
        this.owner = o;
        this.files = files;
    }

    @Override
    public void run() {

        if (files!=null && files.size()>0){

            String filePath = (String) files.get(0);
            for (String f : (ArrayList<String>) files) {
                FileUtils.deleteFile(f);
            }
            if (filePath.toLowerCase().contains("bugease")) {
                File dir = new File(filePath).getParentFile();
                if (dir.exists()) {
                    dir.delete();
                }
            }
        }

    }
}
