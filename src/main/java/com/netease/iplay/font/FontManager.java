package com.netease.iplay.font;

import android.graphics.Typeface;

/**
 * Holds the app's text font. Font id 0 is the system font, which has no font name.
 */
public class FontManager {

    public static final int FONT_SYSTEM = 0;

    private static FontManager sInstance;

    private int currentFontId = FONT_SYSTEM;

    public static synchronized FontManager getInstance() {
        if (sInstance == null) {
            sInstance = new FontManager();
        }
        return sInstance;
    }

    /**
     * The typeface text views draw with.
     */
    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public int getCurrentFontId() {
        return currentFontId;
    }

    /**
     * Name of the font with this id, or null for the system font.
     */
    public String getFontName(int fontId) {
        return null;
    }
}
