package com.youku.player;

import com.youku.player.base.YoukuBasePlayerManager;

/** Stand-in of the Youku player (a device-like renderer): switches a player's quality. */
public class ApiManager {
    private static final ApiManager instance = new ApiManager();

    public static ApiManager getInstance() {
        return instance;
    }

    public void changeVideoQuality(VideoQuality quality, YoukuBasePlayerManager manager) {
        manager.getMediaPlayerDelegate().quality = quality;
    }
}
