/*
 * Wraps the app's HTTP endpoints in a singleton whose public methods mostly build a list of
 * name/value pairs and a URL, then hand them to a few private doGet/doPost helpers. Most forum
 * methods go through doBbsGet or doBbsPost first, which add the shared static formhash when it is
 * not null or empty. The helpers copy the pairs into map entries and start an asynchronous
 * OkHttpUtils call. When the call completes, they post a runnable through
 * MyApplication.postRunnable that calls onSuccess with the body text, or onFailure with an
 * exception and Response.errorCode2Msg(null). updateUserInfo is the exception: it returns a
 * Response directly instead of reporting through a callback.
 */
package com.netease.iplay.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.lidroid.xutils.exception.HttpException;
import com.netease.iplay.boon.entity.CodeEntity;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.boon.entity.MyCardEntity;
import com.netease.iplay.common.IPlayHttpCallback;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.entity.CategoryEntity;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.entity.CompressEntity;
import com.netease.iplay.entity.FavImgSetEntity;
import com.netease.iplay.entity.FavNewsEntity;
import com.netease.iplay.entity.ForumInfoEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.MessageEntity;
import com.netease.iplay.entity.NewsDetailEntity;
import com.netease.iplay.entity.NewsNLEntity;
import com.netease.iplay.entity.NewsSearchEntity;
import com.netease.iplay.entity.PushConfigEntity;
import com.netease.iplay.entity.RecordsEntity;
import com.netease.iplay.entity.TaskEntity;
import com.netease.iplay.entity.TermDetailEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.retrofit.OkHttpUtils;
import com.netease.iplay.util.TokenUtil;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Http Request Manager
 *
 */
@SuppressWarnings({"serial","deprecation"})
public class RequestManager {

    // Lazily created by getInstance. The class has no instance fields, so every caller shares the
    // same stateless object and the static formhash.
    private static RequestManager mInstance;
    // Form token shared by every forum request. doBbsGet and doBbsPost read it when a request is
    // built, not when it is sent. They skip it while it is null or empty, so it has to be assigned
    // before any forum call that needs it.
    public static String formhash = "" ;

    /**
     *
     * @Description getInstance.
     * @return RequestManager
     *
     */
    public static RequestManager getInstance() {
        // The first call creates the instance and later calls return the same one. The private
        // constructor makes this the only way to obtain it.
        if (mInstance == null) {
            mInstance = new RequestManager();
        }
        return mInstance;
    }

    private RequestManager() {
    }

    /**
     *
     * @Description 检查APK是否有更新.
     * @param callBack
     *
     */
    public void doGetApkList(IplayCallBack<String> callBack) {

        // The list stays empty, so doGet turns it into a null parameter list before calling
        // OkHttpUtils.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        doGet("http://update.a7.163.com/apklist", params, callBack);
    }

    public void doGetImgCompress(int width, int heigth, int decimal, IplayCallBack<CompressEntity> callBack) {
        // The three numbers are path segments rather than query parameters, in the order width,
        // height, decimal. For example, 720, 1280 and 75 give the segments 720/1280/75/, with a
        // trailing slash.
        String url = "http://i.play.163.com/news/cdnreg/android/" + width + "/" + heigth + "/" + decimal + "/";
        doGet(url, callBack);
    }


    /**
     *
     * @Description 获取我的卡券列表.
     * @param page
     * @param callBack
     *
     */
    public void doGetMyCard(String page, IplayCallBack<List<MyCardEntity>> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page));
        // is_welfare 0 selects ordinary cards. doGetMyBoon calls the same endpoint with 1, and the
        // rest of the request is the same.
        params.add(new BasicNameValuePair("is_welfare", "0"));
        doGet("http://ka.play.163.com/ka/api/app/user/card/list", params, callBack);
    }

    /**
     *
     * @Description 获取我的福利List
     * @param page
     * @param callBack
     *
     */
    public void doGetMyBoon(String page, IplayCallBack<List<MyCardEntity>> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("is_welfare", "1"));
        doGet("http://ka.play.163.com/ka/api/app/user/card/list", params, callBack);
    }

    /**
     *
     * @Description 批量获取福利码状态
     *
     */
    public void doGetMyBoonCodeStatus(ArrayList<String> exchange_code,IplayCallBack<CodeEntity> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Adds one exchange_code pair per code, so the key repeats. For the codes A and B, two
        // pairs with the same name are sent in list order. An empty list leaves params empty, and
        // doGet then passes null to OkHttpUtils.
        for(int i=0;i<exchange_code.size();i++){
            params.add(new BasicNameValuePair("exchange_code", exchange_code.get(i)));
        }

        doGet("http://ka.play.163.com/iwc/api/batch_w_key_query", params, callBack);
    }

    /**
     *
     * @Description 单个获取日常礼包/获取专属礼包接口
     * @param exchange_code
     *
     */
    public void doGetMyGiftStatus(String exchange_code, IplayCallBack<ExchangeInfo> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("exchange_code",exchange_code));

        // Single-code counterpart of doGetMyBoonCodeStatus, using a different endpoint and a
        // different result type.
        doGet("http://ka.play.163.com/iwc/api/w_key_query", params, callBack);
    }

    /**
     *
     * @Description 我的福利领取记录
     * @param page
     * @param callBack
     *
     */
    public void doGetMyBoonRecord(String page, IplayCallBack<RecordsEntity> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page));

        doGet("http://ka.play.163.com/iwc/api/exchange_record", params, callBack);
    }

    /**
     *
     * @Description 确认收货接口
     *
     */
    public void doPostConfirmReceipt(String exchange_code, IplayCallBack<String> callBack){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("exchange_code",exchange_code));

        // The single exchange_code pair goes through the three-argument doPost, so it travels as a
        // form field.
        doPost("http://ka.play.163.com/iwc/api/express_succ", params, callBack);
    }

    /**
     *
     * @Description 获取file picker token
     *
     */
    public void doGetFilePickerToken(String encodedPolicy, IplayCallBack<String> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("encodedPolicy",encodedPolicy));
        // The encoded policy is passed through unchanged as one query parameter.
        doGet("http://ka.play.163.com/ka/api/app/file_picker/token", params, callBack);
    }


    /**
     *
     * @Description 打开app积分任务
     * @param task_id
     * @param callBack
     *
     */
    public void doGetOpenAppTask(String task_id, IplayCallBack<TaskEntity> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("task_id", task_id));
        doGet("http://ka.play.163.com/ka/api/app/user/complete_credit_task", params, callBack);
    }

    /**
     *
     * @Description 获取推送配置
     * @param callBack
     *
     */
    public void doGetPushConfig(IplayCallBack<PushConfigEntity> callBack) {
        // Sends no parameters. doPostPushConfig writes to the same path with POST and returns the
        // same entity type.
        doGet("http://ka.play.163.com/ka/api/app/user/push_config", callBack);
    }

    public void doPostPushConfig(String is_gift_push_enable,String is_news_push_enable
                                 ,String is_forum_push_enable,String is_jingxuan_push_enable,
                                 IplayCallBack<PushConfigEntity> callBack) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The device token is read from NpnsSdkInterface on every call rather than cached. The
        // fourth flag is sent under the key is_featured_content_push_enabled.
        params.add(new BasicNameValuePair("device_token",NpnsSdkInterface.getDeviceToken()));
        params.add(new BasicNameValuePair("is_gift_push_enabled",is_gift_push_enable));
        params.add(new BasicNameValuePair("is_news_push_enabled",is_news_push_enable));
        params.add(new BasicNameValuePair("is_forum_push_enabled",is_forum_push_enable));
        params.add(new BasicNameValuePair("is_featured_content_push_enabled",is_jingxuan_push_enable));
        doPost("http://ka.play.163.com/ka/api/app/user/push_config" ,params,callBack);
    }

    /**
     *
     * @Description 更新用户信息
     * @param callBack
     *
     */
    public void doUserinfo(String nickname, String large_logo_url, String middle_logo_url, String small_logo_url,
            IplayCallBack<String> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // nickname is always added, even when it is null or empty. Each logo URL is added only
        // when TextUtils.isEmpty is false, so a null or empty URL leaves that field out of the
        // form entirely.
        params.add(new BasicNameValuePair("nickname", nickname));

        if (!TextUtils.isEmpty(large_logo_url)) {
            params.add(new BasicNameValuePair("large_logo_url", large_logo_url));
        }

        if (!TextUtils.isEmpty(middle_logo_url)) {
            params.add(new BasicNameValuePair("middle_logo_url", middle_logo_url));
        }

        if (!TextUtils.isEmpty(small_logo_url)) {
            params.add(new BasicNameValuePair("small_logo_url", small_logo_url));
        }
        doPost("http://ka.play.163.com/ka/api/app/user/info", params, callBack);
    }

    /**
     *
     * @Description 更新用户信息 Sync
     *
     */
    public Response updateUserInfo(String nickname, String large_logo_url, String middle_logo_url, String small_logo_url) {

        // Keys and values alternate in one flat list, for example [nickname, n, small_logo_url,
        // u]. The list is handed to Requests.user_info.executePost as an Object array, and it
        // follows the same omission rules as doUserinfo.
        List<Object> params = new ArrayList<Object>();
        params.add("nickname");
        params.add(nickname);

        if (!TextUtils.isEmpty(large_logo_url)) {
            params.add("large_logo_url");
            params.add(large_logo_url);
        }
        if (!TextUtils.isEmpty(middle_logo_url)) {
            params.add("middle_logo_url");
            params.add(middle_logo_url);
        }
        if (!TextUtils.isEmpty(small_logo_url)) {
            params.add("small_logo_url");
            params.add(small_logo_url);
        }
        // The Response comes back to the caller directly instead of through a posted callback,
        // unlike every other request method here.
        Response response = Requests.user_info.executePost(params.toArray());

        return response;
    }

    /**
     *
     * @Description 检查开黑
     * @param callBack
     *
     */
    public void doCheckKaien(IplayCallBack<ForumInfoEntity> callBack) {
        // Plain GET with no parameters. The parsed ForumInfoEntity is left to the callback.
        doGet("http://ka.play.163.com/ka/api/app/user/forum_info", callBack);
    }

    /**
     *
     * @Description 收藏批量.
     * @param callBack
     *
     */
    public void doFavTopicBatch(String data, IplayCallBack<String> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("data", data));
        // data is a string the caller has already built, posted as a single form field.
        doPost("http://i.play.163.com/user/collectionTopicOrderSource/batchSave", params, callBack);
    }

    /**
     *
     * @Description 收藏图片集
     * @param callBack
     *
     */
    public void doFavImgSetBatch(String data, IplayCallBack<String> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("data", data));
        doPost("http://i.play.163.com/user/collectionPictureSet/batchSave", params, callBack);
    }

    /**
     *
     * @Description 获取我收藏的图集列表.
     * @param startIndex
     * @param step
     */
    public void doGetImgSetCollection(int startIndex, int step, IplayCallBack<List<FavImgSetEntity>> callBack) {

        // %1$d and %2$d put the two ints into the path. For example, startIndex 0 and step 20 end
        // the path with /page/0/20.
        String url = String.format("http://i.play.163.com/user/collectionPictureSet/list/page/%1$d/%2$d", startIndex,
                step);
        doGet(url, callBack);
    }

    /**
     *
     * @Description 收藏文章.
     * @param callBack
     *
     */
    public void doFavArticleBatch(String data, IplayCallBack<String> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("data", data));
        doPost("http://i.play.163.com/user/collectionArticle/batchSave", params, callBack);
    }

    /**
     *
     * @Description 收藏单个文章.
     * @param callBack
     * @return void
     */
    public void doFavArticle(String title, String docid, IplayCallBack<String> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("docid", docid));
        // Single-item version of doFavArticleBatch. Title and docid are sent as separate form
        // fields.
        doPost("http://i.play.163.com/user/collectionArticle/save", params, callBack);
    }

    /**
     *
     * @Description 获取我的收藏.
     * @param startIndex
     * @param step
     */
    public void doGetArticleCollection(int startIndex, int step, IplayCallBack<List<FavNewsEntity>> callBack) {

        // Same page path scheme as doGetImgSetCollection: startIndex 40 and step 20 end the path
        // with /page/40/20.
        String url = String.format("http://i.play.163.com/user/collectionArticle/list/page/%1$d/%2$d", startIndex,
                step);
        doGet(url, callBack);
    }

    /**
     *
     * @Description 清空消息
     * @param callBack
     *
     */
    public void doClearMyMsg(IplayCallBack<String> callBack) {
        // The two-argument doPost passes null params, so the POST has no form fields.
        doPost("http://ka.play.163.com/ka/api/app/user/clear_unread_msg_count", callBack);
    }

    /**
     *
     * @Description 获取消息
     * @param page
     * @param callBack
     *
     */
    public void doGetMyMsg(int page, IplayCallBack<List<MessageEntity>> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // page is converted from int to its decimal string, for example 3 becomes "3".
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        doGet("http://ka.play.163.com/ka/api/app/user/msg", params, callBack);
    }



    /**
     *
     * @Description 收藏页面保存排序
     * @param sortJson
     * @param callBack
     *
     */
    public void doCollectCategoryOrder(String sortJson, IplayCallBack<String> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sortJson", sortJson));
        doPost("http://i.play.163.com/user/collectionTopicOrderSource/sort", params, callBack);
    }

    /**
     *
     * @Description 获取我收藏的频道列表.
     * @param startIndex
     * @param step
     */
    public void doGetCollectCategory(int startIndex, int step, IplayCallBack<ArrayList<CollCateEntity>> callBack) {

        // Same startIndex/step path format as the other collection list methods.
        String url = String.format("http://i.play.163.com/user/collectionTopicOrderSource/list/page/%1$d/%2$d",
                startIndex, step);
        doGet(url, callBack);
    }


    /**
     *
     * @Description 获取发现奖励
     * @param callBack
     *
     */
    public void doGetCreditTask(IplayCallBack<TaskEntity> callBack) {
        doGet("http://ka.play.163.com/ka/api/app/user/credit_task", callBack);
    }

    /**
     *
     * @Description 获取卡券详情
     * @param term_id
     * @param callBack
     *
     */
    public void doGetCardDetail(String term_id, IplayCallBack<TermDetailEntity> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("term_id", term_id));
        // term_id is sent as a query parameter.
        doGet("http://ka.play.163.com/ka/api/app/card/detail", params, callBack);
    }

    /**
     *
     * @Description 卡券频道
     * @param callBack
     *
     */
    public void doGetCardRecommd(IplayCallBack<List<CardEntity>> callBack) {
        doGet("http://ka.play.163.com/ka/api/app/card/recommend_card_list", callBack);
    }

    public void doGetCardList(String is_mobile_game, String page, IplayCallBack<List<CardEntity>> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // doGetCardList and doGetJHM hit the same list endpoint and differ only in the filter keys
        // they send: is_mobile_game here, type there.
        params.add(new BasicNameValuePair("is_mobile_game", is_mobile_game));
        params.add(new BasicNameValuePair("page", page));

        doGet("http://ka.play.163.com/ka/api/app/card/list", params, callBack);
    }

    /**
     *
     * @Description 精品频道界面
     * @param callBack
     *
     */
    public void doGetJHM(String page,String type, IplayCallBack<List<CardEntity>> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("type", type));
        doGet("http://ka.play.163.com/ka/api/app/card/list", params, callBack);
    }


    /**
     *
     * @Description 精品频道精品合集榜单界面
     * @param callBack
     *
     */
    public void doGetCardNetsList(String page, IplayCallBack<List<CardEntity>> callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page));
        doGet("http://ka.play.163.com/ka/api/app/card/ntes_list", params, callBack);
    }


    /**
     *
     * @Description 获取单篇文章更新接口.
     * @param callBack
     *
     */
    public void doGetNoReadNews(String tidDidArr, IplayCallBack<NewsNLEntity> callBack) {
        // %1$s inserts tidDidArr into the path exactly as given.
        String url = String.format("http://i.play.163.com/news/articleUpdate/%1$s", tidDidArr);
        doGet(url, callBack);
    }

    /**
     *
     * @Description 新闻详情
     * @param docid
     * @param callBack
     *
     */

    public void doGetNewsDetailNew(String docid, IplayCallBack<NewsDetailEntity> callBack) {

        // Uses the application-level service, so no Activity is required. The size of the default
        // display at call time is what gets sent.
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("width", width + ""));
        // decimal is fixed at 75 here, while doGetImgCompress lets the caller choose it.
        params.add(new BasicNameValuePair("decimal", 75 + ""));

        params.add(new BasicNameValuePair("height", height + ""));

        String url = String.format("http://i.play.163.com/news/appDetail/%1$s", docid);
        doGet(url, params, callBack);
    }

    /**
     *
     * @Description 获取频道列表.
     * @param callBack
     *
     */
    public void doGetCategoryList(IplayCallBack<List<CategoryEntity>> callBack) {
        doGet("http://i.play.163.com/news/topicOrderSource/list", callBack);
    }

    /**
     *
     * @Description 新闻搜索 keyword当前关键字 start起始array pageSize每页数量
     *
     */
    public void doGetNewsSearch(String keyword, String start, String pageSize,IplayCallBack<List<NewsSearchEntity>> callBack) {
        // keyword, start and pageSize become three path segments in that order, joined by slashes
        // with nothing else added.
        String url = "http://play.163.com/search/api2/" + keyword + "/" + start + "/" + pageSize;
        doGet(url, callBack);
    }

    /**
     *
     * @Description 根据docId获取tid
     * @param docid
     * @param callBack
     *
     */
    public void doDid2Tid(String docid, IplayCallBack<String> callBack) {
        // The docid fills the last path segment. The result is delivered as raw text.
        String url = String.format("http://i.play.163.com/news/topicOrderSource/docIdToTopicId/%1$s", docid);
        doGet(url, callBack);
    }

    /**
     *
     * @Description 获取新闻内容
     * @param docid
     * @param callBack
     *
     */
    public void doGetNewsDetail(String docid, NewsCallBack callBack) {
        // NewsCallBack is accepted wherever doGet expects an IPlayHttpCallback. docid sits between
        // fixed path segments.
        String url = String.format("http://c.m.163.com/nc/article/%1$s/full.html", docid);
        doGet(url, callBack);
    }

    /**
     *
     * @Description 获取评论列表
     * @param docid
     * @param callBack
     *
     */
    public void doGetCommentHot(String docid, CommentCallBack callBack) {
        // docid is the only variable path segment. All the segments after it are fixed.
        String url = String.format("http://comment.api.163.com/api/json/post/list/new/hot/game_bbs/%1$s/0/5/6/1/1",
                docid);
        doGet(url, callBack);
    }

    /**
     *
     * @Description 获取未读消息数.
     * @param callBack
     *
     */
    public void doGetUnReadMsgCount(IplayCallBack<String> callBack) {
        doGet("http://ka.play.163.com/ka/api/app/user/unread_msg_count", callBack);
    }

    // Posts a report about a comment, signed with a token derived from the stored user's account.
    // If no user is stored, it reports failure instead. callBack may be null.
    public void doAccusation(String reportType, String postid_choosen, IndexNewsEntity news, IplayCallBack<?> callBack){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("reportType", reportType));
        UserInfoEntity userinfo = ShUtil.getUserInfo();
        // Without user info there is no account to build the signing key. The failure is posted
        // through postRunnable, the same way the HTTP helpers report errors, and no request is
        // sent.
        if (userinfo == null) {
            final IplayCallBack<?> cb = callBack;
            if (cb != null) {
                MyApplication.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(new HttpException("No user info"), Response.errorCode2Msg(null));
                    }
                });
            }
            return;
        }
        params.add(new BasicNameValuePair("postId", postid_choosen));
        params.add(new BasicNameValuePair("boardId", "game_bbs"));
        // news must be non-null. Its docid and title become threadId and title, both in the form
        // and in the signed map below.
        params.add(new BasicNameValuePair("threadId", news.getDocid()));
        params.add(new BasicNameValuePair("title", news.getTitle()));
        if (userinfo != null) {
            params.add(new BasicNameValuePair("userID", userinfo.getAccount()));
        }

        // The map repeats the form fields and adds a jsoncallback entry with a null value. It is
        // used only to build the signature text and is never sent itself.
        Map<String, String> map = new HashMap<String, String>();
        map.put("reportType", reportType);
        map.put("postId", postid_choosen);
        map.put("boardId", "game_bbs");
        map.put("threadId", news.getDocid());
        map.put("title", news.getTitle());
        if (userinfo != null) {
            map.put("userID", userinfo.getAccount());
        }
        map.put("jsoncallback", null);
        // If any signing step throws, the stack trace is printed and token stays null. The report
        // is still posted, with a token pair whose value is null.
        String token = null;
        try {
            String text = TokenUtil.getBaseString(map);
            // The HMAC key is derived from the account string followed by the suffix ReportAPI.
            String key = TokenUtil.getKey(userinfo.getAccount() + "ReportAPI");
            token = TokenUtil.HMACSHA1Encode(text, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("token", token));

        doPost("http://tie.163.com/reply/api/report.jsp", params,callBack);
    }

    /**
     *
     * @Description Bbs登录.
     * @param token
     * @param appid
     * @param callBack
     *
     */
    public void doBbsLogin(String token, String appid, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("appid", appid));
        // Uses the four-argument doBbsPost, so token and appid go into the URL query. The body
        // holds only formhash, and only when it is set.
        doBbsPost("https://bbs.d.163.com/plugin.php?id=urs_token&return_auth_info=1", params, null, callBack);
    }

    /**
     *
     * @Description 收藏贴子.
     * @param tid
     * @param callBack
     *
     */
    public void doFavThread(String tid, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "favthread"));
        params.add(new BasicNameValuePair("id", tid));
        // Uses the four-argument doBbsPost with a null body, so module and id go into the URL
        // query. The body again carries only formhash, and only when it is set.
        doBbsPost("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, null, callBack);
    }

    /**
     *
     * @Description 批量收藏贴子.
     * @param tids
     * @param callBack
     *
     */
    public void doFavThreadBatch(String tids, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "batch_fav"));
        params.add(new BasicNameValuePair("type", "thread"));
        params.add(new BasicNameValuePair("ids", tids));
        // doBbsGet without a flag appends formhash as a query parameter whenever formhash is not
        // empty.
        doBbsGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, callBack);
    }

    /**
     *
     * @Description 删除贴子收藏.
     * @param favid
     * @param callBack
     *
     */
    public void doFavThreadDel(String favid, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "favthread"));
        params.add(new BasicNameValuePair("deletesubmit", "yes"));
        params.add(new BasicNameValuePair("op", "delete"));
        // favid goes into the body along with formhash, while module, deletesubmit and op go into
        // the query. doFavForumDel does the opposite: favid is in the query and deletesubmit is in
        // the body.
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("favid", favid));

        doBbsPost("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, body, callBack);
    }

    /**
     *
     * @Description 获取贴子收藏.
     * @param page
     * @param callBack
     *
     */
    public void doGetFavThread(int page, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "myfavthread"));
        params.add(new BasicNameValuePair("page", "" + page));
        doBbsGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, callBack);
    }

    /**
     *
     * @Description 搜索帖子.
     * @param key
     * @param page
     * @param callBack
     *
     */
    public void doGetThreadSearch(String key, int page, String type, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "search"));
        params.add(new BasicNameValuePair("searchsubmit", "yes"));
        params.add(new BasicNameValuePair("mobile", "no"));
        params.add(new BasicNameValuePair("srchtxt", key));
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("srchfid[]", type));
        // Calls doGet directly, so unlike the doBbsGet methods no formhash is added. The type
        // argument is sent under the key srchfid[].
        doGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, callBack);
    }

    /**
     *
     * @Description 获取我的帖子
     * @param page
     * @param callBack
     *
     */
    public void doGetMyNoteList(int page, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "mynotelist"));
        // The page size is fixed at 20. doGetMyPcommentNoteList sends the same request but with
        // type set to pcomment.
        params.add(new BasicNameValuePair("perpage", "20"));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("type", "post"));

        doBbsGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, callBack);
    }

    public void doGetMyPcommentNoteList(int page, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "mynotelist"));
        params.add(new BasicNameValuePair("perpage", "20"));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("type", "pcomment"));

        doBbsGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, callBack);
    }

    /**
     *
     * @Description 获取收藏版面列表
     * @param callBack
     *
     */
    public void doGetFavForum(BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "myfavforum"));
        // Always asks for page 1 only.
        params.add(new BasicNameValuePair("page", "1"));
        doBbsGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, callBack);
    }

    /**
     *
     * @Description 收藏版面.
     * @param fid
     * @param callBack
     *
     */
    public void doFavForum(String fid, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "favforum"));
        params.add(new BasicNameValuePair("id", fid));
        // Adds a single forum with a GET request, while doFavThread adds a thread with a POST.
        doBbsGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, callBack);
    }

    /**
     *
     * @Description 批量收藏版面.
     * @param fids
     * @param callBack
     *
     */
    public void doFavForumBatch(String fids, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "batch_fav"));
        params.add(new BasicNameValuePair("type", "forum"));
        params.add(new BasicNameValuePair("ids", fids));
        // ids is one caller-built string, so batching is decided by the caller rather than by a
        // loop here.
        doBbsGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, callBack);
    }

    /**
     *
     * @Description 删除收藏的版面.
     * @param favid
     * @param callBack
     *
     */
    public void doFavForumDel(String favid, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "favforum"));
        params.add(new BasicNameValuePair("op", "delete"));
        // favid and op stay in the query. Only deletesubmit and formhash are sent in the body.
        params.add(new BasicNameValuePair("favid", favid));
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("deletesubmit", "yes"));
        doBbsPost("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, body, callBack);
    }

    /**
     *
     * @Description 获取未读消息数.
     * @param callBack
     *
     */
    public void doGetForumMsgCount(BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "mypromptcount"));
        // false skips formhash for this count request even when formhash is set.
        doBbsGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, false, callBack);
    }

    /**
     *
     * @Description 版面信息.
     * @param callBack
     *
     */
    public void doGetForumIndex(BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "forumindex"));
        // false keeps formhash out of the forum index request as well.
        doBbsGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, false, callBack);
    }

    /**
     *
     * @Description Note投票
     * @param tid
     * @param pollanswers
     * @param callBack
     *
     */
    public void doThreadVote(String tid, String[] pollanswers, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "pollvote"));
        params.add(new BasicNameValuePair("tid", tid));
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        new StringBuilder();
        // pollanswers must not be null. Each answer becomes its own pollanswers[] body pair:
        // {"3","5"} gives two pairs, then pollsubmit=yes, then formhash if set. An empty array
        // sends only pollsubmit and formhash.
        for (String i : pollanswers) {
            body.add(new BasicNameValuePair("pollanswers[]", i));
        }
        body.add(new BasicNameValuePair("pollsubmit", "yes"));

        doBbsPost("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, body, callBack);
    }

    /**
     *
     * @Description 举报楼层
     * @param pid
     * @param message
     * @param callBack
     *
     */
    public void doForumAccusation(String pid, String message, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "report"));
        params.add(new BasicNameValuePair("reportsubmit", "yes"));
        params.add(new BasicNameValuePair("rtype", "post"));
        params.add(new BasicNameValuePair("rid", pid));
        params.add(new BasicNameValuePair("message", message));
        // The body is null, so message and the other report fields travel in the URL query. Only
        // formhash, if set, goes in the body.
        doBbsPost("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, null, callBack);
    }

    /**
     *
     * @Description 获取回复引用内容
     * @param fid  版面id
     * @param tid  帖子id
     * @param pid  回复楼层pid
     * @param callBack
     *
     */
    public void doGetThreadRepquote(String fid, String tid, String pid, BbsCallBack callBack) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("module", "sendreply"));
        params.add(new BasicNameValuePair("fid", fid));
        params.add(new BasicNameValuePair("tid", tid));
        params.add(new BasicNameValuePair("repquote", pid));
        // Calls doGet directly, so no formhash is added, unlike the doBbsGet methods.
        doGet("http://bbs.d.163.com/api/mobile/index.php?version=163&charset=utf-8", params, callBack);
    }

    /**
     *
     * @Description 编辑帖子
     * @param tid
     * @param pid
     * @param callBack
     *
     */
    public void doGetThreadEdit(String tid,String pid,String page,IplayCallBack<String> callBack) {
        // tid, pid and page are joined into the path by plain concatenation.
        String url="http://i.play.163.com/news/discuz/format/reply/android/"+tid+"/"+pid+"/"+page;
        doGet(url, callBack);
    }

    /**
     *
     * @Description 论坛的post.
     * @param url
     * @param callBack
     * @return void
     */
    private void doBbsPost(String url, BbsCallBack callBack) {
        // Passes null params to doPost, so this overload adds no formhash.
        doPost(url, null, callBack);
    }

    /**
     *
     * @Description 论坛的post，带formhash.
     * @param url
     * @param params
     * @param callBack
     * @return void
     */
    private void doBbsPost(String url, List<NameValuePair> params, BbsCallBack callBack) {
        // A null list is replaced so that formhash can still be added. A non-null list is changed
        // in place, so the caller's list ends up holding the formhash pair.
        if (params == null) {
            params = new ArrayList<NameValuePair>();
        }
        if (!TextUtils.isEmpty(formhash)) {
            params.add(new BasicNameValuePair("formhash", formhash));
        }
        doPost(url, params, callBack);
    }

    /**
     *
     * @Description 论坛的post，formhash放在body中.
     * @param url
     * @param query
     * @param body
     * @param callBack
     * @return void
     */
    private void doBbsPost(String url, List<NameValuePair> query, List<NameValuePair> body, BbsCallBack callBack) {
        // Same rule as the three-argument overload, applied to the body. The query list is left
        // untouched and never gets formhash.
        if (body == null) {
            body = new ArrayList<NameValuePair>();
        }
        if (!TextUtils.isEmpty(formhash)) {
            body.add(new BasicNameValuePair("formhash", formhash));
        }
        // The four-argument doPost attaches the query pairs to the URL and posts the body pairs as
        // the form.
        doPost(url, query, body, callBack);
    }

    /**
     *
     * @Description 论坛的Get请求，带formhash.
     * @param url
     * @param params
     * @param callBack
     * @return void
     */
    private void doBbsGet(String url, List<NameValuePair> params, BbsCallBack callBack) {
        // Appending formhash is the default. Only doGetForumMsgCount and doGetForumIndex pass
        // false.
        doBbsGet(url, params, true, callBack);
    }

    /**
     *
     * @Description 论坛的Get请求.
     * @param url
     * @param params
     * @param isAppendFormHash
     * @param callBack
     * @return void
     */
    private void doBbsGet(String url, List<NameValuePair> params, boolean isAppendFormHash, BbsCallBack callBack) {
        if (params == null) {
            params = new ArrayList<NameValuePair>();
        }
        // formhash is added only when it is non-empty and the flag is true. A non-null caller list
        // gains the pair in place.
        if (!TextUtils.isEmpty(formhash) && isAppendFormHash) {
            params.add(new BasicNameValuePair("formhash", formhash));
        }
        doGet(url, params, callBack);
    }
    // Delegates with null params, so the request carries only what is already in the URL.
    private <T> void doGet(String url, final IPlayHttpCallback callback) {
        doGet(url, null, callback);
    }

    /**
     *
     * @Description get请求.
     * @param url
     * @param params
     * @param callback
     * @return void
     */
    private <T> void doGet(String url, List<NameValuePair> params, final IPlayHttpCallback callback) {
        // Null or empty params become a null list. Otherwise each pair is copied in order and
        // duplicate names are kept, as with repeated exchange_code keys.
        List<Map.Entry<String, String>> mapList = null;
        if(params!=null&&!params.isEmpty()) {
            mapList = new ArrayList<>();
            for (NameValuePair pair:params) {
                mapList.add(new AbstractMap.SimpleEntry<String, String>(pair.getName(), pair.getValue()));
            }
        }
        // doGetAsync returns at once. Each outcome of the OkHttp Callback is forwarded through
        // MyApplication.postRunnable, so the caller's handlers run from that posted runnable
        // rather than inside the OkHttp callback. A null callback means results are dropped.
        OkHttpUtils.doGetAsync(url, mapList, new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                if (callback != null) {
                    MyApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Transport failures pass on the original IOException. Every failure
                            // path here uses Response.errorCode2Msg(null) for the message.
                            callback.onFailure(e, Response.errorCode2Msg(null));
                        }
                    });
                }
            }

            @Override
            public void onResponse(final com.squareup.okhttp.Response response) throws IOException {
                // isSuccessful covers HTTP status codes 200 to 299. Any other status takes the
                // else branch.
                if (response.isSuccessful()) {
                    if (callback != null) {
                        // The body is read before posting because string() consumes it. The
                        // runnable only carries the resulting text.
                        final String responseStr = response.body().string();
                        MyApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(responseStr);
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        MyApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // A non-2xx response becomes an IOException with a fixed message.
                                // The status code and body are not passed on.
                                callback.onFailure(new IOException("UnExpected Code"), Response.errorCode2Msg(null));
                            }
                        });
                    }
                    // The unread body is closed so the connection is released. Without this, every
                    // error response would hold its connection open.
                    response.body().close();
                }
            }
        });
    }



    /**
     *
     * @Description 是否论坛Url.
     * @param Url
     * @return Boolean
     */
    private boolean isForumUrl(String Url) {
        // Returns true only for an exact, case-sensitive host match with the forum host. A
        // malformed URL prints its trace and returns false.
        URL mUrl;
        try {
            mUrl = new URL(Url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return false;
        }

        if (mUrl.getHost().equals("bbs.d.163.com")) {
            return true;
        }
        return false;
    }

    // Delegates with null params, so the POST carries no form fields.
    private void doPost(String url, final IPlayHttpCallback callback) {
        doPost(url, null, callback);
    }

    /**
     *
     * @Description Post请求
     * @param url
     * @param params
     * @param callback
     *
     */
    private <T> void doPost(String url, List<NameValuePair> params, final IPlayHttpCallback callback) {
        // Converts the pairs the same way as doGet. Here they are the POST form passed to
        // OkHttpUtils.doPostAsync, and the list is null when there are no pairs.
        List<Map.Entry<String, String>> mapList = null;
        if(params!=null&&!params.isEmpty()) {
            mapList = new ArrayList<>();
            for (NameValuePair pair:params) {
                mapList.add(new AbstractMap.SimpleEntry<String, String>(pair.getName(), pair.getValue()));
            }
        }
        OkHttpUtils.doPostAsync(url, mapList, new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                if (callback != null) {
                    MyApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, Response.errorCode2Msg(null));
                        }
                    });
                }
            }

            @Override
            public void onResponse(final com.squareup.okhttp.Response response) throws IOException {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        final String responseStr = response.body().string();
                        MyApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(responseStr);
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        MyApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Non-2xx responses are reported as an HttpException here, while
                                // doGet uses an IOException. Callers that check the exception type
                                // see different classes for GET and POST.
                                callback.onFailure(new HttpException("Unexpected code"), Response.errorCode2Msg(null));
                            }
                        });
                    }
                    response.body().close();
                }
            }
        });
    }

    /**
     *
     * @Description Post请求，query参数拼到url上
     * @param url
     * @param queryParams
     * @param bodyParams
     * @param callback
     *
     */
    private <T> void doPost(String url,List<NameValuePair> queryParams,List<NameValuePair> bodyParams, IPlayHttpCallback callback) {
        List<Map.Entry<String, String>> mapQueryList = null;
        List<Map.Entry<String, String>> mapBodyList = null;
        if(queryParams != null && !queryParams.isEmpty()) {
            mapQueryList = new ArrayList<>();
            for (NameValuePair pair:queryParams) {
                mapQueryList.add(new AbstractMap.SimpleEntry<String, String>(pair.getName(), pair.getValue()));
            }
        }
        // The query pairs are attached to the URL by OkHttpUtils.attachParams only when there is
        // at least one. A null or empty query leaves the URL unchanged.
        if(mapQueryList!=null){
            url= OkHttpUtils.attachParams(url,mapQueryList);
        }
        if(bodyParams != null && !bodyParams.isEmpty()) {
            mapBodyList = new ArrayList<>();
            for (NameValuePair pair:bodyParams) {
                mapBodyList.add(new AbstractMap.SimpleEntry<String, String>(pair.getName(), pair.getValue()));
            }
        }
        // mapBodyList is null when there are no body pairs. This happens, for example, when
        // formhash is empty and the body was null.
        OkHttpUtils.doPostAsync(url, mapBodyList, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    MyApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // In this helper, a transport failure is reported as a new
                            // HttpException instead of the received IOException e, unlike the
                            // other two helpers.
                            callback.onFailure(new HttpException("Unexpected code"), Response.errorCode2Msg(null));
                        }
                    });
                }
            }

            @Override
            public void onResponse(final com.squareup.okhttp.Response response) throws IOException {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        final String responseStr = response.body().string();
                        MyApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(responseStr);
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        MyApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(new HttpException("Unexpected code"), Response.errorCode2Msg(null));
                            }
                        });
                    }
                    // The body is closed on the non-2xx path because it was never read there.
                    response.body().close();
                }
            }
        });
    }
}
