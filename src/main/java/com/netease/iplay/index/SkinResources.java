package com.netease.iplay.index;

import android.content.res.Resources;

/**
 * Resources of the home screen, through which skin images are looked up. With no skin
 * installed, every lookup is the app's own resource.
 */
public class SkinResources extends Resources {

    public SkinResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }
}
