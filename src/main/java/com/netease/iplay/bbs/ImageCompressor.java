package com.netease.iplay.bbs;

import com.netease.iplay.bbs.api.BbsManager;
import com.netease.iplay.retrofit.ApiServices;

import java.util.Arrays;

/**
 * 帖子里的举报和投票请求
 */
public class ImageCompressor {

    private static final ImageCompressor instance = new ImageCompressor();

    public static ImageCompressor getInstance() {
        return instance;
    }

    /**
     * 举报一楼：pid 为楼层，reason 为举报理由
     */
    public void report(String pid, String reason, BbsCallback callback) {
        BbsManager manager = BbsManager.getInstance();
        manager.enqueue(ApiServices.getBbsService().report(pid, manager.getFormhash(), reason), callback);
    }

    /**
     * 投票：ids 为选中的选项id
     */
    public void vote(String tid, String[] ids, BbsCallback callback) {
        BbsManager manager = BbsManager.getInstance();
        manager.enqueue(ApiServices.getBbsService().pollVote(tid, manager.getFormhash(), Arrays.asList(ids)), callback);
    }
}
