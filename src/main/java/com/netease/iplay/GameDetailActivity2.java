package com.netease.iplay;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.iplay.adapter.GameDetailCardAdapter;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.RecycleViewItemClick;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 游戏详情：the game's gifts; a gift opens its detail. Takes the game either as "GAME" (an
 * AttentionEntity holding id and is_mobile_game) or as GAME_ID with IS_MOBILE_GAME.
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
    protected RecyclerView cardList;

    private GameDetailCardAdapter adapter;

    @AfterViews
    protected void init() {
        titleText.setText(R.string.game_detail_title);
        if (game != null) {
            gameId = game.getId();
            isMobileGame = game.isIs_mobile_game();
            if (!TextUtils.isEmpty(game.getName())) {
                titleText.setText(game.getName());
            }
        }
        adapter = new GameDetailCardAdapter(this);
        adapter.setOnItemClickLitener(new RecycleViewItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(GameDetailActivity2.this, CardDetailActivity2_.class)
                        .putExtra("TERM_ID", String.valueOf(adapter.getItem(position).getId())));
            }
        });
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.setAdapter(adapter);
        loadCards();
    }

    protected void loadCards() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CardEntity> cards;
                IplayException failure = null;
                try {
                    cards = API.execute(ApiServices.getKaService().getGameCardList(gameId, isMobileGame ? "1" : "0"));
                } catch (IplayException e) {
                    cards = null;
                    failure = e;
                }
                final List<CardEntity> result = cards;
                final IplayException error = failure;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && !isFinishing()) {
                            adapter.setDatas(result);
                            adapter.notifyDataSetChanged();
                        } else if (error != null && !isFinishing()) {
                            Toast.makeText(GameDetailActivity2.this, R.string.loadError, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
