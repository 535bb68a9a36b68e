/*
 * Lists the games a logged-in user follows and lets them unfollow games in edit mode. initView
 * hides the edit button and loads the list with loadFollowedGames. That method returns early when
 * no user is logged in; otherwise it runs the request in the calling thread, stores the result in
 * games and builds a fresh AttentionAdapter. The activity, the item click listener, the adapter
 * and deleteHandler all read the same games list. An unfollow request is posted from a worker
 * thread. On code 0, deleteHandler removes the game from games and AttentionCache, refreshes the
 * list and sends a broadcast.
 */
package com.netease.iplay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.AppState;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.data.AttentionCache;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.ScaleAllImageView;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.List;

import org.json.JSONArray;

public class MyGamesActivity extends BaseActivity {
    protected BaseTextView titleText;
    protected BaseTextView editButton;
    protected ListView listView;
    protected AttentionAdapter adapter;
    protected LoadingView loadingView;
    /**
     * Shared list. It is assigned by loadFollowedGames, indexed by position in the adapter and the
     * click listener, and shrunk by deleteHandler. It is null until the first successful load.
     */
    List<AttentionEntity> games;
    /**
     * Mirrors the adapter's deleteMode. toggleEditMode flips both flags together, so they stay in
     * step.
     */
    private boolean editMode;

    protected void initView() {
        titleText.setText(getTitle());
        // The edit button stays hidden until showGames finds at least one followed game.
        editButton.setVisibility(View.GONE);
        editButton.setText("编辑");
        editButton.setTextColor(getResources().getColor(R.color.common_main_text_red));
        loadingView.setNoContentTxt("你还未关注任何游戏");
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadFollowedGames();
            }
        });
        loadFollowedGames();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes games directly, which matches the adapter because it reads rows
                // from the same list.
                AttentionEntity attention = games.get(position);
                startActivity(new Intent(MyGamesActivity.this, GameDetailActivity2_.class)
                        .putExtra("GAME", attention));
            }
        });
    }

    protected void toggleEditMode() {
        if (editMode) {
            // Leaving edit mode with an empty list keeps the button hidden, so there is no way
            // back into edit mode with nothing to delete.
            if (games.size() == 0) {
                editButton.setVisibility(View.GONE);
            }
            editMode = false;
            adapter.toggleDeleteMode();
            editButton.setText("编辑");
        } else {
            editMode = true;
            adapter.toggleDeleteMode();
            editButton.setText("完成");
        }

    }

    protected void loadFollowedGames() {
        Response event = null;
        // With no user logged in, the method returns before any request, so the loading view and
        // games are left as they were.
        if (AppState.isLoggedIn()) {
            event = Requests.user_follow_game.executeGet();
        } else {
            return;
        }
        switch (event.code) {
            case 0:
                // Assigns the field before calling showGames, because the adapter reads the field
                // and not the parameter passed in.
                games = JSONUtil.toList((JSONArray) event.info, AttentionEntity.class);
                showGames(games);
                break;
            default:
                handleError(event);
        }

    }

    protected void handleError(Response event) {
        switch (event.code) {
            case 1001:
                loadingView.showNetworkError();
                break;
            default:
                showToast(event.getMsg());
        }
    }

    protected void showGames(List<AttentionEntity> games) {
        // A new adapter is built on each load. Its deleteHandler is created here, so it runs on
        // the looper of the thread that calls showGames.
        adapter = new AttentionAdapter();
        listView.setAdapter(adapter);
        if (games == null || games.size() == 0) {
            editButton.setVisibility(View.GONE);
            // The no-content view appears one second later through a Handler bound to the calling
            // thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.showNoContent();
                }
            }, 1000);
        } else {
            editButton.setVisibility(View.VISIBLE);
            loadingView.showContent();
        }
    }

    protected void exitPage() {
        finish();
    }

    class AttentionAdapter extends BaseAdapter {
        private boolean deleteMode = false;

        @Override
        public Object getItem(int position) {
            return this.getAttention(position);
        }

        @Override
        public int getCount() {
            return games.size();
        }

        public AttentionEntity getAttention(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parentView) {
            // Each call inflates a new row instead of reusing contentView, so every row gets fresh
            // views and its own delete listener.
            contentView = View.inflate(MyGamesActivity.this, R.layout.item_my_coll_game, null);
            ScaleAllImageView gameImageView = (ScaleAllImageView) Util.get(contentView, R.id.imageView1);
            TextView gameTitleTextView = (TextView) Util.get(contentView, R.id.gameTitleText);
            TextView delTextView = (TextView) Util.get(contentView, R.id.del);
            ImageLoader.getInstance().display(games.get(position).getCover_pic_url(),
                    gameImageView, R.drawable.game_defult_pgcard);
            gameImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            gameTitleTextView.setText(games.get(position).getName());

            // Rows read deleteMode on each rebuild, and toggleDeleteMode calls
            // notifyDataSetChanged to rebuild them, so the delete button shows or hides on every
            // row at once.
            if (deleteMode) {
                delTextView.setVisibility(View.VISIBLE);
            } else {
                delTextView.setVisibility(View.GONE);
            }
            delTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The unfollow request runs off the main thread. List and view changes are
                    // handed to deleteHandler. The game is taken at the tap, while position still
                    // matches the list.
                    final AttentionEntity game = games.get(position);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Response event;
                            // Mobile games are unfollowed by "mobile_game_id" and other games by
                            // "game_id". Both requests post "type" as "2".
                            if (game.getIs_mobile_game()) {
                                event = Requests.user_follow_game.executePost("mobile_game_id", game.getId(), "type", "2");
                            } else {
                                event = Requests.user_follow_game.executePost("game_id", game.getId(), "type", "2");
                            }
                            // Any non-zero code is dropped without a message, and the row stays in
                            // the list.
                            switch (event.code) {
                                case 0:
                                    Message message = deleteHandler.obtainMessage();
                                    message.what = 0;
                                    // The entity itself travels in the message. The handler
                                    // therefore removes it with List.remove(Object), which matches
                                    // by equals and not by a position that may have shifted.
                                    message.obj = game;
                                    deleteHandler.sendMessage(message);
                                    // This local broadcast is sent whenever the request returns
                                    // code 0.
                                    LocalBroadcastManager
                                            .getInstance(getApplicationContext())
                                            .sendBroadcast(new Intent("com.netease.iplay.MY_ATTENTION_GAME_CHANGE"));
                                    break;

                                default:
                                    break;
                            }
                        }
                    }).start();
                }
            });
            return contentView;
        }

        /**
         * 切换关注页面编辑状态
         */
        public void toggleDeleteMode() {
            deleteMode = !deleteMode;
            notifyDataSetChanged();
        }

        /**
         * Handles what == 0 on the looper of the thread that built this adapter. The games null
         * check means a message that arrives before any list is loaded changes nothing.
         */
        Handler deleteHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (games != null) {

                            AttentionEntity se = (AttentionEntity) msg.obj;
                            AttentionCache.remove(se);
                            games.remove(se);
                            if (games.size() == 0) {
                                // This shows the no-content view at once but does not hide
                                // editButton. toggleEditMode hides it when the user leaves edit
                                // mode.
                                loadingView.showNoContent();
                            }
                            adapter.notifyDataSetChanged();

                            // getClass() here resolves to the anonymous Handler subclass, not to
                            // the activity.
                            Intent intent = new Intent("com.netease.iplay.EVENT_ATTENTIONCHANGES_CHANGE")
                                    .putExtra("EVENT_FROM", getClass()
                                            .getSimpleName());
                            // This is a system-wide broadcast, separate from the local broadcast
                            // the worker thread has already sent.
                            MyGamesActivity.this.sendBroadcast(intent);
                        }
                        break;

                    default:
                        break;
                }

            }

            ;
        };
    }
}
