package com.netease.iplay;

import android.widget.TextView;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.AttentionEntity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 游戏详情. Takes the game either as "GAME" (an AttentionEntity holding id and is_mobile_game) or
 * as GAME_ID with IS_MOBILE_GAME.
 */
@EActivity(R.layout.activity_game_detail2)
public class GameDetailActivity2 extends BaseActivity {

    @Extra("GAME")
    protected AttentionEntity game;
    @Extra("GAME_ID")
    protected String gameId;
    @Extra("IS_MOBILE_GAME")
    protected boolean isMobileGame;

    @ViewById
    protected TextView titleText;
    @ViewById
    protected TextView contentText;

    @AfterViews
    protected void init() {
        if (game != null) {
            gameId = game.getId();
            isMobileGame = game.isIs_mobile_game();
        }
        titleText.setText(R.string.game_detail_title);
        contentText.setText(getString(isMobileGame ? R.string.game_detail_mobile_id : R.string.game_detail_pc_id, gameId));
    }
}
