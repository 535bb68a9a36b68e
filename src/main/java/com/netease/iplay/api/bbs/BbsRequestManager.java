/*
 * Wraps each forum request from Requests in a typed call and passes the reply through common2bbs.
 * That step turns failed or empty responses into an entity with code -1, and otherwise returns the
 * server's entity with its code copied in. Any normalised reply that carries a non-empty formhash
 * updates the value cached here and the static RequestManager.formhash, so later requests can read
 * the latest one. Callers use the one shared instance from getInstance; only forumLogin hands back
 * the raw Response without this step.
 */
package com.netease.iplay.api.bbs;

import android.text.TextUtils;

import com.netease.iplay.api.RequestManager;
import com.netease.iplay.api.Response;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.bbs.BbsResponseEntity;

import java.io.File;

public class BbsRequestManager {

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static BbsRequestManager mInstance;

    /**
     * Last non-empty formhash seen in a normalised reply; null until one arrives.
     */
    private String formhash;

    public static BbsRequestManager getInstance() {
        if (null == mInstance)
            mInstance = new BbsRequestManager();
        return mInstance;
    }

    /**
     * A null response, null info, or code 1001 or 1002 each yield a fresh entity with code -1, so
     * callers test one value for failure; for example, code 1002 returns -1 even when info is set.
     * Otherwise info must be a BbsResponseEntity or the cast throws.
     */
    private BbsResponseEntity common2bbs(Response response) {
        if (null == response || null == response.info || response.code == 1002 || response.code == 1001) {
            BbsResponseEntity entity = new BbsResponseEntity();
            entity.code = -1;
            return entity;
        } else {
            BbsResponseEntity entity = (BbsResponseEntity) response.info;
            entity.code = response.code;
            // A missing or empty formhash leaves the cached value unchanged rather than clearing
            // it.
            if (entity.getVariables() != null && !TextUtils.isEmpty(entity.getVariables().getFormhash())) {
                this.formhash = entity.getVariables().getFormhash();
                RequestManager.formhash = formhash;
            }
            return entity;
        }
    }

    /**
     * Returns null until some normalised reply has carried a formhash.
     */
    public String getFormHash() {
        return this.formhash;
    }

    /**
     * 论坛在线人数
     */
    public BbsResponseEntity forumOnlineUserSum() {
        return common2bbs(Requests.forums_onlineusernum.executeGet());
    }

    /**
     * 论坛列表
     */
    public BbsResponseEntity forumIndex() {
        return common2bbs(Requests.forums_forumindex.executeGet());
    }

    /**
     * 我的论坛收藏
     */
    public BbsResponseEntity forumMyFav(int page) {
        return common2bbs(Requests.forums_myfavforum.executeGet("page", "" + page));
    }

    /**
     * 帖子列表
     */
    public BbsResponseEntity forumList(String fid, int page) {
        return common2bbs(Requests.forums_forumdisplay.executeGet("fid", fid, "page", page));
    }

    /**
     * 新增论坛收藏
     */
    public BbsResponseEntity forumFav(String id) {
        return common2bbs(Requests.forums_favforum.executeGetReplaceParams("id", id));
    }

    /**
     * 批量添加论坛收藏
     */
    public BbsResponseEntity forumFavBatch(Object... params) {
        return common2bbs(Requests.forums_batch_fav.executePost(params));
    }

    /**
     * 删除论坛收藏
     */
    public BbsResponseEntity forumFavDelete(String favid) {
        return common2bbs(Requests.forums_favforum_delete.executeGetReplaceParams("favid", favid));
    }

    /**
     * 写主题帖
     */
    public BbsResponseEntity forumNewthread(String fid, String subject, String message) {
        return common2bbs(Requests.forums_newthread.executePost("fid", fid, "subject", subject, "message", message));
    }

    /**
     * 新增主题收藏
     */
    public BbsResponseEntity forumFavThread(String id) {
        return common2bbs(Requests.forums_favthread.executeGetReplaceParams("id", id));
    }

    /**
     * 删除主题收藏
     */
    public BbsResponseEntity forumFavThreadDelete(String favid) {
        return common2bbs(Requests.forums_favthread_delete.executePostReplaceParams("favid", favid));
    }

    /**
     * 举报
     */
    public BbsResponseEntity forumReport(String rid, String message) {
        return common2bbs(Requests.forums_report.executePostReplaceParams("rid", rid, "message", message));
    }

    /**
     * 上传文件
     */
    public BbsResponseEntity forumUpload(String fid, String uid, String hash, File file) {
        // Sends the file as the Filedata field together with fid, uid and hash in one POST.
        BbsResponseEntity e = common2bbs(Requests.forums_upload.executePost("fid", fid, "uid", uid, "hash", hash, "Filedata", file));
        return e;
    }

    /**
     * 发帖检验
     */
    public BbsResponseEntity forumCheckPost(String fid) {
        return common2bbs(Requests.forums_checkpost.executeGet("fid", fid));
    }

    /**
     * 发帖 回帖
     */
    public BbsResponseEntity forumSendreply(String fid, String tid, String subject, String message) {
        return common2bbs(Requests.forums_sendreply.executePost("fid", fid,
                "tid", tid, "subject", subject, "message", message));
    }

    /**
     * 论坛登录
     */
    public Response forumLogin(String token, String appid) {
        // Skips common2bbs, so callers must check the Response code themselves and no formhash is
        // cached from this reply.
        return Requests.forums_login.executePost("token", token, "appid", appid);
    }

    /**
     * Posts tid, authorid and page to the viewthread request and normalises the reply like the
     * other calls.
     */
    public BbsResponseEntity forumViewThread(String tid, int page, String authorid) {

        return common2bbs(Requests.forums_viewthread.executePost(
                "tid", tid, "authorid", authorid, "page", page));
    }

    //获取论坛消息
    public BbsResponseEntity getForumMes(int page) {
        return common2bbs(Requests.forums_message.executeGet("page", page + ""));
    }
}
