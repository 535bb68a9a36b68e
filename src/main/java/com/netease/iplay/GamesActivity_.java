package com.netease.iplay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.netease.iplay.adapter.GamesAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.dao.AttentionDao;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.GameListEntity;
import com.netease.iplay.leaf.lib.util.JSONUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * All games to follow, as GamesAdapter groups them; opened by the followed-games news column's add
 * button. A game's button follows or unfollows it through the adapter's SaveAttentionTask, which
 * keeps the local followed list that the column reads.
 */
public class GamesActivity_ extends BaseActivity {

    private GamesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new GamesAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        new AsyncTask<Void, Void, Response>() {
            private GameListEntity games;
            private final List<AttentionEntity> attentions = new ArrayList<>();

            @Override
            protected Response doInBackground(Void... params) {
                Response response = Requests.game_list.executeGet();
                if (response.code == 0) {
                    games = JSONUtil.toBean((JSONObject) response.info, GameListEntity.class);
                    // the adapter tells followed games by instance: take them from the list itself
                    for (List<AttentionEntity> group : new List[]{games.getSpecial_zone_games(),
                            games.getNtes_games(), games.getChosen_games()}) {
                        for (AttentionEntity game : group == null ? new ArrayList<AttentionEntity>() : group) {
                            if (AttentionDao.isAttention(game.getId(), game.getIs_mobile_game())) {
                                attentions.add(game);
                            }
                        }
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(Response response) {
                if (response.code != 0) {
                    showToast(response.getMsg());
                    return;
                }
                adapter.setDatas(games, attentions);
            }
        }.execute();
    }
}
