package com.netease.iplay.constants;

import android.net.Uri;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.netease.iplay.api.Response;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.MessageEntity;
import com.netease.iplay.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * The synchronous requests of the older screens, run on HttpUtil. Call them off the main thread.
 * A "{name}" in a url is filled from the parameter of that name (executeXxxReplaceParams); the
 * other key, value pairs are sent as parameters. App replies {"code":..,"info":..} give the code
 * and the info as org.json values; forum replies give a BbsResponseEntity as info.
 */
public enum Requests {

    user_info(Host.KA + "user/info"),
    user_follow_game(Host.KA + "user/follow_game"),
    game_list(Host.KA + "game/list"),
    follow_game_card_list(Host.KA + "user/follow_game_card_list"),
    card_list(Host.KA + "card/list"),
    card_detail(Host.KA + "card/detail"),
    recommend_card_list(Host.KA + "card/recommend_list"),
    card_ntes_list(Host.KA + "card/ntes_list"),
    card_search(Host.KA + "card/search"),
    yaohao_winner_log(Host.KA + "card/yaohao_winner_log"),
    linghaoSecurity(Host.KA + "card/linghao"),
    yaohaoSecurity(Host.KA + "card/yaohao"),
    taohao(Host.KA + "card/taohao"),
    query_exchange_info(Host.IWC + "/iwc/api/w_key_query"),
    exchange_receive_info(Host.IWC + "/iwc/api/w_key_exchange"),
    user_fav_game(Host.KA + "user/fav_game"),
    policy_token(Host.KA + "file_picker/token"),
    credit_task(Host.KA + "user/credit_task"),
    user_credit_log(Host.KA + "user/credit_log"),
    user_complete_credit_task(Host.KA + "user/complete_credit_task"),
    unread_msg_count(Host.KA + "user/unread_msg_count"),
    forum_info(Host.KA + "user/forum_info"),
    forums(Host.KA + "forums"),

    category(Host.IPLAY + "news/topicOrderSource/list"),
    news_list(Host.IPLAY + "news/article/topic/{topicId}/{start}/{size}"),
    get_cate_article_list(Host.IPLAY + "news/article/cate_list/{tid}/{start}/{length}"),
    news_geme_news_list(Host.IPLAY + "news/article/game_news_list/{gameName}/{page}/{size}"),
    collect_cate_list(Host.IPLAY + "user/collectionTopicOrderSource/list/page/{page}/{size}"),
    news_update(Host.IPLAY + "news/articleUpdate/{tidDidArr}"),
    collect_cate(Host.IPLAY + "user/collectionTopicOrderSource/save"),
    collect_cate_batch(Host.IPLAY + "user/collectionTopicOrderSource/batchSave"),
    cancel_coll_cate(Host.IPLAY + "user/collectionTopicOrderSource/delete/{sourceType}/{topicId}"),
    collect_imgset_cancel(Host.IPLAY + "user/collectionPictureSet/delete/{picSetId}"),
    news_photoset_get_photo_list_by_setid(Host.IPLAY + "news/photoset/{setid}"),
    comment_insert_new(Host.IPLAY + "news/comment/insert"),
    comment_insert(Host.IPLAY + "news/comment/add"),
    comment_userexp(Host.IPLAY + "comment/userexp/{account}"),

    forums_login("https://bbs.d.163.com/plugin.php?id=urs_token&return_auth_info=1"),
    forums_onlineusernum(Host.BBS_API + "onlineusernum"),
    forums_forumindex(Host.BBS_API + "forumindex"),
    forums_myfavforum(Host.BBS_API + "myfavforum"),
    forums_forumdisplay(Host.BBS_API + "forumdisplay"),
    forums_favforum(Host.BBS_API + "favforum&id={id}"),
    forums_batch_fav(Host.BBS_API + "batch_fav"),
    forums_favforum_delete(Host.BBS_API + "favforum&op=delete&deletesubmit=yes&favid={favid}"),
    forums_newthread(Host.BBS_API + "newthread&topicsubmit=yes"),
    forums_favthread(Host.BBS_API + "favthread&id={id}"),
    forums_favthread_delete(Host.BBS_API + "favthread&op=delete&deletesubmit=yes&favid={favid}"),
    forums_report(Host.BBS_API + "report&rid={rid}&message={message}"),
    forums_upload(Host.BBS_API + "forumupload&type=image&simple=1"),
    forums_checkpost(Host.BBS_API + "checkpost"),
    forums_sendreply(Host.BBS_API + "sendreply&replysubmit=yes"),
    forums_viewthread(Host.BBS_API + "viewthread"),
    forums_message(Host.BBS_API + "mynotelist&perpage=20&type=post"),
    ;

    private interface Host {
        String KA = AppConfig.BASE_URL + "/ka/api/app/";
        String IWC = AppConfig.IWC_URL;
        String IPLAY = AppConfig.IPLAY_URL;
        String BBS = "http://bbs.d.163.com";
        String BBS_API = BBS + "/api/mobile/index.php?version=163&charset=utf-8&module=";
    }

    private static final Gson GSON = new Gson();

    private static final HttpUtil.ResultConver CONVER = new HttpUtil.ResultConver() {
        @Override
        public Response doConver(String result) {
            try {
                Object value = new JSONTokener(result).nextValue();
                if (!(value instanceof JSONObject)) {
                    return Response.info(Response.FORMAT_ERROR);
                }
                JSONObject json = (JSONObject) value;
                Response response = new Response();
                response.code = json.optInt("code", Response.UNKNOWN_ERROR);
                Object info = json.opt("info");
                response.info = info == JSONObject.NULL ? null : info;
                return response;
            } catch (JSONException e) {
                return Response.info(Response.FORMAT_ERROR);
            }
        }

        @Override
        public Response doConverBbs(String result) {
            try {
                JSONObject json = new JSONObject(result);
                BbsResponseEntity entity = GSON.fromJson(result, BbsResponseEntity.class);
                MessageEntity message = entity.getMessage();
                Response response = new Response();
                if (json.has("code")) {
                    // the login plugin answers with its own code (200 is success)
                    response.code = json.optInt("code");
                } else if (message == null || message.getMessageval() == null
                        || message.getMessageval().contains("suc")) {
                    response.code = Response.SUCCESS;
                } else {
                    response.code = Response.UNDEFINED_ERROR;
                }
                response.info = entity;
                return response;
            } catch (RuntimeException | JSONException e) {
                return Response.info(Response.FORMAT_ERROR);
            }
        }
    };

    private final String url;

    Requests(String url) {
        this.url = url;
    }

    public Response executeGet(Object... params) {
        return HttpUtil.getResponseGet(url, CONVER, true, params);
    }

    public Response executePost(Object... params) {
        return HttpUtil.getResponsePost(url, CONVER, true, params);
    }

    public Response executePost(RequestParams params) {
        return executePost(params.getBodyParams());
    }

    public Response executeGetReplaceParams(Object... params) {
        List<Object> rest = new ArrayList<Object>();
        return HttpUtil.getResponseGet(replace(params, rest), CONVER, true, rest.toArray());
    }

    public Response executePostReplaceParams(Object... params) {
        List<Object> rest = new ArrayList<Object>();
        return HttpUtil.getResponsePost(replace(params, rest), CONVER, true, rest.toArray());
    }

    /** The url with each "{key}" filled with its value URL-encoded; the pairs whose key is not in it go to rest. */
    private String replace(Object[] params, List<Object> rest) {
        String result = url;
        for (int i = 1; params != null && i < params.length; i += 2) {
            String name = "{" + params[i - 1] + "}";
            if (result.contains(name)) {
                result = result.replace(name, Uri.encode(String.valueOf(params[i])));
            } else {
                rest.add(params[i - 1]);
                rest.add(params[i]);
            }
        }
        return result;
    }
}
