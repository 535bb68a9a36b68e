package com.netease.iplay.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.netease.iplay.api.Response;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.data.AttentionCache;
import com.netease.iplay.entity.AttentionEntity;

/**
 * Follows (follow = true) or unfollows a game; the result is the api.Response (code 2001 when the
 * limit of 10 followed games is reached). Callers handle it in onPostExecute.
 */
public class FollowGameTask extends AsyncTask<Void, Void, Object> {

    protected final Context context;
    protected final AttentionEntity game;
    protected final boolean wasFollowed;

    public FollowGameTask(Context context, AttentionEntity game, boolean follow) {
        this.context = context.getApplicationContext();
        this.game = game;
        this.wasFollowed = follow;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String type = wasFollowed ? "1" : "2";
        Response response = Requests.user_follow_game.executePost(
                game.getIs_mobile_game() ? "mobile_game_id" : "game_id", game.getId(), "type", type);
        if (response.code == -103 && "最多只能关注10个游戏".equals(response.info)) {
            response.code = Response.LOCAL_INFO_CARD_MAX;
        }
        if (response.code == 0) {
            AttentionCache.setFollowed(game.getId(), game.getIs_mobile_game(), wasFollowed);
            context.sendBroadcast(new Intent("com.netease.iplay.EVENT_ATTENTIONCHANGES_CHANGE"));
        }
        return response;
    }
}
