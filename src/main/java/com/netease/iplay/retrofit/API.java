/*
 * Sends the app's HTTP endpoint calls through one of three response formats, in either blocking or
 * asynchronous mode. Forum calls return a BbsResponse judged by isSuccess. Other endpoints return
 * an ApiResponse whose integer code must be 0. A few endpoints return raw strings whose JSON code
 * and info keys are read by hand. The enqueue helpers run calls asynchronously and post each
 * outcome to an ApiCallback through MyApplication.postRunnable, while the execute helpers block,
 * return the payload and throw IplayException. Each helper that checks a code passes a non-zero
 * code to handleErrorCode before failing, and the blocking helpers can record the request in the
 * shared pendingCalls set.
 */
package com.netease.iplay.retrofit;

import com.google.gson.reflect.TypeToken;
import com.netease.iplay.author.AuthorPageEntity;
import com.netease.iplay.boon.entity.BoonGlobalEntity;
import com.netease.iplay.boon.entity.MyCardEntity;
import com.netease.iplay.boon.entity.ReportEntity;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.credittask.TaskInfoEntity;
import com.netease.iplay.credittask.reward.TaskRewardEntity;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.entity.DefaultWordsEntity;
import com.netease.iplay.entity.FavImgSetEntity;
import com.netease.iplay.entity.GlobalSettingEntity;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.entity.MessageEntity;
import com.netease.iplay.entity.MsgItemEntity;
import com.netease.iplay.entity.RecordsEntity;
import com.netease.iplay.entity.RewardCardEntity;
import com.netease.iplay.entity.TopicUpdateEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.font.entity.ExternalFontEntity;
import com.netease.iplay.forum.community.bean.RecommendBean;
import com.netease.iplay.forum.community.map.BbsColumnEntity;
import com.netease.iplay.forum.community.map.BbsListEntity;
import com.netease.iplay.forum.community.map.DiscuzListEntity;
import com.netease.iplay.forum.community.version20.entity.HotRecommendBean;
import com.netease.iplay.forum.detail.HeaderImgBean;
import com.netease.iplay.forum.publish.emoji.entity.EmoticonListItemEntity;
import com.netease.iplay.forum.publish.emoji.entity.EmoticonNetEntity;
import com.netease.iplay.index.SkinEntity;
import com.netease.iplay.jingxuan.entity.CollectedColumnEntity;
import com.netease.iplay.libao.bean.JingPaiRecordEntity;
import com.netease.iplay.mine.card.RecordEntity;
import com.netease.iplay.mine.LevelRoleEntity;
import com.netease.iplay.mine.ReplyPostsEntity;
import com.netease.iplay.mine.honor.RoleEntity;
import com.netease.iplay.mine.medal.UserMedalEntity;
import com.netease.iplay.mine.signin.SignDetailEntity;
import com.netease.iplay.news.entity.NewsFocusEntity;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.news.post.PostCommentEntity;
import com.netease.iplay.retrofit.response.ApiResponse;
import com.netease.iplay.retrofit.response.BbsResponse;
import com.netease.iplay.retrofit.response.KaResponse;
import com.netease.iplay.special.entity.SpecialEntity;
import com.netease.iplay.start.Advertisement;
import com.netease.iplay.tinker.TinkerEntity;
import com.netease.iplay.update.ApkUpdater;
import com.netease.iplay.util.JsonUtil;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.SessionHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public class API {
    /**
     * Written by the blocking helpers when autoReplace is true. Each addition locks on the set
     * itself because HashSet is not thread-safe, and volatile only makes the reference visible
     * across threads, not the contents.
     */
    public static volatile Set<Request> pendingCalls = new HashSet<>();

    /**
     * enqueueBbs and callBbsPrompt forward unchanged to enqueueBbsResponse; which name is used has
     * no effect on behavior.
     */
    public static void enqueueBbs(Call<BbsResponse> call, ApiCallback<BbsResponseEntity> callback) { enqueueBbsResponse(call, callback); }
    public static void callBbsPrompt(Call<BbsResponse> call, ApiCallback<BbsResponseEntity> callback) { enqueueBbsResponse(call, callback); }

    /**
     * Queues a forum call and reports exactly one outcome. An HTTP error, a null body or a body
     * whose isSuccess is false becomes an IplayException routed to onFailed; only the last of
     * these carries the server message and code. Otherwise getEntity goes to onSuccess. A null
     * callback turns the call into fire-and-forget, but errors are still printed. Unlike the
     * ApiResponse helpers, no server code reaches handleErrorCode here.
     */
    public static void enqueueBbsResponse(Call<BbsResponse> call,
                                          final ApiCallback<BbsResponseEntity> callback){
        call.enqueue(new Callback<BbsResponse>() {
            @Override
            public void onResponse(Call<BbsResponse> call, Response<BbsResponse> response) {
                try {
                    // A non-2xx status throws an IplayException with no message, so the catch
                    // below turns it into a failure callback without reading any error body.
                    if (!response.isSuccessful()){
                        throw new IplayException();
                    }
                    final BbsResponse bbsResponse = response.body();
                    if (bbsResponse == null){
                        throw new IplayException();
                    }
                    // For forum bodies, isSuccess alone decides success; the server message and
                    // code are kept so onFailed can show them.
                    if (!bbsResponse.isSuccess()){
                        throw new IplayException(bbsResponse.getMessage(), bbsResponse.code);
                    }
                    if (callback != null){
                        // Results are posted to the main thread, where callers update their views.
                        MyApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(bbsResponse.getEntity());
                            }
                        });
                    }
                }catch (IplayException e){
                    // Only IplayException is converted here; any other runtime exception thrown in
                    // this method is not caught by this block.
                    e.printStackTrace();
                    notifyFailure(e);
                }
            }
            @Override
            public void onFailure(Call<BbsResponse> call, Throwable t) {
                // Transport errors and cancellation arrive here and are wrapped around the
                // original Throwable, then posted the same way as server-side failures.
                notifyFailure(new IplayException(t));
            }
            // Failures are posted through MyApplication.postRunnable like successes, so onFailed
            // and onSuccess run on the same thread; a null callback drops the failure.
            private void notifyFailure(final IplayException iplayException){
                if (callback != null) {
                    MyApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(iplayException);
                        }
                    });
                }
            }
        });
    }
    /**
     * Used for endpoints declared as Call<String>. The body is parsed as a JSON object that needs
     * an info key and an int code key, and only code 0 with an object-valued info succeeds; that
     * info is converted to T by JsonUtil with the TypeToken. Example: {"code":0,"info":{...}}
     * posts onSuccess. {"code":-201,"info":"text"} runs handleErrorCode and then fails with
     * message text and code -201. {"code":0,"info":"text"} also fails, with code 0.
     */
    public static <T> void  enqueueJsonInfo(Call<String> call,
                                                     final TypeToken<T> typeToken,
                                                    final ApiCallback<T> callback){
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IplayException();
                    }
                    String body = response.body();
                    try {
                        // A null or malformed body makes org.json throw JSONException, which the
                        // inner catch turns into a failure.
                        JSONObject jsonObj = new JSONObject(body);
                        // JSONObject.get throws when the key is absent, so every body, error
                        // bodies included, must carry info. It is read before code. A JSON null
                        // comes back as JSONObject.NULL, which matches neither instanceof test
                        // below.
                        Object jsonInfo = jsonObj.get("info");
                        // getInt also accepts a numeric string such as "0", and throws
                        // JSONException for a missing or non-numeric code.
                        int code = jsonObj.getInt("code");
                        // handled is set only after onSuccess has been scheduled; every other path
                        // falls through to the throw below.
                        boolean handled = false;
                        if (code == 0) {
                            if (jsonInfo instanceof JSONObject) {
                                final T t = JsonUtil.fromJson(jsonInfo.toString(), typeToken);
                                if (callback != null){
                                    MyApplication.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(t);
                                        }
                                    });
                                }
                                handled = true;
                            }
                        } else {
                            handleErrorCode(code);
                        }
                        // Reached for any non-zero code and for code 0 without an object info. A
                        // string info becomes the exception message, and any other type leaves the
                        // message empty.
                        if (!handled) {
                            if (jsonInfo instanceof String) {
                                throw new IplayException((String) jsonInfo, code);
                            } else {
                                throw new IplayException("", code);
                            }
                        }

                    } catch (JSONException e) {
                        // Malformed JSON or a missing or mistyped key is reported through the
                        // outer catch as a failure wrapping the JSONException.
                        throw new IplayException(e);
                    }
                }catch (IplayException e){
                    e.printStackTrace();
                    notifyFailure(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                notifyFailure(new IplayException(t));
            }
            // Posts onFailed the same way onSuccess is posted; with a null callback the failure is
            // only printed by the caller above.
            public void notifyFailure(final IplayException iplayException){
                if (callback != null) {
                    MyApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(iplayException);
                        }
                    });
                }
            }
        });
    }
    /**
     * enqueue and callMessages are aliases of enqueueResponse with no behavior of their own.
     */
    public static <T> void enqueue(Call<ApiResponse<T>> call, ApiCallback<T> callback) { enqueueResponse(call, callback); }
    public static <T> void callMessages(Call<ApiResponse<T>> call, ApiCallback<T> callback) { enqueueResponse(call, callback); }

    /**
     * Asynchronous helper for bodies already converted to ApiResponse. Code 0 posts result.info to
     * onSuccess, even when info is null. A non-zero code runs handleErrorCode and then fails. When
     * info is present, the exception uses the three-argument constructor with info.toString(), so
     * code 5 with info "busy" gives IplayException("", "busy", 5). With a null info it gives
     * IplayException(5).
     */
    public static <T> void enqueueResponse(Call<ApiResponse<T>> call,
                                           final ApiCallback<T> callback){
        call.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call,
                                   final Response<ApiResponse<T>> response) {
                try {
                    if (!response.isSuccessful()){
                        throw new IplayException();
                    }
                    final ApiResponse<T> result = response.body();
                    // A 2xx response with an empty or unconvertible body still yields no result,
                    // so it is treated as a failure with no message.
                    if (result == null){
                        throw new IplayException();
                    }
                    if (result.code != 0){
                        // handleErrorCode runs on the thread delivering the response, before the
                        // failure callback is posted, so its session side effects happen first.
                        handleErrorCode(result.code);
                        if (result.info != null){
                            throw new IplayException("", result.info.toString(), result.code);
                        }
                        throw new IplayException(result.code);
                    }
                    // info is passed through without a null check, so callbacks for code-0
                    // responses must accept a null value.
                    if (callback != null){
                        MyApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result.info);
                            }
                        });
                    }

                }catch (IplayException e){
                    e.printStackTrace();
                    notifyFailure(e);
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                notifyFailure(new IplayException(t));
            }

            private void notifyFailure(final IplayException iplayException){
                if (callback != null) {
                    MyApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(iplayException);
                        }
                    });
                }
            }

        });
    }
    /**
     * Blocking forum request executed on the calling thread; on Android's main thread, network
     * access like this raises NetworkOnMainThreadException. A null call returns null without
     * touching pendingCalls. HTTP errors, null bodies and unsuccessful bodies are all turned into
     * an IOException and then into a bare IplayException, so the server message is lost, unlike in
     * enqueueBbsResponse.
     */
    public static BbsResponseEntity executeBbsResponse(Call<BbsResponse> call,boolean autoReplace) throws IplayException{
        try {
            if(call!=null) {
                // With autoReplace, the request is recorded before execution, under the set's
                // lock, so concurrent blocking helpers cannot corrupt the HashSet.
                if(autoReplace) {
                    synchronized (pendingCalls) {
                        pendingCalls.add(call.request());
                    }
                }
                retrofit2.Response<BbsResponse> response = call.execute();
                if (response.isSuccessful()) {
                    BbsResponse bbsResponse = response.body();
                    if (bbsResponse != null && bbsResponse.isSuccess()) {
                        return bbsResponse.getEntity();
                    } else {
                        throw new IOException("request error");
                    }
                } else {
                    throw new IOException("request error");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new IplayException();
        }
        return null;
    }
    /**
     * requestForum is a plain alias that keeps the autoReplace choice.
     */
    public static BbsResponseEntity requestForum(Call<BbsResponse> call, boolean autoReplace) throws IplayException {
        return executeBbsResponse(call, autoReplace);
    }

    /**
     * Fixes autoReplace to false, so nothing is recorded in pendingCalls.
     */
    public static BbsResponseEntity executeBbs(Call<BbsResponse> call) throws IplayException{
        return executeBbsResponse(call, false);
    }
    /**
     * Blocking ApiResponse call. When callback is non-null, it receives the whole body through
     * cloneObject before the code is checked. It therefore sees the code and info even when the
     * call then throws for a non-zero code.
     */
    public static <T> T executeWithCallback(Call<ApiResponse<T>> call,boolean autoReplace,ApiResponse<T> callback) throws IplayException {
        try {
            if(call!=null) {
                if(autoReplace) {
                    synchronized (pendingCalls) {
                        pendingCalls.add(call.request());
                    }
                }
                // Runs synchronously on the calling thread; the network round trip happens inside
                // this call.
                retrofit2.Response<ApiResponse<T>> response = call.execute();
                if (response.isSuccessful()) {
                    ApiResponse<T> result = response.body();
                    // A 2xx response whose body is null or could not be converted counts as a
                    // failure.
                    if (result==null) {
                        throw new IplayException();
                    } else {
                        if (callback!=null) {
                            callback.cloneObject(result);
                        }
                        if (result.code == 0) {
                            // Code 0 returns info as is, which may itself be null.
                            return result.info;
                        } else {
                            // A non-zero code throws after handleErrorCode, as the async version does.
                            handleErrorCode(result.code);
                            throw new IplayException(result.code);
                        }
                    }
                } else {
                    throw new IOException("request error");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IplayException(e.getMessage(), e);
        }
        // Reached only when call is null.
        return null;
    }

    /**
     * Blocking form of enqueueJsonInfo with the same JSON rules except one: code 0 with a
     * non-object info counts as handled and returns null instead of failing. Example:
     * {"code":0,"info":"done"} returns null. {"code":3,"info":"x"} throws with message x and code
     * 3, and the catch below then wraps that exception again.
     */
    public static <T> T executeJsonInfo(Call<String> call,
                                        TypeToken<T> typeToken,boolean autoReplace) throws IplayException {
        try {
            if(call!=null) {
                if(autoReplace) {
                    synchronized (pendingCalls) {
                        pendingCalls.add(call.request());
                    }
                }
                retrofit2.Response<String> response = call.execute();
                if (response.isSuccessful()) {
                    String body = response.body();
                    // A null or malformed body throws JSONException here, which the catch-all
                    // below turns into an IplayException.
                    JSONObject jsonObj = new JSONObject(body);
                    // As in the async version, a missing info key throws even when the code would
                    // have signalled an error, and JSON null matches neither type test.
                    Object jsonInfo = jsonObj.get("info");
                    int code = jsonObj.getInt("code");
                    boolean handled = false;
                    if (code == 0) {
                        // handled is set before the type test, so a code-0 response never reaches
                        // the throw below and falls through to return null.
                        handled = true;
                        if (jsonInfo instanceof JSONObject) {
                            return JsonUtil.fromJson(jsonInfo.toString(), typeToken);
                        }
                    } else {
                        handleErrorCode(code);
                    }
                    if (!handled) {
                        if (jsonInfo instanceof String) {
                            throw new IplayException(jsonInfo.toString(), code);
                        } else {
                            throw new IplayException("", code);
                        }
                    }
                } else {
                    // A non-2xx status is reported with a fixed message, and the catch below wraps
                    // that exception again.
                    throw new IplayException("request error");
                }
            }
        } catch (Exception e) {
            // Catches JSONException, the IplayExceptions thrown above and runtime errors alike,
            // wrapping each with its message and itself as the cause.
            e.printStackTrace();
            throw new IplayException(e.getMessage(), e);
        }
        // Reached when call is null, or when code 0 came with a non-object info.
        return null;
    }
    /**
     * Same as executeWithCallback with no body copy. A null result means a null info or a null
     * call.
     */
    public static <T> T executeResponse(Call<ApiResponse<T>> call,boolean autoReplace) throws IplayException {
        return executeWithCallback(call,autoReplace,null);
    }
    /**
     * execute, request, requestList and executeResponseDefault all forward to executeResponse; the
     * forms without autoReplace pass false.
     */
    public static <T> T execute(Call<ApiResponse<T>> call, boolean autoReplace) throws IplayException { return executeResponse(call, autoReplace); }

    public static <T> T execute(Call<ApiResponse<T>> call) throws IplayException { return executeResponse(call, false); }

    public static <T> T request(Call<ApiResponse<T>> call, boolean autoReplace) throws IplayException { return executeResponse(call, autoReplace); }

    /**
     * requestList only narrows the result type to a List; it adds no handling of the elements, and
     * a null info is returned as null.
     */
    public static <T> List<T> requestList(Call<ApiResponse<List<T>>> call) throws IplayException { return executeResponse(call, false); }
    public static <T> T executeResponseDefault(Call<ApiResponse<T>> call) throws IplayException{
        return executeResponse(call, false);
    }

    /**
     * Side effect shared by every helper that checks a code, run before the failure is reported.
     * Only -201 is acted on: the stored session is cleared through SessionHelper, then
     * LoginChecker.check runs with the application context. All other codes are ignored here. It
     * runs on whichever thread received the response, which for the blocking helpers is the
     * caller's thread.
     */
    private static void handleErrorCode(int code) {
        switch (code) {
            case -201:
                SessionHelper.clear();
                LoginChecker.check(MyApplication.getContext());
                break;
        }
    }

    public static interface CommentService {
        @POST("/api/v1/products/{productKey}/threads/{docId}/comments/{commentId}/action/upvote")
        @Headers("Referer:http://www.example")
        Call<ApiResponse<Object>>  voteComment(@Path("productKey") String productKey,
                                                        @Path("docId") String docId,@Path("commentId") String commentId);
    }
    public interface BbsService{
        /**
         * The aids[0] parameter carries exactly one attachment id per call.
         */
        @GET("/api/mobile/index.php?version=163&charset=utf-8&version=163&module=ajax&charset=utf-8&action=deleteattach")
        Call<BbsResponse> bbsDeleteAttach(@Query("tid") String threadId, @Query("pid") String pid, @Query("aids[0]") String aid);

        @GET("/api/mobile/index.php?version=163&charset=utf-8&version=163&module=mypromptcount&charset=utf-8")
        Call<BbsResponse> getBbsPromptCount();

        /**
         * A null typeId or orderBy drops that filter from the URL, while the int page and page
         * size are always sent.
         */
        @GET("/api/mobile/index.php?version=163&module=forumdisplay&charset=utf-8&digest=1")
        Call<BbsResponse> getForumList(@Query("tpp") int pageSize, @Query("fid") String boardId, @Query("page") int page, @Query("filter") String typeId, @Query("orderby") String orderBy);

        @GET("/api/mobile/index.php?module=profile&version=163&charset=utf-8")
        Call<BbsResponse> getLevelExperence(@Query("urs") String id);

        @GET("/api/mobile/index.php?version=163&charset=utf-8&module=mynotelist&perpage=20&view=mypost&type=pcomment")
        Call<BbsResponse> getMyCommentList(@Query("page") int page);

        @GET("/api/mobile/index.php?version=163&charset=utf-8&module=mynotelist&perpage=20&view=mypost&type=post")
        Call<BbsResponse> getMyNoteList(@Query("page") int page);

        @GET("/api/mobile/index.php?version=163&module=mythread&type=reply&charset=utf-8&ac=reply")
        Call<BbsResponse> getMyReplyThreads(@Query("page") int page);

        @GET("/api/mobile/index.php?version=163&charset=utf-8&module=mynotelist&perpage=20&view=system")
        Call<BbsResponse> getMySystemList(@Query("page") int page);

        @GET("/api/mobile/index.php?version=163&charset=utf-8&module=space_thread&type=reply")
        Call<BbsResponse> getOtherCommentThread(@Query("uid") int userId, @Query("page") int page);

        @GET("/api/mobile/index.php?&version=163&charset=utf-8&module=space_thread")
        Call<BbsResponse> getOtherPublishThread(@Query("uid") int userId, @Query("page") int page);

        @GET("/api/mobile/index.php?version=163&charset=utf-8&module=sendreply")
        Call<BbsResponse> getThreadRepquote(@Query("fid") String boardId, @Query("tid") String threadId, @Query("repquote") String repquoteId);

        /**
         * Passing a null authorId leaves the authorid filter out of the URL.
         */
        @GET("/api/mobile/index.php?version=163&charset=utf-8&module=viewthread")
        Call<BbsResponse> getThreadDetail(@Query("tid") String threadId, @Query("page") int page, @Query("authorid") String authorId);

        @FormUrlEncoded
        @POST("/api/mobile/index.php?version=163&charset=utf-8&module=sendreply&replysubmit=yes")
        Call<BbsResponse> sendReply(@Query("fid") String boardId, @Query("tid") String threadId, @Field("formhash") String formhash, @Field("message") String message, @Field("reppid") String replyPid, @Field("comment") String comment);

        @FormUrlEncoded
        @POST("/api/mobile/index.php?version=163&charset=utf-8&module=editpost&editsubmit=yes")
        Call<BbsResponse> editPost(@Query("fid") String boardId, @Query("tid") String threadId, @Query("pid") String pid, @Field("formhash") String formhash, @Field("subject") String subject, @Field("message") String message);

        @FormUrlEncoded
        @POST("/api/mobile/index.php?version=163&charset=utf-8&module=newthread&topicsubmit=yes")
        Call<BbsResponse> newThread(@Query("fid") String boardId, @Field("formhash") String formhash, @Field("typeid") String typeId, @Field("subject") String subject, @Field("message") String message);

        @FormUrlEncoded
        @POST("/api/mobile/index.php?version=163&charset=utf-8&module=pollvote&pollsubmit=yes")
        Call<BbsResponse> pollVote(@Query("tid") String threadId, @Field("formhash") String formhash, @Field("pollanswers[]") List<String> answers);

        @FormUrlEncoded
        @POST("/api/mobile/index.php?version=163&charset=utf-8&module=report&reportsubmit=yes&rtype=post")
        Call<BbsResponse> report(@Field("rid") String pid, @Field("formhash") String formhash, @Field("message") String message);

        @GET("/api/mobile/index.php?version=163&charset=utf-8&module=search")
        Call<BbsResponse> search(@Query("srchtxt") String keyword, @Query("page") int page);
    }
    /**
     * Card, credit and account endpoints. Most paths start with a slash, so Retrofit resolves them
     * against the host root of the base URL rather than its path.
     */
    public interface KaService {
        @GET("/ka/api/app/credit_mall_index")
        Call<ApiResponse<BoonGlobalEntity>> getBoonGlobalInfo(@Query("platform") String platform);

        /**
         * The three card/list methods hit one path and differ only in which query filters they
         * send.
         */
        @GET("/ka/api/app/card/list")
        Call<ApiResponse<List<CardEntity>>> getGiftList(@Query("is_welfare") String type, @Query("is_mobile_game") String platform, @Query("page") int page);

        @GET("/ka/api/app/card/list")
        Call<ApiResponse<List<CardEntity>>> getCardList(@Query("is_welfare") String type, @Query("page") int page);

        @GET("/ka/api/app/card/list")
        Call<ApiResponse<List<CardEntity>>> getGameCardList(@Query("game_id") String gameId, @Query("is_mobile_game") String isMobileGame);

        @GET("/ka/api/app/user/card/list")
        Call<ApiResponse<List<MyCardEntity>>> getMyCardList(@Query("is_welfare") String type, @Query("page") int page);

        @GET("/ka/api/app/card/follow_game_card_list")
        Call<ApiResponse<List<CardEntity>>> getFollowGameGiftList();

        @GET("/ka/api/app/user/follow_game")
        Call<ApiResponse<List<AttentionEntity>>> getFollowGameList();

        @GET("/ka/api/app/credit_mall_recent_logs")
        Call<ApiResponse<ReportEntity>> getHotReportList();

        /**
         * Returns an rx Observable, so none of this class's Call helpers apply and neither the
         * code check nor handleErrorCode runs for it; the same holds for setUserLogoUrl below.
         */
        @GET("/ka/api/app/file_picker/token")
        Observable<ApiResponse<String>> getUploadIconToken(@Query("encodedPolicy") String encodedPolicy);

        @FormUrlEncoded
        @POST("/ka/api/app/user/info")
        Observable<ApiResponse<String>> setUserLogoUrl(@Field("large_logo_url") String largeIcon, @Field("middle_logo_url") String midIcon, @Field("small_logo_url") String smallIcon);

        @GET("/ka/api/app/user/info")
        Call<ApiResponse<UserInfoEntity>> getUserInfo();

        @FormUrlEncoded
        @POST("/ka/api/app/user_extra_info")
        Call<ApiResponse<String>> setUserDescription(@Field("description") String description);

        @GET("/ka/api/app/user_medal_info")
        Call<ApiResponse<UserMedalEntity>> getUserMedalInfo(@Query("page") int page);

        @GET("/ka/api/app/user_public_info")
        Call<ApiResponse<UserMedalEntity>> getOtherMedalInfo(@Query("page") int page, @Query("urs") String urs, @Query("uid") String id);

        @FormUrlEncoded
        @POST("/ka/api/app/unlock_user_medal_slot")
        Call<ApiResponse<String>> unlockUserMedalSlot(@Field("slot_id") int slotId);

        @FormUrlEncoded
        @POST("/ka/api/app/fill_user_medal_slot")
        Call<ApiResponse<String>> fillUserMedalSlot(@Field("slot_id") int slotId, @Field("medal_id") int medalId);

        @GET("/ka/api/app/user_role_map")
        Call<ApiResponse<RoleEntity>> getHonorMapAndId(@Query("urs") String urs, @Query("uid") String id);
        @GET("/ka/api/app/user/sign_detail")
        Call<ApiResponse<SignDetailEntity>> getSignDetail();

        @GET("/ka/api/app/user/task_detail")
        Call<ApiResponse<TaskInfoEntity>> getTaskDetail();

        @GET("/ka/api/app/user/detailed_task_log")
        Call<ApiResponse<List<TaskRewardEntity>>> getTaskReward();

        /**
         * Declared as Call<String>, matching the raw-body type taken by enqueueJsonInfo and
         * executeJsonInfo, which read code and info themselves. The device, timestamp and sign
         * fields are sent exactly as given.
         */
        @FormUrlEncoded
        @POST("/ka/api/app/user/complete_task")
        Call<String> completeTask(@Field("task_id") int taskId, @Field("urs") String urs, @Field("device_id") String deviceId, @Field("timestamp") String timestamp, @Field("extraDeviceInfo") String extraDeviceInfo, @Field("sign") String sign);

        @FormUrlEncoded
        @POST("/ka/api/app/user/mobile_urs_login")
        Call<ApiResponse<UserInfoEntity>> login(@Field("id") String id, @Field("key") String key, @Field("token") String token);

        @FormUrlEncoded
        @POST("/ka/api/app/user/device_push_info")
        Call<ApiResponse<Object>> setPush(@Field("device_type") String deviceType, @Field("push_token") String pushToken, @Field("device_id") String deviceId, @Field("push_type") int type, @Field("version") String version, @Field("is_debug") int flag);


        @GET("/ka/api/app/user/msg/category_list")
        Call<ApiResponse<Map<String, MsgItemEntity>>> getMessageNum(@Query("last_sys_msg_id") String last_sys_msg_id);

        @GET("/ka/api/app/user/msg/category_content")
        Call<ApiResponse<List<MessageEntity>>> getMessage(@Query("category") int category, @Query("page") int page);

        @GET("/ka/api/app/card/linghao_yaohao_log")
        Call<ApiResponse<RecordEntity>> getBoonRecordList(@Query("term_id") String termId, @Query("page") int page);

        /**
         * Same raw-string form and signed field set as completeTask.
         */
        @FormUrlEncoded
        @POST("/ka/api/app/card/linghao")
        Call<String> getLingHaoSecruity(@Field("term_id") String termId, @Field("urs") String urs, @Field("device_id") String deviceId, @Field("timestamp") String timestamp, @Field("extraDeviceInfo") String extraDeviceInfo, @Field("sign") String sign);
        @GET("/ka/api/app/card/yaohao_winner_log")
        Call<ApiResponse<RecordEntity>> getRewardList(@Query("term_id") String termId, @Query("page") int page);

        @GET("/ka/api/app/card/current_max_jingpai_credit")
        Call<ApiResponse<String>> getJingPaiHighest(@Query("term_id") String termId);

        /**
         * timestamp here is a long, unlike the String timestamps of the other signed calls, and is
         * sent as its decimal text.
         */
        @FormUrlEncoded
        @POST("/ka/api/app/card/jingpai")
        Call<ApiResponse<Object>> getJingPaiBid(@Field("urs") String urs, @Field("timestamp") long timestamp, @Field("sign") String sign, @Field("device_id") String deviceId, @Field("term_id") String termId, @Field("credit") int bid);

        @GET("/ka/api/app/card/jingpai_log")
        Call<ApiResponse<JingPaiRecordEntity>> getJingPaiRecord(@Query("term_id") String termId, @Query("page") int page);

        @GET("/ka/api/app/card/taohao")
        Call<ApiResponse<Object>> getTaoHao(@Query("term_id") String termId);

        /**
         * No leading slash, so Retrofit resolves this path relative to the base URL's path, unlike
         * its neighbours.
         */
        @GET("ka/api/app/global_settings")
        Call<ApiResponse<GlobalSettingEntity>> getGlobalSetting();

        @FormUrlEncoded
        @POST("/ka/api/app/card/yaohao")
        Call<ApiResponse<Object>> getYaoHaoSecruity(@Field("term_id") String termId, @Field("amount") int amount, @Field("urs") String urs, @Field("device_id") String deviceId, @Field("timestamp") String timestamp, @Field("extraDeviceInfo") String extraDeviceInfo, @Field("sign") String sign);
    }
    //兑换码服务接口
    public interface IwcService{
        /**
         * Exchange-code endpoints returning ApiResponse bodies, usable with the enqueue and
         * execute helpers.
         */
        @GET("/iwc/api/exchange_record")
        Call<ApiResponse<RecordsEntity>> boonRecord(@Query("page") int page);

        @GET("/iwc/api/w_key_query")
        Call<ApiResponse<Object>> getExchangInfo(@Query("exchange_code") String time);
    }

    /**
     * Most paths here lack a leading slash and so resolve relative to the base URL's path;
     * uploadLog is the exception.
     */
    public interface IplayService{
        /**
         * Raw string body, matching the type the JSON-info helpers take.
         */
        @GET("user/statis/share_article")
        Call<String> shareReport(@Query("from") String from, @Query("type") String type, @Query("data") String shareInfo, @Query("channel") String platform);

        @GET("user/user_attention_topic_push/has_add/{topicId}")
        Call<ApiResponse<Boolean>> getTopicLikeState(@Path("topicId") String topicId);

        @GET("user/user_attention_topic_push/add/{topicId}")
        Call<ApiResponse<String>> turnOnJingxuanPush(@Path("topicId") String topicId);

        @GET("user/user_attention_topic_push/delete/{topicId}")
        Call<ApiResponse<String>> turnOffJingxuanPush(@Path("topicId") String topicId);

        /**
         * Paging values sit in the path, so both are always part of the URL, converted with
         * String.valueOf.
         */
        @GET("user/collectionPictureSet/list/page/{startIndex}/{pageSize}")
        Call<ApiResponse<List<FavImgSetEntity>>> getCollectedPicSet(@Path("startIndex") int startIndex, @Path("pageSize") int pageSize);

        @GET("news/initLogo/v3/android_normal")
        Call<ApiResponse<List<Advertisement>>> getAdvertisement();

        @GET("news/config/config_search/list/")
        Call<ApiResponse<List<DefaultWordsEntity>>> getDefaultEntity();

        /**
         * A full URL in the annotation replaces the service's base URL for this call, and keyword
         * is percent-encoded into the path segment.
         */
        @GET("http://play.163.com/search/api2/{keyword}/{start}/{size}")
        Call<ApiResponse<List<NewsItemEntity>>> searchNews(@Path("keyword") String keyword, @Path("start") int start, @Path("size") int size);

        @GET("news/config/config_focus_img/list/")
        Call<ApiResponse<List<NewsItemEntity>>> getJingxuanHeaderNews();

        @GET("news/new_topic/list?topicType=2")
        Call<ApiResponse<List<CollectedColumnEntity>>> getCollectedColumns();

        @POST("user/collectionTopicOrderSource/delete/{sourceType}/{topicId}")
        Call<ApiResponse<String>> unCollect(@Path("sourceType") int type,@Path("topicId") String topicId);

        @POST("user/collectionTopicOrderSource/batchSave")
        @FormUrlEncoded
        Call<ApiResponse<String>> batchCollectGameZones(@Field("data") String data);

        @POST("user/collectionTopicOrderSource/save")
        @FormUrlEncoded
        Call<ApiResponse<String>> collect(@Field("topicId") String topicId,@Field("sourceType") int type,@Field("sortNum") String num);

        @GET("user/collectionTopicOrderSource/new_topic_list/page/{pageIndex}/{pageSize}?topicType=3")
        Call<ApiResponse<List<JingXuanEntity>>> getCollectedGameZones(@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);

        @GET("news/new_topic/list?topicType=3")
        Call<ApiResponse<List<JingXuanEntity>>> getGameZones();

        @FormUrlEncoded
        @POST("user/collectionPictureSet/batchSave")
        Call<ApiResponse<Object>> batchSaveCollectedPicSet(@Field("data") String json);

        @FormUrlEncoded
        @POST("user/collectionPictureSet/save")
        Call<ApiResponse<Object>> collectPicSet(@Field("title") String title, @Field("picSetId") String setId, @Field("picNum") int num);

        @POST("user/collectionPictureSet/delete/{picSetId}")
        Call<ApiResponse<Object>> delCollectedPicSet(@Path("picSetId") String picSetId);

        @GET("news/config/config_recommend_article/list")
        Call<ApiResponse<List<com.netease.iplay.jingxuan.version20.RecommendBean>>> getJingxuanRecommendList();

        @GET("news/discuz/discuz_model/list/center")
        Call<ApiResponse<List<BbsListEntity>>> getBbsList();

        @GET("user/user_collect_discuz_model/list/page/{pageIndex}/{pageSize}")
        Call<ApiResponse<List<BbsColumnEntity>>> getCollectedBbsColumnList(@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);

        /**
         * fid travels in the query string of a POST that has no body fields.
         */
        @POST("user/user_collect_discuz_model/save")
        Call<ApiResponse<String>> collectBbsColumn(@Query("fid") int fid);

        @GET("user/user_collect_discuz_model/delete/{fid}")
        Call<ApiResponse<String>> unCollectBbsColumn(@Path("fid") int fid);

        @FormUrlEncoded
        @POST("user/user_collect_discuz_model/sort")
        Call<ApiResponse<Object>> sortBbsColumnList(@Field("sortJson") String sortJson);

        @FormUrlEncoded
        @POST("user/user_collect_discuz_model/batch_save")
        Call<ApiResponse<Object>> syncCollectedBbs2Server(@Field("data") String json);

        @GET("news/app_scene/config")
        Call<ApiResponse<SkinEntity>> getSkinInfo();

        @GET("news/font_source/list/{pageIndex}/{pageSize}")
        Call<ApiResponse<List<ExternalFontEntity>>> getTypefaceList(@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);

        @GET("news/discuz/discuz_model_v2/list/center/{type}")
        Call<ApiResponse<DiscuzListEntity>> getIplayBbsList(@Path("type") int id);

        @GET("news/article/list/{topicId}/{start}/{size}")
        Call<ApiResponse<List<NewsItemEntity>>> getNewsColumnList(@Path("topicId") String topicId,@Path("start") int start,@Path("size") int size,@Query("todayFirstRequest") boolean todayFirstRequest);

        @GET("news/topicOrderSource/list")
        Call<ApiResponse<List<JingXuanEntity>>> getJingxuanCategory();

        @GET("user/collectionTopicOrderSource/list/page/{pageIndex}/{pageSize}")
        Call<ApiResponse<List<JingXuanEntity>>> getSelectedCollList(@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("user/collectionTopicOrderSource/sort")
        Call<ApiResponse<String>> sortSelectedColl(@Field("sortJson") String sortJson);

        /**
         * Page 1 with size 20 is fixed in the path; only appVersion and channel vary.
         */
        @GET("news/app_hot_fix/list/1/20")
        Call<ApiResponse<List<TinkerEntity>>> getTinkerPatch(@Query("appVersion") String version,@Query("channel") String channel);

        /**
         * encoded = true inserts tidDidArr as given, so the caller must supply it already
         * percent-encoded, and any slash in it stays a path separator.
         */
        @GET("news/articleUpdate/{tidDidArr}")
        Call<ApiResponse<List<TopicUpdateEntity>>> getUpdateTopic(@Path(value = "tidDidArr",encoded = true) String tidDidArr, @Query("version") String version);

        /**
         * Same path and fixed topicType as getGameZones, narrowed by the topicId query.
         */
        @GET("news/new_topic/list?topicType=3")
        Call<ApiResponse<List<JingXuanEntity>>> getGameZoneInfo(@Query("topicId") String topicId);

        @GET("news/article/special_list/{specialId}")
        Call<ApiResponse<SpecialEntity>> getSpecialDetailInfo(@Path("specialId") String specialId);

        @GET("news/emoticon/emotion_list")
        Call<ApiResponse<EmoticonNetEntity>> getEmotionDetail(@Query("id") int id);

        @GET("news/emoticon/list/{pageIndex}/{pageSize}")
        Call<ApiResponse<List<EmoticonListItemEntity>>> getEmotionList(@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);

        @GET("news/center/urs_info?needWriteArticleCount=true")
        Call<ApiResponse<Map<String,LevelRoleEntity>>> getUrsInfo(@Query("discuzUid") String discuzUid, @Query("urs") String urs, @Query("kaUid") String kaUid);

        @GET("user/user_collect_discuz_tie/list/page/{pageIndex}/{pageSize}")
        Call<ApiResponse<List<ForumThreadEntity>>> getCollectedThreadList(@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);

        @GET("user/user_collect_discuz_tie/check/{tid}")
        Call<ApiResponse<Integer>> isThreadCollected(@Path("tid") String tid);

        @POST("user/user_collect_discuz_tie/save")
        Call<ApiResponse<String>> collectThread(@Query("tid") String tid);

        @GET("user/user_collect_discuz_tie/delete/{tid}")
        Call<ApiResponse<String>> unCollectThread(@Path("tid") String tid);

        @POST("user/user_collect_discuz_tie/batch_save")
        @FormUrlEncoded
        Call<ApiResponse<Object>> batchSaveCollectedThread(@Field("data") String json);

        @GET("news/v2/tiethreads/{docId}/{commentId}?format=true")
        Call<ApiResponse<PostCommentEntity>> getOneCommentList(@Path("docId") String docId,@Path("commentId") String commentId);

        @GET("news/discuz/discuz_model/fid_img/{fid}")
        Call<ApiResponse<HeaderImgBean>> getForumDetailHeaderImg(@Path("fid") String fid);

        @GET("news/discuz/forum_recommend_detail/{page}/{size}")
        Call<ApiResponse<RecommendBean>> getForumRecommend(@Path("page") int page, @Path("size") int size);

        @GET("news/discuz/hot_recommend/{page}/{size}")
        Call<ApiResponse<HotRecommendBean>> getCommunityHotRecommend(@Path("page") int page, @Path("size") int size);

        @GET("news/article/list/{start}/{size}")
        Call<ApiResponse<List<NewsItemEntity>>> getNewsList(@Path("start") int start,@Path("size") int size,@Query("topicIds") String topicId);

        @GET("news/collection_article/list/{userId}/{start}/{size}")
        Call<ApiResponse<List<NewsItemEntity>>> getUserCollectedNews(@Path("userId") String userId,@Path("start") int start,@Path("size") int size);

        @POST("user/collectionArticle/save")
        @FormUrlEncoded
        Call<ApiResponse<Object>> collectNews(@Field("title") String title,@Field("docid") String docId);
        
        /**
         * unCollectNews and unCollectArticle call the same endpoint and differ only in how info is
         * typed.
         */
        @POST("user/collectionArticle/delete/{docid}")
        Call<ApiResponse<Object>> unCollectNews(@Path("docid") String docid);

        @POST("user/collectionArticle/delete/{docid}")
        Call<ApiResponse<String>> unCollectArticle(@Path("docid") String docid);

        @POST("user/collectionArticle/batchSave")
        @FormUrlEncoded
        Call<ApiResponse<Object>> batchSaveCollectedNews(@Field("data") String json);

        @GET("user/prize/card_h5")
        Call<ApiResponse<RewardCardEntity>> cardH5(@Query("docId") String docId, @Query("fromFid") String fromFid, @Query("fromType") String fromType);

        /**
         * Same endpoint as getIplayBbsList, but the caller supplies a Cache-Control header for
         * each call and receives an Observable instead of a Call.
         */
        @GET("news/discuz/discuz_model_v2/list/center/{type}")
        Observable<ApiResponse<DiscuzListEntity>> getIplayBbsListObservable(@Header("Cache-Control") String cacheControl, @Path("type") int id);
        @GET("news/center/user/collect_pic_set/list/{userId}/{pageIndex}/{pageSize}")
        Call<ApiResponse<List<FavImgSetEntity>>> getOtherCollectedPicSet(@Path("userId") int userId,@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);
        @GET("news/center/user/collect_discus_tie/list/{userId}/{pageIndex}/{pageSize}")
        Call<ApiResponse<List<ForumThreadEntity>>> getOtherCollectedThread(@Path("userId") int userId,@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize);
        /**
         * Leading slash: resolved against the host root, unlike the relative paths around it.
         */
        @FormUrlEncoded
        @POST("/log/android")
        Call<ApiResponse<String>> uploadLog(@Field("message") String log);
        @GET("news/article/attention_article_list/{start}/{size}")
        Call<ApiResponse<NewsFocusEntity>> getFocusNewsList(@Path("start") int start, @Path("size") int size, @Query("topicIds") String topicIds);
        @GET("news/app_version/0/{curVersion}/")
        Call<ApiResponse<ApkUpdater.UpdateEntity>> getUpdateInfo(@Path("curVersion") String curVersion);
        @GET("news/my_tie_comments/{passport}/{offset}/{limit}")
        Call<ApiResponse<List<ReplyPostsEntity>>> getUserPosts(@Path("passport") String passport, @Path("offset") int offset, @Path("limit") int limit);
        /**
         * All seven path values are required by Retrofit, and the trailing format=true query is
         * fixed.
         */
        @GET("news/v2/{tietype}/{docId}/{offset}/{limit}/{showLevelThreshold}/{headLimit}/{tailLimit}?format=true")
        Call<ApiResponse<PostCommentEntity>> getAllCommentList(@Path("tietype") String tietype, @Path("docId") String docId, @Path("offset") int offset, @Path("limit") int limit, @Path("showLevelThreshold") int showLevelThreshold, @Path("headLimit") int headLimit, @Path("tailLimit") int tailLimit);
        /**
         * needTotalCount is always sent, as true or false, because primitive query values cannot
         * be null.
         */
        @GET("news/article/list_by_author/{userId}/{start}/{size}")
        Call<ApiResponse<AuthorPageEntity>> getArticleListByAuthor(@Path("userId") String userId, @Path("start") int start, @Path("size") int size, @Query("needTotalCount") boolean needTotalCount);
    }
    /**
     * 旧版接口 (retrofit 2.0.0-beta2 / okhttp 2)，由 RetrofitUtils 在 ka 服务上创建。
     */
    public interface APIService {
        /**
         * Built on the retrofit package rather than retrofit2, with KaResponse bodies, so none of
         * this class's helpers accept these calls; they repeat the login and uploadLog paths of
         * KaService and IplayService.
         */
        @retrofit.http.FormUrlEncoded
        @retrofit.http.POST("/ka/api/app/user/mobile_urs_login")
        retrofit.Call<KaResponse<UserInfoEntity>> login(@retrofit.http.Field("id") String id, @retrofit.http.Field("key") String key, @retrofit.http.Field("token") String token);

        @retrofit.http.FormUrlEncoded
        @retrofit.http.POST("/log/android")
        retrofit.Call<KaResponse<String>> uploadLog(@retrofit.http.Field("message") String message);
    }
}
