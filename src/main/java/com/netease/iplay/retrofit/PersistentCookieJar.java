/*
 * An OkHttp CookieJar that keeps cookies in memory, keyed by domain, and saves the whole map as
 * one Gson JSON string in SharedPreferences. The single instance is built on the first getInstance
 * call: it loads the saved map, or, when nothing parses, imports the older JSON-array store once,
 * then writes the result back. Responses add cookies through saveCookie, which replaces entries
 * with the same name and saves after each one. Requests read cookies by exact host, dropping
 * expired ones, and always get freshly built device cookies appended. After construction, changes
 * to the map happen under the instance lock.
 */
package com.netease.iplay.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.DeviceInfo;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.constants.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * cookie缓存类
 * 兼容旧版本的cookie存储，会读取旧版本保存的cookie
 */
public class PersistentCookieJar implements CookieJar {

    /**
     * Key to list of cookies; within one list a newer cookie replaces an earlier one with the same
     * name(). Writes go through the synchronized methods.
     */
    private volatile Map<String, List<Cookie>> cookieStore;
    /**
     * volatile makes the second thread in getInstance see a fully loaded jar, because the field is
     * assigned only after loadFromPrefs returns.
     */
    private static volatile PersistentCookieJar instance;
    /**
     * Set only in loadFromPrefs, and saveToPrefs needs it, so loading must come before any save;
     * getInstance ensures this.
     */
    private Gson gson;

    public static PersistentCookieJar getInstance() {
        if (instance == null) {
            synchronized (PersistentCookieJar.class) {
                if (instance == null) {
                    PersistentCookieJar jar = new PersistentCookieJar();
                    // Loading happens before instance is published, so no caller can use a jar
                    // whose cookieStore is still null.
                    jar.loadFromPrefs();
                    instance = jar;
                }
            }
        }
        return instance;
    }

    private PersistentCookieJar() {
    }

    private void loadFromPrefs() {
        gson = new Gson();
        //先从自己的所有cookie中读取
        SharedPreferences prefs = MyApplication.getContext().getSharedPreferences("iplay_cookie_jar", Context.MODE_PRIVATE);
        // The whole map is read from the "cookiesMap" key; if parsing yields null, the legacy
        // import runs.
        cookieStore = gson.fromJson(prefs.getString("cookiesMap", ""), new TypeToken<Map<String, List<Cookie>>>() {
        }.getType());

        if (cookieStore == null) {
            cookieStore = new HashMap<>();

            loadLegacyCookies();
        }

        // Writing right away moves imported legacy cookies into the new key, so a later start
        // parses a map and does not import again.
        saveToPrefs();
    }

    private void loadLegacyCookies() {
        //从旧版本的pref中读取cookie
        SharedPreferences oldPrefs = MyApplication.getContext()
                .getSharedPreferences("iplay_cookie_storage", Context.MODE_PRIVATE);
        try {
            // Missing old data defaults to "[]", so the loop does not run. A malformed entry (or
            // one without a domain) ends the import there; cookies already added are kept.
            JSONArray cookieStoreArray = new JSONArray(oldPrefs.getString("cookies", "[]"));
            for (int i = 0; i < cookieStoreArray.length(); i++) {
                String cookie = cookieStoreArray.getString(i);
                Cookie parsedCookie = parseLegacyCookie(cookie);
                // Passing false skips a write per cookie; the one write for the whole import is
                // the saveToPrefs call in loadFromPrefs.
                saveCookie(parsedCookie, false);
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties every domain, subdomain copies included, and saves the empty map as "{}", which
     * parses back to an empty map rather than null, so clearing never triggers the legacy import.
     */
    public synchronized void clearCookies() {
        if (cookieStore != null) {
            cookieStore.clear();
            saveToPrefs();
        }
    }

    /**
     * A null cookie throws. When domain() equals COOKIE_DOMAIN, copies for both subdomains are stored
     * as well.
     */
    public synchronized void saveCookie(Cookie cookie, boolean saveToPref) {
        if (cookie == null) {
            throw new NullPointerException("cookie == null");
        }
        addCookie(cookie);
        // Only an exact domain match adds the copies, giving three entries (main domain plus both
        // subdomains); this lets loadForRequest's exact-host lookup find the cookie on those
        // hosts.
        if (cookie.domain().equals(AppConfig.COOKIE_DOMAIN)) {
            addCookie(withDomain(cookie, AppConfig.COOKIE_SUBDOMAIN_1));
            addCookie(withDomain(cookie, AppConfig.COOKIE_SUBDOMAIN_2));
        }

        if (saveToPref) {
            saveToPrefs();
        }
    }

    /**
     * Null is ignored. A list holds at most one cookie per name() value; the newcomer goes to the
     * end.
     */
    private void addCookie(Cookie cookie) {
        if (cookie != null) {
            String domain = cookie.domain();
            // The list key is the cookie's own domain(), not the request URL.
            List<Cookie> cookies = cookieStore.get(domain);
            if (cookies == null) {
                cookies = new ArrayList<>();
                cookieStore.put(domain, cookies);
            }
            // Only the first same-name entry is removed, then the new cookie is appended, so [a,
            // b] plus a new b gives [a, b'], and plus a new a gives [b, a'].
            for (int i = 0; i < cookies.size(); i++) {
                Cookie c = cookies.get(i);
                if (c.name().equals(cookie.name())) {
                    cookies.remove(i);
                    break;
                }
            }
            cookies.add(cookie);
        }
    }

    private Cookie withDomain(Cookie cookie, String domain) {
        // Copies name, value, expiry, path and the secure flag onto the new domain; no other
        // attribute is set on the copy.
        Cookie.Builder builder = new Cookie.Builder();
        builder.name(cookie.name());
        builder.value(cookie.value());
        builder.domain(domain);
        builder.expiresAt(cookie.expiresAt());
        builder.path(cookie.path());
        if (cookie.secure()) {
            builder.secure();
        }
        return builder.build();
    }

    private void saveToPrefs() {
        if (cookieStore != null) {
            // The whole map is serialized on every save, so each write grows with the number of
            // stored cookies.
            String cookiesStr = gson.toJson(cookieStore, new TypeToken<Map<String, List<Cookie>>>() {
            }.getType());
            SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences("iplay_cookie_jar", Context.MODE_PRIVATE).edit();
            // clear() before put leaves "cookiesMap" as the file's only key; commit writes
            // synchronously on the calling thread, which for saveFromResponse is an OkHttp thread.
            editor.clear();
            editor.putString("cookiesMap", cookiesStr);
            editor.commit();
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (cookies == null || cookies.size() == 0) {
            return;
        }

        for (Cookie item : cookies) {
            // Each cookie triggers its own full save, so a response setting three cookies writes
            // the file three times.
            saveCookie(item, true);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();

        // The lookup uses the exact host, so cookies stored under a parent domain match only hosts
        // that equal that key.
        String host = url.host();

        // Only unexpired cookies under the exact key are copied, under the lock, so the returned
        // list is independent of later changes to the store; expired ones are removed from it.
        // Legacy cookies imported without maxAge carry Long.MIN_VALUE and are kept, as before.
        synchronized (this) {
            if (cookieStore.containsKey(host)) {
                List<Cookie> cookies = cookieStore.get(host);
                long now = System.currentTimeMillis();
                for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                    Cookie cookie = it.next();
                    if (cookie.expiresAt() < now && cookie.expiresAt() != Long.MIN_VALUE) {
                        it.remove();
                    } else {
                        result.add(cookie);
                    }
                }
            }
        }

        // Default cookies are built fresh for every request and appended after stored ones; a
        // stored cookie with the same name() is not removed, so both are sent.
        List<Cookie> defaultCookies = defaultCookies(host);
        result.addAll(defaultCookies);

        return result;
    }

    private Cookie createCookie(String key, String value, String domain) {
        try {
            // Values are URL-encoded as UTF-8, so "a b" is sent as "a+b"; if the encoding throws,
            // the exception is only printed and the raw value is used.
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new Cookie.Builder()
                .name(key)
                .value(value)
                .domain(domain)
                .build();
    }

    private List<Cookie> defaultCookies(String domain) {
        // The six device cookies are always built; the channel cookie is added as a seventh only
        // when BaseActivity.channel is non-empty. All of them use the request host as their
        // domain.
        List<Cookie> cookies = new ArrayList<>();

        Cookie cookie1 = createCookie("deviceId", DeviceInfo.getDeviceId(), domain);
        Cookie cookie2 = createCookie("appver", DeviceInfo.getAppVersion(MyApplication.getContext()), domain);
        Cookie cookie3 = createCookie("os", "android", domain);
        Cookie cookie4 = createCookie("osver", DeviceInfo.getOsVersion(), domain);
        Cookie cookie5 = createCookie("mobileName", DeviceInfo.getMobileName(), domain);
        Cookie cookie6 = createCookie("resolution", DeviceInfo.getResolution(), domain);

        Cookie cookie7 = null;

        if (!TextUtils.isEmpty(BaseActivity.channel)) {
            cookie7 = createCookie("channel", BaseActivity.channel, domain);
        }

        cookies.add(cookie1);
        cookies.add(cookie2);
        cookies.add(cookie3);
        cookies.add(cookie4);
        cookies.add(cookie5);
        cookies.add(cookie6);

        if (cookie7 != null) {
            cookies.add(cookie7);
        }

        return cookies;
    }

    private Cookie parseLegacyCookie(String cookieStr) throws JSONException {
        // name and value are required, and getString throws JSONException when either is missing.
        // domain and path fall back to empty strings through optString. maxAge is stored as the
        // expiry unchanged, and a missing maxAge becomes Long.MIN_VALUE, which loadForRequest
        // never treats as expired.
        JSONObject json = new JSONObject(cookieStr);
        Cookie.Builder builder = new Cookie.Builder();

        builder.name(json.getString("name"));
        builder.value(json.getString("value"));
        builder.domain(json.optString("domain"));

        if (json.has("maxAge")) {
            builder.expiresAt(json.getLong("maxAge"));
        } else {
            builder.expiresAt(Long.MIN_VALUE);
        }
        builder.path(json.optString("path"));

        if (json.optBoolean("secure", false)) {
            builder.secure();
        }

        return builder.build();
    }
}
