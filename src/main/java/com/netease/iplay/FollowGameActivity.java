package com.netease.iplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.iplay.base.BaseActivity;

/**
 * 关注游戏: the game zones to follow, opened from the followed news tab's "more".
 */
public class FollowGameActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, FollowGameActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.follow_game_title);
        TextView titleText = new TextView(this);
        titleText.setText(R.string.follow_game_title);
        setContentView(titleText);
    }
}
