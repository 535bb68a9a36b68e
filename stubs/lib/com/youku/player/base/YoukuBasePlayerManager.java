package com.youku.player.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.youku.player.plugin.PluginOverlay;
import com.youku.player.ui.interf.IMediaPlayerDelegate;

/**
 * Stand-in of the Youku player (a device-like renderer): runs one player with the host's
 * lifecycle. Landscape puts it in full screen, back (or portrait) takes it back to small screen;
 * the host hears both. Stopping the host pauses it, destroying it releases it.
 */
public abstract class YoukuBasePlayerManager {
    protected final Activity activity;
    private final IMediaPlayerDelegate delegate = new IMediaPlayerDelegate();
    private YoukuPlayerView view;
    private PluginOverlay smallScreenPlugin;
    private boolean callSuperKeyDown;

    public YoukuBasePlayerManager(Activity activity) {
        this.activity = activity;
    }

    public abstract void setPadHorizontalLayout();

    public abstract void onInitializationSuccess(YoukuPlayer player);

    public abstract void onFullscreenListener();

    public abstract void onSmallscreenListener();

    public Activity getBaseActivity() {
        return activity;
    }

    public IMediaPlayerDelegate getMediaPlayerDelegate() {
        return delegate;
    }

    void attach(YoukuPlayerView playerView) {
        view = playerView;
        delegate.setOnChange(new Runnable() {
            @Override
            public void run() {
                showState();
            }
        });
        showState();
    }

    public void setmPluginSmallScreenPlay(PluginOverlay plugin) {
        smallScreenPlugin = plugin;
    }

    /** Lays the small-screen controls over the player. */
    public void addPlugins() {
        if (view != null && smallScreenPlugin != null && smallScreenPlugin.getParent() == null) {
            view.addView(smallScreenPlugin);
        }
    }

    public void onBackPressed() {
        if (delegate.isFullScreen) {
            setFullScreen(false);
        }
    }

    /** Back in full screen goes to small screen; other keys are left to the host. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        callSuperKeyDown = !(keyCode == KeyEvent.KEYCODE_BACK && delegate.isFullScreen);
        if (!callSuperKeyDown) {
            setFullScreen(false);
        }
        return !callSuperKeyDown;
    }

    public boolean shouldCallSuperKeyDown() {
        return callSuperKeyDown;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void setFullScreen(boolean full) {
        if (delegate.isFullScreen == full) {
            return;
        }
        delegate.isFullScreen = full;
        if (view != null) {
            view.setFullScreen(full);
        }
        if (full) {
            onFullscreenListener();
        } else {
            onSmallscreenListener();
        }
    }

    private void showState() {
        if (view == null) {
            return;
        }
        if (delegate.videoId == null) {
            view.surface.setText("");
        } else {
            view.surface.setText((delegate.isPause ? "已暂停 " : "正在播放 ") + delegate.videoId);
        }
    }

    public void onCreate() {
    }

    public void onLowMemory() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
        delegate.pause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        delegate.release();
    }
}
