package com.netease.iplay.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Follow state of games as last learnt in this run, keyed by game id and kind (mobile / PC).
 */
public class AttentionCache {

    private static final Map<String, Boolean> followed = new HashMap<>();

    private static String key(String gameId, boolean isMobileGame) {
        return (isMobileGame ? "m" : "p") + gameId;
    }

    public static synchronized void setFollowed(String gameId, boolean isMobileGame, boolean follow) {
        followed.put(key(gameId, isMobileGame), follow);
    }

    public static void remove(com.netease.iplay.entity.AttentionEntity game) {
        setFollowed(game.getId(), game.getIs_mobile_game(), false);
    }

    /**
     * What this run last set, else the given state (e.g. the server's is_follow_game).
     */
    public static synchronized boolean isFollowed(String gameId, boolean fallback) {
        for (String k : new String[]{key(gameId, true), key(gameId, false)}) {
            if (followed.containsKey(k)) {
                return followed.get(k);
            }
        }
        return fallback;
    }

    /**
     * The server's list of followed games replaces what this run learnt.
     */
    public static synchronized void saveAll(java.util.List<com.netease.iplay.entity.AttentionEntity> games) {
        followed.clear();
        for (com.netease.iplay.entity.AttentionEntity game : games) {
            setFollowed(game.getId(), game.getIs_mobile_game(), true);
        }
    }
}
