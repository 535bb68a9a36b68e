package com.youku.player.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in of the Youku player (a device-like renderer): the player's screen. A black surface
 * shows the playback state in words, under the manager's controls; it takes the small- or
 * full-screen layout params as the manager switches.
 */
public class YoukuPlayerView extends FrameLayout {
    final TextView surface;
    private ViewGroup.LayoutParams smallParams;
    private ViewGroup.LayoutParams fullParams;

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new TextView(context);
        surface.setBackgroundColor(Color.BLACK);
        surface.setTextColor(Color.WHITE);
        surface.setGravity(Gravity.CENTER);
        surface.setMinHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSmallScreenLayoutParams(ViewGroup.LayoutParams params) {
        smallParams = params;
    }

    public void setFullScreenLayoutParams(ViewGroup.LayoutParams params) {
        fullParams = params;
    }

    /** Binds the manager; the player is ready once the view is set up (next main-loop turn). */
    public void initialize(final YoukuBasePlayerManager manager) {
        manager.attach(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                manager.onInitializationSuccess(new YoukuPlayer(manager.getMediaPlayerDelegate()));
            }
        });
    }

    void setFullScreen(boolean full) {
        ViewGroup.LayoutParams params = full ? fullParams : smallParams;
        if (params != null) {
            setLayoutParams(params);
        }
    }
}
