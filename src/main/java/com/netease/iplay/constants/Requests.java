package com.netease.iplay.constants;

import com.netease.iplay.api.Response;
import com.netease.iplay.retrofit.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 卡券服务的同步接口：每项是一个地址，execute* 在调用线程上请求（不要在主线程调用），
 * 参数按 名, 值, 名, 值 依次传入，返回 {"code":..,"info":..} 解析出的 Response。
 */
public enum Requests {
    card_detail("/ka/api/app/card/detail"),
    credit_task("/ka/api/app/user/credit_task"),
    linghaoSecurity("/ka/api/app/card/linghao"),
    yaohaoSecurity("/ka/api/app/card/yaohao"),
    taohao("/ka/api/app/card/taohao"),
    query_exchange_info("/iwc/api/w_key_query"),
    confirm_receipt("/iwc/api/express_succ"),
    user_follow_game("/ka/api/app/user/follow_game"),
    get_cate_article_list("/news/article/cate_list/{tid}/{start}/{length}"),
    collect_cate("/user/collectionTopicOrderSource/save"),
    cancel_coll_cate("/user/collectionTopicOrderSource/delete/{sourceType}/{topicId}"),
    collect_cate_batch("/user/collectionTopicOrderSource/batchSave");

    private final String path;

    Requests(String path) {
        this.path = path;
    }

    public String getUrl() {
        if (!path.startsWith("/ka/") && !path.startsWith("/iwc/")) {
            return AppConfig.IPLAY_URL + path.substring(1);
        }
        return (path.startsWith("/iwc/") ? AppConfig.IWC_URL : AppConfig.BASE_URL) + path;
    }

    /**
     * Like executeGet; a pair whose name stands in the path as {name} fills it instead of the query.
     */
    public Response executeGetReplaceParams(Object... params) {
        List<Object> rest = new ArrayList<>();
        String url = replaceParams(rest, params);
        try {
            return parse(HttpUtils.getSync(url, toEntries(rest.toArray())));
        } catch (IOException e) {
            return Response.notNetWork();
        }
    }

    public Response executePostReplaceParams(Object... params) {
        List<Object> rest = new ArrayList<>();
        String url = replaceParams(rest, params);
        try {
            return parse(HttpUtils.postSync(url, toEntries(rest.toArray())));
        } catch (IOException e) {
            return Response.notNetWork();
        }
    }

    private String replaceParams(List<Object> rest, Object... params) {
        String url = getUrl();
        for (int i = 1; i < params.length; i += 2) {
            String key = "{" + params[i - 1] + "}";
            if (url.contains(key)) {
                url = url.replace(key, String.valueOf(params[i]));
            } else {
                rest.add(params[i - 1]);
                rest.add(params[i]);
            }
        }
        return url;
    }

    public Response executeGet(Object... params) {
        try {
            return parse(HttpUtils.getSync(getUrl(), toEntries(params)));
        } catch (IOException e) {
            return Response.notNetWork();
        }
    }

    public Response executePost(Object... params) {
        try {
            return parse(HttpUtils.postSync(getUrl(), toEntries(params)));
        } catch (IOException e) {
            return Response.notNetWork();
        }
    }

    /**
     * Pairs (name, value); a null value is left out.
     */
    private static List<Map.Entry<String, String>> toEntries(Object... params) {
        List<Map.Entry<String, String>> entries = new ArrayList<>();
        for (int i = 1; i < params.length; i += 2) {
            if (params[i] != null) {
                entries.add(new AbstractMap.SimpleEntry<>(params[i - 1].toString(), params[i].toString()));
            }
        }
        return entries;
    }

    /**
     * info stays as org.json gives it: JSONObject, JSONArray, String or a number (null for JSON null).
     */
    private static Response parse(okhttp3.Response httpResponse) throws IOException {
        try {
            if (!httpResponse.isSuccessful()) {
                return Response.notNetWork();
            }
            JSONObject json = new JSONObject(httpResponse.body().string());
            Response response = new Response();
            response.code = json.getInt("code");
            Object info = json.opt("info");
            response.info = info == JSONObject.NULL ? null : info;
            return response;
        } catch (JSONException e) {
            return Response.error(e);
        } finally {
            httpResponse.close();
        }
    }
}
