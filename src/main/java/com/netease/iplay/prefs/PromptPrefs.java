package com.netease.iplay.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.iplay.common.MyApplication;

/**
 * One-time prompts: the followed tab's first load (which resets the recommended topics) and the
 * news tab's guide picture pointing at the followed tab.
 */
public class PromptPrefs {

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("prompt", Context.MODE_PRIVATE);
    }

    public static boolean isPromptShown() {
        return prefs().getBoolean("FOCUS_PROMPT_SHOWN", false);
    }

    public static void markPromptShown() {
        prefs().edit().putBoolean("FOCUS_PROMPT_SHOWN", true).apply();
    }

    public static boolean isNewsPromptShown() {
        return prefs().getBoolean("NEWS_PROMPT_SHOWN", false);
    }

    public static void setNewsPromptShown() {
        prefs().edit().putBoolean("NEWS_PROMPT_SHOWN", true).apply();
    }
}
