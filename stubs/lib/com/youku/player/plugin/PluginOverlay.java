package com.youku.player.plugin;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in of the Youku player (a device-like renderer): controls laid over the player view. */
public class PluginOverlay extends FrameLayout {
    public PluginOverlay(Context context) {
        super(context);
    }
}
