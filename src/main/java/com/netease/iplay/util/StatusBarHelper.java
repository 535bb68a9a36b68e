package com.netease.iplay.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.iplay.exception.UnsupportLightModeException;

/**
 * Status bar look per screen.
 */
public class StatusBarHelper {

    /**
     * @param fullScreen   content drawn under the status bar
     * @param lightMode    dark status bar icons for a light background (API 23+)
     * @param transparent  a transparent status bar instead of the theme colour
     * @throws UnsupportLightModeException when light mode is asked for below API 23
     */
    public static void setStatusBarStyle(Activity activity, boolean fullScreen, boolean lightMode, boolean transparent)
            throws UnsupportLightModeException {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        int flags = window.getDecorView().getSystemUiVisibility();
        flags = fullScreen ? flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (lightMode) {
            window.getDecorView().setSystemUiVisibility(flags);
            throw new UnsupportLightModeException("light status bar needs API 23");
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
