/*
 * Keeps the user's favourites, plus a few login and app values, in preferences through the
 * inherited getString/putString family. Each favourite kind (news, image sets, forums and threads)
 * is one Gson JSON array under its own key. Every add or remove reads the whole list through the
 * matching get method, edits it in memory and, unless it returns early, writes the whole list
 * back. The get methods drop entries with no id, and for forums and threads replace a missing
 * favid with "-1". The clear methods store an empty string, which the get methods read back as an
 * empty list.
 */
package com.netease.iplay.preferMgr;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.common.GlobalDataUtils;
import com.netease.iplay.entity.FavImgSetEntity;
import com.netease.iplay.entity.FavNewsEntity;
import com.netease.iplay.entity.bbs.FavForum;
import com.netease.iplay.entity.bbs.FavThreadEntity;
import com.netease.iplay.forum.community.map.BbsColumnEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public  class IplayPrefHelper extends PrefeHelper {

    /**
     * Public keys for the four favourite lists, each holding one JSON array.
     */
    public static final String FORUM_FAV = "forum_fav";
    public static final String NEWS_FAV = "news_fav";
    public static final String IMGSET_FAV = "imgset_fav";
    public static final String THREAD_FAV = "thread_fav";
    private static final String APP_VERSION = "app_version";
    private static final String FIRST_TIME_ENTER_EXCHANGE_PAGE = "first_enter_exchange_page";
    private static final String FORUM_LOGIN_IP = "forum_login_ip";
    private static final String KA_LOGIN_COOKIE = "ka_login_cookie";
    private static final String FORUM_LOGIN_COOKIE = "forum_login_cookie";
    private static final String LOGIN_SESSION = "login_session";


    /**
     * Empties only the four favourite lists; the app version, first-visit flag, login IP, session
     * and cookies stay stored.
     */
    public static void clearAllFav(Context context){
        clearNewsFav(context);
        clearImgsetFav(context);
        clearForumFav(context);
        clearThreadFav(context);
    }

    //新闻
    public static ArrayList<FavNewsEntity> getNewsFav(Context context){
        Gson gson =new Gson();
        String json = getString(context, NEWS_FAV, "");
        // An empty stored string makes Gson return null, which is replaced by an empty list below.
        ArrayList<FavNewsEntity> entityList = gson.fromJson(json, new TypeToken<List<FavNewsEntity>>() {}.getType());
        if (entityList == null){
            entityList = new ArrayList<FavNewsEntity>();
        }
        // Every returned entry has a non-empty docid, which addNewsFav and removeNewsFav rely on
        // when they call docid.equals. The filtering is done in memory only; the stored JSON
        // changes on the next write.
        Iterator<FavNewsEntity> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavNewsEntity entity = ite.next();
            if (TextUtils.isEmpty((entity.docid))) ite.remove();
        }
        return entityList;
    }

    /**
     * Duplicate docids are ignored. If the id is already stored, the method returns without
     * writing, so the first title stays.
     */
    public static void addNewsFav(Context context, String docid, String title){
        Gson gson =new Gson();
        ArrayList<FavNewsEntity> entityList = getNewsFav(context);
        if (entityList == null){
            entityList = new ArrayList<FavNewsEntity>();
        }
        Iterator<FavNewsEntity> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavNewsEntity entity = ite.next();
            if (entity.docid.equals(docid)) return;
        }
        FavNewsEntity entity = new FavNewsEntity();
        entity.docid = docid;
        entity.title = title;
        entityList.add(entity);
        String json = gson.toJson(entityList);
        putString(context, NEWS_FAV, json);
    }

    /**
     * Removes every entry with this docid, then writes the list back even when nothing matched.
     */
    public static void removeNewsFav(Context context, String docid){
        Gson gson =new Gson();
        ArrayList<FavNewsEntity> entityList = getNewsFav(context);
        if (entityList == null){
            entityList = new ArrayList<FavNewsEntity>();
        }
        Iterator<FavNewsEntity> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavNewsEntity entity = ite.next();
            if (entity.docid.equals(docid)) ite.remove();
        }
        String json = gson.toJson(entityList);
        putString(context, NEWS_FAV, json);
    }

    public static void clearNewsFav(Context context){
        putString(context, NEWS_FAV, "");
    }

    //图集
    public static ArrayList<FavImgSetEntity> getImgsetFav(Context context){
        Gson gson =new Gson();
        String json = getString(context, IMGSET_FAV, "");
        ArrayList<FavImgSetEntity> entityList = gson.fromJson(json, new TypeToken<List<FavImgSetEntity>>() {}.getType());
        if (entityList == null){
            entityList = new ArrayList<FavImgSetEntity>();
        }
        Iterator<FavImgSetEntity> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavImgSetEntity entity = ite.next();
            // Same cleaning as for news, keyed on picSetId, which the add and remove methods
            // compare with equals.
            if (TextUtils.isEmpty((entity.picSetId))) ite.remove();
        }
        return entityList;

    }

    /**
     * Only picSetId, docid, title, coverPic and picNum are passed on, so other fields of the
     * argument are not stored.
     */
    public static void addImgsetFav(Context context, FavImgSetEntity favImgSetEntity){
        addImgsetFav(context, favImgSetEntity.picSetId, favImgSetEntity.docid, favImgSetEntity.title,
                favImgSetEntity.coverPic, favImgSetEntity.picNum);
    }

    /**
     * Keyed by picSetId. An id already in the list makes the call a no-op, and the other values
     * are not updated.
     */
    public static void addImgsetFav(Context context,String id, String docid, String title, String img,int num){
        Gson gson =new Gson();
        ArrayList<FavImgSetEntity> entityList = getImgsetFav(context);
        if (entityList == null){
            entityList = new ArrayList<FavImgSetEntity>();
        }
        Iterator<FavImgSetEntity> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavImgSetEntity entity = ite.next();
            if (entity.picSetId.equals(id)) return;
        }
        FavImgSetEntity fise = new FavImgSetEntity();
        fise.docid = docid;
        fise.picSetId = id;
        fise.coverPic = img;
        fise.picNum = num;
        fise.title = title;
        entityList.add(fise);
        String json = gson.toJson(entityList);
        putString(context, IMGSET_FAV, json);

    }

    /**
     * Drops every entry with this picSetId and always rewrites the stored list.
     */
    public static void removeImgsetFav(Context context, String id){
        Gson gson =new Gson();
        ArrayList<FavImgSetEntity> entityList = getImgsetFav(context);
        if (entityList == null){
            entityList = new ArrayList<FavImgSetEntity>();
        }
        Iterator<FavImgSetEntity> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavImgSetEntity entity = ite.next();
            if (entity.picSetId.equals(id)) ite.remove();
        }
        String json = gson.toJson(entityList);
        putString(context, IMGSET_FAV, json);

    }


    public static void clearImgsetFav(Context context){
        putString(context, IMGSET_FAV, "");
    }


    //论坛
    public static ArrayList<FavForum> getForumFav(Context context){
        Gson gson =new Gson();
        String json = getString(context, FORUM_FAV, "");
        ArrayList<FavForum> entityList = gson.fromJson(json, new TypeToken<List<FavForum>>() {}.getType());
        if (entityList == null){
            entityList = new ArrayList<FavForum>();
        }
        Iterator<FavForum> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavForum entity = ite.next();
            // Entries with no id are dropped. The favid check runs on every entry, so a missing
            // favid becomes "-1", never null, in the returned list.
            if (TextUtils.isEmpty((entity.getId()))) ite.remove();
            if (TextUtils.isEmpty((entity.getFavid()))) entity.setFavid("-1");
        }
        return entityList;

    }

    /**
     * Linear search by forum id over the cleaned list. Returns null for a null fid or when no
     * entry matches.
     */
    public static FavForum getForumFavByFid(Context context,String fid){
        if (fid!=null) {
            ArrayList<FavForum> entityList = getForumFav(context);
            Iterator<FavForum> ite =  entityList.iterator();
            while (ite.hasNext()){
                FavForum entity = ite.next();
                if (fid!=null&&fid.equals(entity.getId())) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * An entry with the same id is replaced only when the new favid is non-null and differs from
     * the stored one. For example, stored "-1" and new "88" removes the old entry and appends the
     * new one. A null or equal new favid returns without writing.
     */
    public static void addForumFav(Context context, FavForum forum){
        Gson gson =new Gson();
        ArrayList<FavForum> entityList = getForumFav(context);
        if (entityList == null){
            entityList = new ArrayList<FavForum>();
        }
        Iterator<FavForum> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavForum f = ite.next();
            if (f.getId().equals(forum.getId())){
                // Since getForumFav turns a missing favid into "-1", a stored entry reaching this
                // point has a non-null favid, so the else branch decides.
                if (f.getFavid()==null) {
                    if (forum.getFavid()==null) return;
                    else ite.remove();
                }else {//旧favid 不为空
                    if (forum.getFavid()==null) return;
                    if (!f.getFavid().equals(forum.getFavid())) ite.remove();
                    else return;
                }
                // Scanning stops at the first id match; any later entry with the same id is left
                // in place.
                break;
            }

        }
        // Before saving, the icon URL is copied from the global forum map when it has an entry for
        // this id. Otherwise the forum keeps its own icon value.
        HashMap<String, BbsColumnEntity> maps= GlobalDataUtils.getInstance().getForumMap();
        if (maps!=null&&maps.size()>0){
            BbsColumnEntity column = maps.get(forum.getId());
            if (column != null) {
                String icon = column.getIconUrl();
                forum.setIcon(icon);
            }
        }

        // New and replacing entries are appended, so a forum whose favid changed moves to the end
        // of the list.
        entityList.add(forum);
        String json = gson.toJson(entityList);
        putString(context, FORUM_FAV, json);

    }

    /**
     * Removes every entry with this forum's id; the favid is not compared.
     */
    public static void removeForumFav(Context context, FavForum forum){
        Gson gson =new Gson();
        ArrayList<FavForum> entityList = getForumFav(context);
        if (entityList == null){
            entityList = new ArrayList<FavForum>();
        }
        Iterator<FavForum> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavForum f = ite.next();
            if (f.getId().equals(forum.getId())) ite.remove();
        }
        String json = gson.toJson(entityList);
        putString(context, FORUM_FAV, json);

    }


    public static void clearForumFav(Context context){
        putString(context, FORUM_FAV, "");
    }

    //帖子
    public static ArrayList<FavThreadEntity> getThreadFav(Context context){
        Gson gson =new Gson();
        String json = getString(context, THREAD_FAV, "");
        ArrayList<FavThreadEntity> entityList = gson.fromJson(json, new TypeToken<List<FavThreadEntity>>() {}.getType());
        if (entityList == null){
            entityList = new ArrayList<FavThreadEntity>();
        }
        Iterator<FavThreadEntity> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavThreadEntity entity = ite.next();
            // Same cleaning as forums: no id means dropped, and a missing favid becomes "-1".
            if (TextUtils.isEmpty((entity.getId()))) ite.remove();
            if (TextUtils.isEmpty((entity.getFavid()))) entity.setFavid("-1");
        }
        return entityList;
    }

    /**
     * Keyed by thread id only. An id already stored returns without writing, so, unlike forums, a
     * new favid for the same thread is not saved.
     */
    public static void addThreadFav(Context context, FavThreadEntity fte){
        Gson gson =new Gson();
        ArrayList<FavThreadEntity> entityList = getThreadFav(context);
        if (entityList == null){
            entityList = new ArrayList<FavThreadEntity>();
        }
        Iterator<FavThreadEntity> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavThreadEntity f = ite.next();
            if (f.getId().equals(fte.getId())){
                return;
            }

        }

        entityList.add(fte);
        String json = gson.toJson(entityList);
        putString(context, THREAD_FAV, json);

    }

    public static void removeThreadFav(Context context, FavThreadEntity fte){
        Gson gson =new Gson();
        ArrayList<FavThreadEntity> entityList = getThreadFav(context);
        if (entityList == null){
            entityList = new ArrayList<FavThreadEntity>();
        }
        Iterator<FavThreadEntity> ite =  entityList.iterator();
        while (ite.hasNext()){
            FavThreadEntity f = ite.next();
            if (f.getId().equals(fte.getId())) ite.remove();
        }
        String json = gson.toJson(entityList);
        putString(context, THREAD_FAV, json);

    }

    /**
     * True when a stored thread has this id. A null tid gives false, because the stored id is the
     * receiver of equals.
     */
    public static boolean isThreadFav(Context context,String tid){
        ArrayList<FavThreadEntity> entiys = getThreadFav(context);
        if (entiys!=null&&entiys.size()!=0){
            Iterator<FavThreadEntity> ite = entiys.iterator();
            while (ite.hasNext()){
                FavThreadEntity f = ite.next();
                if(f.getId().equals(tid)) return true;
            }
        }

        return false;
    }

    /**
     * Returns "-1" for a stored thread that had no favid, and an empty string when the thread is
     * not in the list.
     */
    public static String getThreadFavId(Context context,String tid){
        ArrayList<FavThreadEntity> entiys = getThreadFav(context);
        if (entiys!=null&&entiys.size()!=0){
            Iterator<FavThreadEntity> ite = entiys.iterator();
            while (ite.hasNext()){
                FavThreadEntity f = ite.next();
                if(f.getId().equals(tid)) return f.getFavid();
            }
        }

        return "";
    }


    public static void clearThreadFav(Context context){
        putString(context, THREAD_FAV, "");
    }


    /**
     * Returns 0 when no version has been stored.
     */
    public static int getAppVersion(Context context) {
        return getInt(context, APP_VERSION, 0);
    }
    public static void setAppVersion(Context context, int version) {
        putInt(context, APP_VERSION, version);
    }
    
    //只在第一次调用时返回true
    public static boolean isFirstEnterExchangePage(Context context){
    	// Reading with default true and then writing false makes the flag one-shot; clearAllFav
    	// does not reset it.
    	if(getBoolean(context, FIRST_TIME_ENTER_EXCHANGE_PAGE, true)){
    		putBoolean(context, FIRST_TIME_ENTER_EXCHANGE_PAGE, false);
    		return true;
    	}else{
    		return false;
    	}
    }

    public static void putForumLoginIp(Context context, String value) {
        putString(context, FORUM_LOGIN_IP, value);
    }

    /**
     * The login values default to null, not an empty string, when nothing has been stored.
     */
    public static String getForumLoginIp(Context context) {
        return getString(context, FORUM_LOGIN_IP, null);
    }

    public static void putSession(Context context, String value) {
        putString(context, LOGIN_SESSION, value);
    }

    public static String getSession(Context context) {
        return getString(context, LOGIN_SESSION, null);
    }


    public static void putForumLoginCookie(Context context, String value) {
        putString(context, FORUM_LOGIN_COOKIE, value);
    }

    public static String getForumLoginCookie(Context context) {
        return getString(context, FORUM_LOGIN_COOKIE, null);
    }

    public static void putKaLoginCookie(Context context, String value) {
        putString(context, KA_LOGIN_COOKIE, value);
    }
    public static String getKaLoginCookie(Context context) {
        return getString(context, KA_LOGIN_COOKIE, null);
    }



}
