package com.youku.player.ui.interf;

import com.youku.player.VideoQuality;

/**
 * Stand-in of the Youku player (a device-like renderer): the playback state of one player, which
 * its view shows. Nothing is decoded; playing only moves the position on with the clock.
 */
public class IMediaPlayerDelegate {
    public boolean isFullScreen;
    public boolean isADShowing;
    public boolean isPause;
    public VideoQuality quality = VideoQuality.STANDARD;
    /** The video being played; null before playVideo and after release. */
    public String videoId;
    private long playedMillis;
    private long resumedAt;
    private Runnable onChange;

    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public void play(String vid) {
        videoId = vid;
        playedMillis = 0;
        isPause = true;
        start();
    }

    public void start() {
        if (videoId == null || !isPause) {
            return;
        }
        isPause = false;
        resumedAt = System.currentTimeMillis();
        changed();
    }

    public void pause() {
        if (videoId == null || isPause) {
            return;
        }
        playedMillis = getCurrentPosition();
        isPause = true;
        changed();
    }

    public void release() {
        pause();
        videoId = null;
        changed();
    }

    public boolean isPlaying() {
        return videoId != null && !isPause;
    }

    /** Milliseconds played. */
    public long getCurrentPosition() {
        return isPlaying() ? playedMillis + System.currentTimeMillis() - resumedAt : playedMillis;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
