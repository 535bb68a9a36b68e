/*
 * Static helpers shared across the app: settings kept in the "common" SharedPreferences, network
 * and Wi-Fi checks, opening screens from links, device and app identity strings, file hashing and
 * JSON conversion. Two helpers are created lazily in static fields and reused: the database helper
 * and the BitmapUtils image loader. Image downloads pass through canDownload, which reads the live
 * Wi-Fi state and the stored Wi-Fi-only setting, so changing the setting affects later downloads
 * at once. Login state is checked against the login token, the stored session and the user
 * AppState keeps, and the favourite game lives in CacheUtil under one key.
 */
package com.netease.iplay.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.download.DefaultDownloader;
import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.NewsDetialBigPicActivity_;
import com.netease.iplay.R;
import com.netease.iplay.WebViewActivity_;
import com.netease.iplay.constants.Configs;
import com.netease.iplay.db.SmartDBHelper;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.ItRegEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.leaf.lib.util.CacheUtil;
import com.netease.iplay.leaf.lib.util.CommonUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.news.PostEntity;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.retrofit.IPlayCookieStore;
import com.netease.iplay.retrofit.RetrofitUtils;
import com.netease.iplay.retrofit.response.KaResponse;
import com.netease.iplay.util.ForwardUtils;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.loginapi.NEConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpCookie;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public abstract class ShUtil {

    /**
     * Null until getDbHelper first runs; from then on every caller shares the same helper.
     */
    private static SmartDBHelper dbHelper;

    /**
     * Builds the helper on the first call from the application context, so it never holds an
     * Activity, and returns the same object afterwards.
     */
    public static SmartDBHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new SmartDBHelper(MyApplication.getInstance().getApplicationContext(),
                    "netease_iplay.db", null, 32, Configs.DB.MODELS);
        }
        return dbHelper;
    }

    /**
     * Minute precision, using the same pattern as getNowTimeStr, so the two strings can be
     * compared as text.
     */
    public static String formUpdateTime(Date updateTime) {
        String timeStr = CommonUtil.formateDateToString(updateTime, "yyyy-MM-dd HH:mm");
        return timeStr;
    }

    /**
     * 獲取當前的時間
     */
    public static String getNowTimeStr() {
        return CommonUtil.formateDateToString(new Date(), "yyyy-MM-dd HH:mm");
    }

    /**
     * Eight digits with no separators, year first, so day strings sort in date order.
     */
    public static String getNowDayStr() {
        return CommonUtil.formateDateToString(new Date(), "yyyyMMdd");
    }

    /**
     * Every preference helper below reads and writes this one private file. Their setters call
     * commit(), which writes synchronously before returning.
     */
    public static SharedPreferences getCommonSp() {
        return MyApplication.getInstance().getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    /**
     * A null or empty url opens nothing and returns false, so callers can try another way of
     * showing the link.
     */
    public static boolean showWebView(Context activity, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebViewActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putString("WEBVIEW_URL", url);
            bundle.putString("WEBVIEW_TITLE", title);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Same extras and empty-url rule as showWebView; the one web page screen.
     */
    public static boolean showWebView2(Context activity, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebViewActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putString("WEBVIEW_URL", url);
            bundle.putString("WEBVIEW_TITLE", title);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 網絡診斷：網絡是否正常
     */
    public static boolean isConnected() {
        // Also false when there is no active network at all, not only when that network is
        // unavailable.
        boolean bisConnFlag = false;

        ConnectivityManager conManager =
                (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = conManager.getActiveNetworkInfo();
        if (network != null) {
            bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
        }

        return bisConnFlag;
    }

    /**
     * Uses the same key prefix as setColumnUpdateTime. A stored 0, or no stored value, means never
     * updated and gives null.
     */
    public static Date getColumnUpdateTime(String topicId) {
        SharedPreferences sp = getCommonSp();
        long time = sp.getLong("COLUMN_UPDATE_TIME_" + topicId, 0L);
        if (time > 0L) {
            return new Date(time);
        } else {
            return null;
        }
    }

    /**
     * updateTime must be non-null, or getTime() throws.
     */
    public static void setColumnUpdateTime(String columnName, Date updateTime) {
        SharedPreferences sp = getCommonSp();
        sp.edit().putLong("COLUMN_UPDATE_TIME_" + columnName,
                updateTime.getTime()).commit();

    }

    /**
     * With nothing stored, time is 0, so now minus 0 is far past the limit and the column counts
     * as due.
     */
    public static boolean isColumnNeedUpdate(String columnName) {
        SharedPreferences sp = getCommonSp();
        long time = sp.getLong("COLUMN_UPDATE_TIME_" + columnName, 0L);
        long now = Calendar.getInstance().getTimeInMillis();
        // The limit is 15 × 60 × 1000 = 900000 ms. A column saved 14 minutes ago is not due; one
        // saved 15 minutes ago is.
        return now - time >= 15L * 60L * 1000L;
    }

    /**
     * Defaults to false, so images download on any network until the user turns the setting on.
     */
    public static boolean isDownloadImgOnlyWifi() {
        return getCommonSp().getBoolean("DOWNLOAD_IMG_ONLY_WIFI", false);
    }

    /**
     * ImageLoader is updated in memory first, so image loads stop waiting on the stored value
     * before it is written.
     */
    public static void setIsDownloadImgOnlyWifi(boolean onlyWifi) {
        ImageLoader.setOnlyWifi(onlyWifi);
        SharedPreferences sp = getCommonSp();
        sp.edit().putBoolean("DOWNLOAD_IMG_ONLY_WIFI",
                onlyWifi).commit();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. Gives null when
     * none exists or the interfaces cannot be listed.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // IPv6 addresses are skipped even when they are the only non-loopback ones.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Scans every network the system reports, not only the active one, and is true as soon as any
     * Wi-Fi entry is connected.
     */
    public static boolean isWifiActive(Context icontext) {
        ConnectivityManager connectivity = (ConnectivityManager) icontext
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // The type name must equal "WIFI" exactly, case included.
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Filled lazily by getBitmapUtils; null until that first call.
     */
    private static BitmapUtils bitmapUtils = null;

    /**
     * False only when Wi-Fi is not connected and the Wi-Fi-only setting is on. For example, on
     * mobile data with the setting off it is true.
     */
    public static boolean canDownload() {
        boolean can = isWifiActive(MyApplication.getInstance().getApplicationContext()) || (!isDownloadImgOnlyWifi());
        return can;
    }

    /**
     * The news, card, forum and Jingxuan push flags each default to true, so they are on until the
     * user turns them off.
     */
    public static boolean isNewsMessagePush() {
        return getCommonSp().getBoolean("PUSH_NEWS_MESSAGE", true);
    }

    public static void setIsNewsMessagePush(boolean isNewsMessagePush) {
        SharedPreferences sp = getCommonSp();
        sp.edit().putBoolean("PUSH_NEWS_MESSAGE",
                isNewsMessagePush).commit();
    }

    private static final String defualtImgFindCompress = "http://((?!s\\.cimg)(?:[\\-a-zA-Z0-9\\./_:]+)?\\.(?:png|jpg|jpeg))";

    /**
     * A pattern stored under IMG_FIND_REG replaces the built-in one. It is meant to be used
     * together with getImgReplaceCompress.
     */
    public static String getImgFindCompress() {
        String defValue = defualtImgFindCompress;
        return getCommonSp().getString("IMG_FIND_REG", defValue);
    }

    public static void setImgFindCompress(String IMG_FIND_REG) {
        SharedPreferences sp = getCommonSp();
        sp.edit().putString("IMG_FIND_REG", IMG_FIND_REG).commit();
    }

    /**
     * Saves the whole entity as Gson JSON. A null entity is written as the text "null", which
     * getBbsRegGroup then ignores.
     */
    public static void setBbsRegGroup(ItRegEntity itRegEntity) {

        SharedPreferences sp = getCommonSp();
        Gson gson = new Gson();
        String gsonString = gson.toJson(itRegEntity);
        sp.edit().putString("BBS_REG_VIDEO", gsonString).commit();

    }

    /**
     * Fills in built-in patterns first and uses their JSON as the default value. A stored value
     * replaces the entity as a whole, not field by field.
     */
    public static ItRegEntity getBbsRegGroup() {
        ItRegEntity itRegEntity = new ItRegEntity();
        itRegEntity.smallImgFindReg = "<img\\s+src=\"?(http[s]?://[^\"]*/static/image/smiley/[^\"]*)\"?([^>]*)>";
        itRegEntity.smallImgReplaceWifiReg = "<span class=\"small_pic pic\"><img src=\"$1\" $2></span>";
        itRegEntity.smallImgReplaceNotWifiReg = "<span class=\"small_pic pic\"><img src=\"$1\" $2></span>";
        itRegEntity.imgFindReg = "<div\\s+class=\"img\"><img\\s+src=\"?(http[s]?://[^\"]*)\"?([^>]*)></div>";
        itRegEntity.bigimgReplaceWifiReg = "<div class=\"J_pic big_pic pic\"><img src=\"http://img1.cache.example/game/img13/common/assets/img/px.gif\" src1=\"$1\" $2></div>";
        itRegEntity.bigimgReplaceNotWifiReg = "<div class=\"J_imgload big_pic pic\"><img src=\"http://img1.cache.example/game/img13/common/assets/img/px.gif\" src2=\"$1\" $2><span class=\"J_err err\">\\u70b9\\u51fb\\u52a0\\u8f7d\\u56fe\\u7247</span></div>";
        itRegEntity.brFindReg = "^\\s*(<br\\s*/?>\\s*)+|(<br\\s*/?>\\s*)*$";
        itRegEntity.b3ThreeFindReg = "(<br\\s*/?>\\s*){3,}";
        itRegEntity.brTHreeReplaceReg = "$1$1";
        itRegEntity.replyFindReg = "<div class=\"?reply_wrap\"?>([\\s\\S]*)?</div>\\s*<br\\s*/?>";
        itRegEntity.replyReplaceReg = "<div class=\"reply_wrap\">$1</div>";
        Gson gson = new Gson();
        String gsonString = gson.toJson(itRegEntity);
        String it = getCommonSp().getString("BBS_REG_VIDEO", gsonString);
        // An empty value or the text "null" keeps the built-in patterns, so clearing the stored
        // group falls back to them rather than returning null.
        if (!TextUtils.isEmpty(it) && !TextUtils.equals(it, "null")) {
            itRegEntity = gson.fromJson(it, ItRegEntity.class);
        }
        return itRegEntity;
    }

    public static void setImgReplaceCompress(String IMG_REPLACE_REG) {
        SharedPreferences sp = getCommonSp();
        sp.edit().putString("IMG_REPLACE_REG", IMG_REPLACE_REG).commit();
    }

    private static final String defualtImgReplaceCompress = "http://s.cimg.example/pi/$1.1080x2147483647.75.auto.webp";

    public static String getImgReplaceCompress() {
        String defValue = defualtImgReplaceCompress;
        return getCommonSp().getString("IMG_REPLACE_REG", defValue);
    }

    public static boolean isCardMessagePush() {
        return getCommonSp().getBoolean("PUSH_PACKAGE_MESSAGE", true);
    }

    public static void setIsCardMessagePush(boolean isPackageMessagePush) {
        SharedPreferences sp = getCommonSp();
        sp.edit().putBoolean("PUSH_PACKAGE_MESSAGE",
                isPackageMessagePush).commit();
    }

    public static boolean isForumMessagePush() {
        return getCommonSp().getBoolean("PUSH_FORUM_MESSAGE", true);
    }

    public static void setIsForumMessagePush(boolean isForumMessagePush) {
        SharedPreferences sp = getCommonSp();
        sp.edit().putBoolean("PUSH_FORUM_MESSAGE",
                isForumMessagePush).commit();
    }

    public static boolean isJingxuanMessagePush() {
        return getCommonSp().getBoolean("PUSH_JINGXUAN_MESSAGE", true);
    }

    public static void setIsJingxuanMessagePush(boolean isJingxuanMessagePush) {
        SharedPreferences sp = getCommonSp();
        sp.edit().putBoolean("PUSH_JINGXUAN_MESSAGE",
                isJingxuanMessagePush).commit();
    }

    public static void setTroubleFreeMessagePush(boolean isTroubleFree) {
        SharedPreferences sp = getCommonSp();
        sp.edit().putBoolean("PUSH_TROUBLE_FREE_MESSAGE",
                isTroubleFree).commit();
    }

    /**
     * Built once with a fade-in display animation and a downloader that checks the network rule.
     * The same object is returned on every later call.
     */
    public static BitmapUtils getBitmapUtils() {

        if (bitmapUtils == null) {
            // 获得BitmapUtils对象
            bitmapUtils = new BitmapUtils(MyApplication.getInstance().getApplicationContext());
            BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
            bitmapDisplayConfig.setAnimation(AnimationUtils.loadAnimation(MyApplication
                    .getInstance().getApplicationContext(), R.anim.fade_in));
            bitmapUtils.configDefaultDisplayConfig(bitmapDisplayConfig);
            bitmapUtils.configDownloader(new DefaultDownloader() {

                @Override
                public long downloadToStream(String uri, OutputStream outputStream,
                                             BitmapUtils.BitmapLoadTask<?> task) {

                    // canDownload is checked on each request, so a new Wi-Fi state or setting
                    // applies to the next image. When downloading is not allowed it returns -1
                    // without fetching anything.
                    return ShUtil.canDownload() ? super.downloadToStream(uri, outputStream, task) : -1;
                }
            });
        }

        return bitmapUtils;
    }

    /**
     * All four must hold: a non-empty login token, a non-empty stored session, a user from
     * AppState, and a non-empty nickname on that user.
     */
    public static boolean isLogined() {
        boolean isLogined = true;
        String session = IplayPrefHelper.getSession(MyApplication.getInstance()
                .getApplicationContext());
        UserInfoEntity userInfo = getUserInfo();
        if (TextUtils.isEmpty(NEConfig.getToken()) || TextUtils.isEmpty(session)
                || userInfo == null || TextUtils.isEmpty(userInfo.getNickname())) {
            isLogined = false;
        }

        return isLogined;
    }

    /**
     * True when both the entity and the id are null. When exactly one is null it is false.
     * Otherwise the id and the mobile-game flag must both match.
     */
    public static boolean isSame(AttentionEntity cacheLove, String gameId, boolean is_mobile_game) {
        if (cacheLove != null && gameId != null) {
            return gameId.equals(cacheLove.getId()) &&
                   is_mobile_game == cacheLove.getIs_mobile_game();
        } else {
            return cacheLove == null && gameId == null;
        }
    }

    /**
     * False when no favourite is cached, when either id is null, or when the mobile-game flags
     * differ, even if the ids match.
     */
    public static boolean isNowLove(AttentionEntity cacheLove) {
        AttentionEntity myLove = getMyLove();
        return myLove != null && cacheLove != null && myLove.getId() != null &&
               myLove.getId().equals(cacheLove.getId()) &&
               myLove.getIs_mobile_game() == cacheLove.getIs_mobile_game();

    }

    /**
     * Reads the entry that setLoveGame writes under "MY_LOVE"; null when nothing is cached.
     */
    public static AttentionEntity getMyLove() {
        AttentionEntity attentionEntity = (AttentionEntity) CacheUtil.getCache("MY_LOVE");
        return attentionEntity;
    }

    /**
     * Passing null removes the cached favourite, so getMyLove then returns null.
     */
    public static void setLoveGame(AttentionEntity attentionEntity) {
        if (attentionEntity != null) {
            CacheUtil.putCache("MY_LOVE", attentionEntity);
        } else {
            CacheUtil.clearCache("MY_LOVE");
        }
    }

    /**
     * The logged-in user as AppState keeps it; null when there is none.
     */
    public static UserInfoEntity getUserInfo() {
        return AppState.getUserInfo();
    }

    /**
     * A null userInfo logs out. The user is kept by AppState, the one store of the logged-in user.
     */
    public static void saveUserInfo(UserInfoEntity userInfo) {
        if (userInfo != null) {
            // The account must be non-null, or toLowerCase throws. It is lowercased before the
            // store sees it.
            userInfo.setAccount(userInfo.getAccount().toLowerCase());
        }
        AppState.setUserInfo(userInfo);
    }

    /**
     * Each array element is an object whose keys are post numbers. Every element becomes one inner
     * list sorted by number. For example, {"2":a,"1":b} gives [b, a], with b numbered 1 and a
     * numbered 2. A null array gives null.
     */
    public static ArrayList<ArrayList<PostEntity>> doConvert(JSONArray postArray) {
        ArrayList<ArrayList<PostEntity>> list_Posts = null;
        if (postArray == null) {
            return null;
        } else {
            list_Posts = new ArrayList<ArrayList<PostEntity>>();
            for (int i = 0; i < postArray.length(); i++) {


                try{

                    JSONObject obj = JSONUtil.getJSONObject(postArray, i);
                    Iterator<String> keys = obj.keys();
                    List<PostEntity> hotpost_list = new ArrayList<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Values that do not convert to a PostEntity are dropped, and their keys
                        // leave no gap marker in the list.
                        PostEntity p = JSONUtil.doCovert(obj.get(key), PostEntity.class);
                        if (p != null) {
                            try {
                                // A key that is not a number is logged, and the post stays in the
                                // list with its number unchanged.
                                p.setNo(Integer.valueOf(key));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            hotpost_list.add(p);
                        }
                    }

                    // Sorts in ascending order by number. Subtracting the numbers is used as the
                    // comparison result.
                    Collections.sort(hotpost_list, new Comparator<PostEntity>() {
                        @Override
                        public int compare(PostEntity lhs, PostEntity rhs) {
                            return lhs.getNo() - rhs.getNo();
                        }
                    });

                    ArrayList<PostEntity> list_post = new ArrayList<PostEntity>();
                    list_post.addAll(hotpost_list);
                    list_Posts.add(list_post);
                }catch(Exception e){
                    LogUtils.e(e.getMessage(),e);
                }
            }
            return list_Posts;
        }
    }

    /**
     * Parses a JSON array of string arrays, for example [["a","b"],["c"]] into two arrays.
     * Malformed JSON makes Gson throw.
     */
    public static List<String[]> formatSeq(String seq) {
        Gson gson = new Gson();
        List<String[]> retList = gson.fromJson(seq, new TypeToken<List<String[]>>() {
        }.getType());
        return retList;
    }

    /**
     * Same as formatSeq for a flat JSON string array, for example ["a","b"].
     */
    public static String[] formatSeq2(String seq) {
        Gson gson = new Gson();
        String[] retList = gson.fromJson(seq, new TypeToken<String[]>() {
        }.getType());
        return retList;
    }

    /**
     * Picks the target screen from the "type" query parameter and returns true only when a screen
     * was opened. For example, a query of type=2&termid=9 opens the card detail screen with
     * TERM_ID "9".
     */
    public static boolean parseIplayUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        String mType = null,
                mTermid = null,
                mTid = null,
                mGame_id = null,
                mIs_mobile_game = null,
                mDocid = null,
                mPhotosetID = null;
        boolean z = false;

        // A link with no query string is never handled here.
        if (uri == null || TextUtils.isEmpty(uri.getQuery())) {

            return false;
        }

        if (uri != null) {

            mType = uri.getQueryParameter("type");
            mTermid = uri.getQueryParameter("termid");
            mTid = uri.getQueryParameter("tid");
            mGame_id = uri.getQueryParameter("game_id");
            mIs_mobile_game = uri.getQueryParameter("is_mobile_game");
            mDocid = uri.getQueryParameter("docid");
            mPhotosetID = uri.getQueryParameter("photosetID");
        }

        // Type 1, a missing type, and any type not listed below all return false, so the caller
        // handles the link itself.
        if ("1".equals(mType) || TextUtils.isEmpty(mType)) {

            return false;
        }
        if ("2".equals(mType)) {
            if (TextUtils.isEmpty(mTermid)) {
                return false;
            } else {

                Intent intent1 = new Intent(context, CardDetailActivity2_.class);
                intent1.putExtra("TERM_ID", mTermid);
                context.startActivity(intent1);
                return true;
            }
        }
        if ("3".equals(mType)) {
            if (TextUtils.isEmpty(mGame_id)) {
                return false;
            } else {

                Intent intent1 = new Intent(context, GameDetailActivity2_.class);
                AttentionEntity entity = new AttentionEntity();
                entity.setId(mGame_id);
                try {
                    // is_mobile_game must parse as an integer, and only 1 means a mobile game. A
                    // missing or non-numeric value leaves the flag unset and still opens the game.
                    entity.setIs_mobile_game(Integer.valueOf(mIs_mobile_game) == 1);
                } catch (Exception e) {

                }
                intent1.putExtra("GAME", entity);
                context.startActivity(intent1);
                return true;
            }
        }
        // Unlike types 2 and 3, the thread screen opens even when tid is absent, carrying a null
        // tid.
        if ("4".equals(mType)) {
            ForumThreadEntity entity = new ForumThreadEntity();
            entity.setTid(mTid);
            Intent intent1 = new Intent(context, ForumThreadDetailActivity.class);
            intent1.putExtra("thread", entity);
            context.startActivity(intent1);
            return true;
        }

        if ("5".equals(mType)) {
            IndexNewsEntity newsentity = new IndexNewsEntity();
            newsentity.setDocid(mDocid);
            ForwardUtils.showItem(context, newsentity, false);

            return true;
        }

        // Only the photoset id is passed along, with "|" put in front of it. The news entity in
        // the bundle is empty.
        if ("6".equals(mType)) {

            IndexNewsEntity news = new IndexNewsEntity();
            Bundle b = new Bundle();
            b.putSerializable("news", news);
            context.startActivity(new Intent(context, NewsDetialBigPicActivity_.class).putExtra(
                    "setid", "|" + mPhotosetID).putExtras(b));
            return true;

        }
        return z;
    }

    /**
     * A "tid=" match wins over a "thread-" match. "tid=123" gives "123", and "thread-678-1-1.html"
     * gives "678".
     */
    public static String parseForumThreadId(String url) {

        String s = null;
        Pattern p = Pattern.compile("(tid=[0-9]*)");
        Pattern p1 = Pattern.compile("(thread-[0-9]*)");
        Matcher m = p.matcher(url);
        Matcher m1 = p1.matcher(url);
        if (m.find()) {
            String s1 = m.group();
            // The prefix "tid=" has four characters, so a match with no digits is exactly 4 long
            // and leaves the result null.
            if (s1.length() >= 5) {
                s = s1.substring(4, s1.length());
            }

        } else if (m1.find()) {
            String s1 = m1.group();
            if (s1.length() >= 8) {
                s = s1.substring(7, s1.length());
            }

        }

        return s;

    }

    /**
     * Only a value of exactly three dot-separated numbers is converted. Anything else, including a
     * non-numeric part, gives 0.
     */
    public static int versionToInt(String version) {

        if (!TextUtils.isEmpty(version)) {
            String[] nums = version.split("\\.");
            if (nums.length == 3) {
                try {
                    int h = Integer.valueOf(nums[0]) * 10000;
                    int m = Integer.valueOf(nums[1]) * 100;
                    int l = Integer.valueOf(nums[2]) * 1;
                    // Each part is weighted by 100. For example, "2.3.15" gives 20000 + 300 + 15 =
                    // 20315.
                    int i = h + m + l;

                    return i;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


            }

        }

        return 0;
    }

    /**
     * Returns "0" when the package manager cannot find this app's own package.
     */
    public static String getAppVersion(Context context) {
        String versionName = "0";
        try {

            versionName =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Records where it was called from. Each frame becomes "class method line" on its own line,
     * and the first frame is this method itself.
     */
    public static String getStackTrace() {
        //获取当前线程堆栈
        Throwable throwable = new Throwable();
        StackTraceElement[] elements = throwable.getStackTrace();
        StringBuffer stackTraceBuffer = new StringBuffer();
        for (StackTraceElement element : elements) {
            String className = element.getClassName();
            String methodName = element.getMethodName();
            element.getFileName();
            int lineNum = element.getLineNumber();
            stackTraceBuffer.append(className + " " + methodName + " " + lineNum + "\n");
        }

        return stackTraceBuffer.toString();
    }

    /**
     * Writes every cookie in the shared cookie store, one per line, using HttpCookie.toString.
     */
    public static String getCookies() {

        StringBuffer cookiesBuffer = new StringBuffer();
        List<HttpCookie> cookies = IPlayCookieStore.getInstance().getCookies();
        for (HttpCookie cookie : cookies) {
            cookiesBuffer.append(cookie.toString() + "\n");
        }
        return cookiesBuffer.toString();
    }

    /**
     * Returns an empty string when the file cannot be read. Otherwise it returns 32 lowercase hex
     * digits.
     */
    public static String getMd5ByFile(File file) {
        String md5 = "";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            // Maps the whole file read-only and hashes it in one update call, with no read loop.
            MappedByteBuffer byteBuffer =
                    fin.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(byteBuffer);
            md5 = new BigInteger(1, md.digest()).toString(16);
            // BigInteger drops leading zeros. A digest whose first byte is 0x00 prints as 30
            // digits, so two zeros are added back in front.
            int dif = 32 - md5.length();
            if (dif != 0) {
                for (int i = 0; i < dif; ++i)
                    md5 = "0" + md5;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return md5;
    }

    /**
     * Queued in the background and not awaited. Both the response and any failure are ignored, so
     * callers get no result.
     */
    public static void uploadLog(String message) {

        Call<KaResponse<String>> uploadLogCall =
                RetrofitUtils.getAPIService().uploadLog(message);
        uploadLogCall.enqueue(new Callback<KaResponse<String>>() {
            @Override
            public void onResponse(Response<KaResponse<String>> response, Retrofit retrofit) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private static String getPhoneIMEI(Context context) {
        String imei = "";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = mTelephonyMgr.getDeviceId();
        return imei;
    }

    private static String getWifiMacAddress(Context context) {
        String mac = "";

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        mac = info.getMacAddress();
        return mac;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileName() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String getScreenResolution() {
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        String resolution = dm.heightPixels + "x" + dm.widthPixels;
        return resolution;
    }

    /**
     * Joins the IMEI (read only below API 23), the Android ID and the build serial, each replaced
     * by an empty string when null. Then it turns the result into a name-based UUID, so the same
     * inputs always give the same id.
     */
    public static String getDeviceID() {

        Context context = MyApplication.getInstance();
        String imei = null;
        String serialNum = android.os.Build.SERIAL;
        if (android.os.Build.VERSION.SDK_INT < 23) {
            imei = getPhoneIMEI(context);
        }
        String androidId = getAndroidId();

        if (imei == null) {
            imei = "";
        }
        if (androidId == null) {
            androidId = "";
        }
        if (serialNum == null) {
            serialNum = "";
        }

        String authenticateId = imei + androidId + serialNum;

        // nameUUIDFromBytes gives a version 3, MD5-based UUID in the usual 36-character form.
        UUID uuid = UUID.nameUUIDFromBytes(authenticateId.getBytes());

        return uuid.toString();
    }


    /**
     * A single line with four labelled fields in a fixed order, made from the helpers above.
     */
    public static String getMobilePhoneInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("DeviceID: ");
        builder.append(getDeviceID());
        builder.append(" OsVersion: ");
        builder.append(getOSVersion());
        builder.append(" MobileName: ");
        builder.append(getMobileName());
        builder.append(" AppVersion: ");
        builder.append(getAppVersion(MyApplication.getInstance()));
        return builder.toString();
    }
}
