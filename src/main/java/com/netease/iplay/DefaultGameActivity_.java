package com.netease.iplay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.data.AttentionCache;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.task.FollowGameTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多游戏：礼包列表里的游戏，每个一个关注按钮；从关注游戏的礼包页打开（没有关注的游戏，或关注的游戏没有礼包时）。
 * 关注经 FollowGameTask，它的广播让礼包页重新加载。
 */
public class DefaultGameActivity_ extends BaseActivity {

    private ArrayAdapter<AttentionEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_game);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<AttentionEntity>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getContext(), R.layout.item_default_game, null);
                }
                final AttentionEntity game = getItem(position);
                final boolean followed = AttentionCache.isFollowed(game.getId(), false);
                ((TextView) convertView.findViewById(R.id.gameTitleText)).setText(game.getName());
                TextView follow = (TextView) convertView.findViewById(R.id.followBtn);
                follow.setText(followed ? R.string.game_followed : R.string.game_follow);
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new FollowGameTask(DefaultGameActivity_.this, game, !followed) {
                            @Override
                            protected void onPostExecute(Object result) {
                                Response response = (Response) result;
                                if (response.code != 0) {
                                    showToast(response.getMsg());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }.execute();
                    }
                });
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                return Requests.card_list.executeGet("page", 1);
            }

            @Override
            protected void onPostExecute(Response response) {
                if (response.code != 0) {
                    showToast(response.getMsg());
                    return;
                }
                // one row per game, in the order of its first gift
                Map<String, AttentionEntity> games = new LinkedHashMap<>();
                JSONArray cards = (JSONArray) response.info;
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject game = cards.optJSONObject(i).optJSONObject("game");
                    if (game != null) {
                        AttentionEntity entity = JSONUtil.toBean(game, AttentionEntity.class);
                        games.put((entity.getIs_mobile_game() ? "m" : "p") + entity.getId(), entity);
                    }
                }
                List<AttentionEntity> list = new ArrayList<>(games.values());
                adapter.addAll(list);
            }
        }.execute();
    }
}
