package com.youku.player.base;

import com.youku.player.ui.interf.IMediaPlayerDelegate;

/** Stand-in of the Youku player (a device-like renderer): plays a video by its id. */
public class YoukuPlayer {
    private final IMediaPlayerDelegate delegate;

    YoukuPlayer(IMediaPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    public void playVideo(String vid) {
        delegate.play(vid);
    }
}
