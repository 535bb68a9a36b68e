package com.netease.iplay.preferMgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.iplay.retrofit.IPlayCookieStore;

import java.net.HttpCookie;
import java.util.Map;

/**
 * The cookie store of older versions: name to value in the preferences file "CookiePrefsFile".
 * loadCookie moves what it holds into IPlayCookieStore and empties it.
 */
public class PreferencesCookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    public static void loadCookie(Context context) {
        SharedPreferences sp = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getValue() != null) {
                IPlayCookieStore.getInstance().add(null, new HttpCookie(entry.getKey(), entry.getValue().toString()), false);
            }
        }
        sp.edit().clear().commit();
    }
}
