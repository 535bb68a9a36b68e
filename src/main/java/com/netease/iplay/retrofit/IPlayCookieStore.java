/*
 * Keeps the app's HTTP cookies in memory and mirrors them as a JSON array in a private
 * SharedPreferences file, so they survive restarts. getInstance creates the single instance lazily
 * and runs load() once: it imports legacy cookies for old installs, reads the saved array, then
 * writes the merged set back. Every cookie sits in one list under the null key, whatever URI it
 * came with. Lookups filter that list by host and append a fixed set of device cookies. Each add
 * records its time, so a relative max-age can be saved as an absolute expiry and turned back into
 * remaining seconds on load.
 */
package com.netease.iplay.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.iplay.common.Logger;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.preferMgr.PreferencesCookieStore;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persistent cookie store backed by shared preferences.
 * <p/>
 * Note: This implementation is thread safe.
 */
public class IPlayCookieStore implements CookieStore {
    /**
     * flush() clears this whole preference file before writing its single "cookies" key.
     */
    private static final String DEFAULT_PREFERENCE_NAME = "iplay_cookie_storage";
    private static volatile IPlayCookieStore mInstance = null;
    private Context mContext;
    /**
     * addCookie only ever uses the null key, so this holds at most one list, ordered by when each
     * cookie was last added.
     */
    private final Map<URI, List<HttpCookie>> map = new HashMap<>();
    /**
     * Add time in milliseconds per cookie; cookieToJSONObject adds it to maxAge to get an absolute
     * expiry.
     */
    private final Map<HttpCookie, Long> mCookieMaxAgeFrom = new HashMap<>();
    private String mPreferenceName;

    // 已废弃的版本，记录的版本比这版本低时，需要处理旧的cookie。
    private static final int COOKIE_OLD_DEPRECATED_VERSION = 10308;

    private IPlayCookieStore() {

        mContext = MyApplication.getInstance().getApplicationContext();
        mPreferenceName = DEFAULT_PREFERENCE_NAME;
    }

    public static synchronized IPlayCookieStore getInstance() {
        // load() comes back here through PreferencesCookieStore.loadCookie and gets this instance;
        // other threads wait for the lock until the load is done.
        if (null == mInstance) {
            // The instance is assigned before load() so the re-entrant call described above finds
            // it instead of building a second store.
            mInstance = new IPlayCookieStore();
            mInstance.load();
        }
        return mInstance;
    }

    private List<HttpCookie> appendCookieList = null;

    /**
     * Built on first use and reused afterwards: six device cookies that are never put in the map
     * or written to disk, but are appended to every get and getCookies result.
     */
    private List<HttpCookie> getAppendCookieList() {
        if (appendCookieList == null) {

            HttpCookie cookie_deviceId = new HttpCookie("deviceId", ShUtil.getDeviceID());
            HttpCookie cookie_appVer = new HttpCookie("appver", ShUtil.getAppVersion(MyApplication.getInstance()));
            HttpCookie cookie_os = new HttpCookie("os", "android");
            HttpCookie cookie_osVer = new HttpCookie("osver", ShUtil.getOSVersion());
            HttpCookie cookie_mobileName = new HttpCookie("mobileName", ShUtil.getMobileName());
            HttpCookie cookie_resolution = new HttpCookie("resolution", ShUtil.getScreenResolution());
            appendCookieList = new ArrayList<>();
            appendCookieList.add(cookie_deviceId);
            appendCookieList.add(cookie_appVer);
            appendCookieList.add(cookie_os);
            appendCookieList.add(cookie_osVer);
            appendCookieList.add(cookie_mobileName);
            appendCookieList.add(cookie_resolution);

        }
        return appendCookieList;
    }

    /**
     * Installs whose recorded version is below COOKIE_OLD_DEPRECATED_VERSION import legacy cookies
     * first; the recorded version is then raised to the current one, so that import is skipped on
     * later starts once the current version is high enough.
     */
    private void load() {
        //  Load any previously stored cookies into the store
        Logger.i("CookieStore loading");
        int recordAppVersion = IplayPrefHelper.getAppVersion(mContext);
        if (recordAppVersion < COOKIE_OLD_DEPRECATED_VERSION){
            // 处理旧版本的Cookie
            PreferencesCookieStore.loadCookie(mContext);
        }

        int curAppVersion = ShUtil.versionToInt(ShUtil.getAppVersion(mContext));
        Logger.e("curAppVersion is " + curAppVersion);
        if (recordAppVersion < curAppVersion){//record app version
            IplayPrefHelper.setAppVersion(mContext, curAppVersion);
        }
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
        try {
            // A missing key reads as an empty array. Entries are added with needFlush false, so
            // the file is written once by the flush() below, which also saves the legacy cookies;
            // after a malformed string, that flush replaces it with what is in memory.
            JSONArray jsonArray = new JSONArray(sp.getString("cookies", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                add(null, getCookieFromString(jsonArray.getString(i)), false);

            }
        } catch (JSONException e) {
            Logger.e("Malformed cookie storage string. nothing loaded.");
        }
        flush();
    }

    /**
     * The uri argument is ignored. A cookie whose domain is exactly ka.play.example is also stored
     * as a clone with domain i.play.example, so hosts under both domains receive it.
     */
    public synchronized void add(URI uri, HttpCookie cookie, boolean needFlush) {
        // Save cookie into local store
        Logger.i("IPlayCookieStore addCookie " + cookie.toString());

        if (cookie == null)
            throw new NullPointerException("cookie == null");
        addCookie(cookie);
        if (cookie.getDomain().equals("ka.play.example")) {
            HttpCookie comment_copy = (HttpCookie) cookie.clone();
            comment_copy.setDomain("i.play.example");
            addCookie(comment_copy);
            HttpCookie iwc_copy = (HttpCookie) cookie.clone();
            iwc_copy.setDomain("ka.play.example");
            addCookie(iwc_copy);
        }
        if (needFlush) {
            flush();
        }
    }

    /*
    * uri 不参与存储，所有cookie统一存放在 null 键下
    */

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        add(uri, cookie, true);
    }

    /**
     * HttpCookie equality uses name, domain and path, so a cookie matching on all three replaces
     * the old entry instead of duplicating it, and its add time restarts.
     */
    private void addCookie(HttpCookie cookie) {
        List<HttpCookie> cookies = map.get(null);
        if (cookies == null) {
            cookies = new ArrayList<>();
            map.put(null, cookies);
        } else {
            cookies.remove(cookie);
        }
        cookies.add(cookie);
        mCookieMaxAgeFrom.put(cookie, System.currentTimeMillis());
    }

    /**
     * A cookie that fails to convert is left out of the file but stays in memory; commit() writes
     * synchronously.
     */
    private void flush() {
        JSONArray jsonArray = new JSONArray();
        // Collect the JSONified cookies and flush to disk
        List<HttpCookie> cookies = map.get(null);
        if (cookies != null) {
            for (HttpCookie cookie : cookies) {
                try {
                    jsonArray.put(cookieToJSONObject(cookie));
                } catch (JSONException e) {
                    Logger.w("Discarded unjsonizable cookie. name='" + cookie.getName() + "'");
                }
            }
        }
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("cookies", jsonArray.toString());
        editor.commit();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        if (uri == null) {
            throw new NullPointerException("uri == null");
        }

        List<HttpCookie> result = new ArrayList<HttpCookie>();
        List<HttpCookie> allCookies = map.get(null);
        if (allCookies != null) {
            // Expired cookies leave memory here but stay on disk until the next flush. A cookie
            // matches when HttpCookie.domainMatches accepts its domain for the URI host, e.g.
            // domain .play.example for host ka.play.example.
            for (Iterator<HttpCookie> i = allCookies.iterator(); i.hasNext(); ) {
                HttpCookie cookie = i.next();
                if (cookie.hasExpired()) {
                    i.remove();
                } else if (uri == null) {
                    result.add(cookie);
                } else if (HttpCookie.domainMatches(cookie.getDomain(), uri.getHost())) {
                    result.add(cookie);
                }
            }
        }

        result.addAll(getAppendCookieList());

        return Collections.unmodifiableList(result);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        for (List<HttpCookie> list : map.values()) {
            for (Iterator<HttpCookie> i = list.iterator(); i.hasNext(); ) {
                HttpCookie cookie = i.next();
                if (cookie.hasExpired()) {
                    i.remove();
                } else if (!result.contains(cookie)) {
                    result.add(cookie);
                }
            }
        }

        result.addAll(getAppendCookieList());

        return Collections.unmodifiableList(result);
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<URI>(map.keySet());
        result.remove(null); // Remove any entry for cookies without associated URI
        return Collections.unmodifiableList(result);
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie == null");
        }

        List<HttpCookie> cookies = map.get(null);
        boolean result = false;
        if (cookies != null) {
            result = cookies.remove(cookie);
        }
        flush();
        return result;
    }

    @Override
    public synchronized boolean removeAll() {
        // True whenever the list exists, even if it is empty.
        boolean hadCookies = !map.isEmpty();
        map.clear();
        flush();
        return hadCookies;
    }

    /**
     * The stored maxAge is an absolute expiry in milliseconds, which is turned back into remaining
     * seconds: an expiry of 4,600,000 read at 2,000,000 gives 2,600 s. An expiry already past
     * clamps to 0, which HttpCookie treats as expired. With no maxAge stored, the cookie gets -1
     * and never expires.
     */
    private HttpCookie getCookieFromString(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        HttpCookie cookie = new HttpCookie(
                jsonObject.getString("name"),
                jsonObject.getString("value"));
        cookie.setComment(jsonObject.optString("comment", null));
        cookie.setDomain(jsonObject.optString("domain", null));
        if (jsonObject.has("maxAge")) {
            cookie.setMaxAge(Math.max(0L, (jsonObject.getLong("maxAge") - System.currentTimeMillis()) / 1000L));
        } else {
            cookie.setMaxAge(-1);
        }
        cookie.setPath(jsonObject.optString("path"));
        cookie.setSecure(jsonObject.optBoolean("secure"));
        cookie.setVersion(jsonObject.optInt("version"));
        return cookie;
    }

    private JSONObject cookieToJSONObject(HttpCookie cookie) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("name", cookie.getName());
        jsonObject.put("value", cookie.getValue());
        jsonObject.put("comment", cookie.getComment());
        jsonObject.put("domain", cookie.getDomain());
        // A maxAge of -1 is omitted so it reloads as -1; e.g. 3,600 s added at 1,000,000 ms is
        // saved as 4,600,000.
        if (cookie.getMaxAge() != -1) {
            jsonObject.put("maxAge", cookie.getMaxAge() * 1000 + mCookieMaxAgeFrom.get(cookie));
        }
        jsonObject.put("path", cookie.getPath());
        jsonObject.put("secure", cookie.getSecure());
        jsonObject.put("version", cookie.getVersion());
        return jsonObject;
    }

}
