/*
 * Lets the user pick one favourite game out of their followed games by dragging it from a grid
 * onto a drop area. loadGames runs in the background: it fetches the followed list and stores it
 * through AttentionDao. It then fetches the current favourite and takes it out of that list before
 * showGames fills the grid on the UI thread. Drag callbacks from the grid run the animations, and
 * a finished drop hands the chosen game to saveState in the background. saveState swaps it with
 * the previous favourite, refreshes the grid, posts the choice to the server and, on success,
 * stores it locally and broadcasts the change. The attentions list and myLove are read and changed
 * on both the background and the UI thread.
 */
package com.netease.iplay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.adapter.MyLoveGameAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.dao.AttentionDao;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.MyLoveDragGrid;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_my_love)
public class MyLoveActivity extends BaseActivity {

    @ViewById
    protected MyLoveDragGrid gridView;
    @ViewById
    protected View loadingView;
    @ViewById
    protected View tryAgainView;
    @ViewById
    protected View aboveView;
    @ViewById
    protected TextView titleText;

    @ViewById
    protected View myLoveRing;
    @ViewById
    protected ImageView myLoveGame;
    @ViewById
    protected TextView nameText;
    @ViewById
    protected View infoText;
    @ViewById
    protected View dropArea;
    @ViewById
    protected View dropBg;

    @AnimationRes
    protected Animation my_love;
    @AnimationRes
    protected Animation my_love_slide_show;
    @AnimationRes
    protected Animation my_love_fadeout;
    @AnimationRes
    protected Animation my_love_alpha;

    private MyLoveGameAdapter adapter;
    /**
     * Followed games without the current favourite; this is the grid's data.
     */
    private List<AttentionEntity> attentions;
    /**
     * Current favourite game, or null when none is set.
     */
    private AttentionEntity myLove;

    @AfterViews
    protected void init() {
        titleText.setText(getTitle());
        // Kept hidden until showGames has filled the adapter.
        gridView.setVisibility(View.GONE);
        gridView.setView(dropBg);
        gridView.setOnDragDropListener(new MyLoveDragGrid.OnDragDropListener() {
            @Override
            public void onDrag(int src) {
                // With a favourite in place, its name makes way for the info text; with none, the
                // empty ring is animated instead.
                if (myLove != null) {
                    nameText.setVisibility(View.INVISIBLE);
                    dropBg.startAnimation(my_love_alpha);
                    infoText.setVisibility(View.VISIBLE);
                    infoText.startAnimation(my_love_slide_show);
                } else {
                    myLoveRing.startAnimation(my_love);
                    dropBg.startAnimation(my_love_alpha);
                }
            }

            @Override
            public void onDrop(int src, int[] start) {
                // src is the adapter position of the dragged item.
                final AttentionEntity item = adapter.getItem(src);
                nameText.setText(item.getName());
                ImageLoader.getInstance(MyLoveActivity.this).loadImage(item.getCover_pic_url(), myLoveGame,
                        R.drawable.defult_game180);
                // For example, start (100, 800) and end (300, 200) make the cover begin offset by
                // (-200, 600) from its place and end at its own position.
                int[] end = new int[2];
                myLoveGame.getLocationOnScreen(end);
                // Slide the dropped cover from its grid position into place
                TranslateAnimation trans = new TranslateAnimation(start[0] - end[0], 0, start[1] - end[1],
                        0);
                trans.setDuration(300);
                myLoveGame.startAnimation(trans);
                trans.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // saveState starts only once the slide ends, so the list and network work
                        // begin after the cover has landed.
                        myLoveRing.clearAnimation();
                        myLoveRing.setVisibility(View.INVISIBLE);
                        myLoveGame.setVisibility(View.VISIBLE);
                        dropBg.clearAnimation();
                        saveState(item);
                    }
                });
                // These run right away, while the slide is still playing.
                infoText.setVisibility(View.INVISIBLE);
                nameText.setVisibility(View.VISIBLE);
                nameText.startAnimation(my_love_slide_show);
            }

            @Override
            public void onCancle(int src) {
                // A cancelled drag stops both animations and restores the favourite area to match
                // myLove.
                myLoveRing.clearAnimation();
                dropBg.clearAnimation();
                showMyLove();
            }
        });

        adapter = new MyLoveGameAdapter(this);
        gridView.setAdapter(adapter);

        loadGames();
    }

    @Background
    protected void saveState(AttentionEntity item) {
        int index = -1;
        for (int i = 0; i < attentions.size(); i++) {
            AttentionEntity att = attentions.get(i);
            // Matching uses AttentionEntity.equals; the dropped game is taken out of the followed
            // list.
            if (att.equals(item)) {
                index = i - 1;
                attentions.remove(i);
                break;
            }
        }
        // The previous favourite goes back into the grid
        boolean lastShowIn = false;
        // For example, list [A, B, C] with favourite D and B dropped becomes [A, C, D], B becomes
        // the favourite, and lastShowIn is true.
        if (myLove != null) {
            attentions.add(myLove);
            lastShowIn = true;
        }
        myLove = item;
        // The grid is refreshed before the request, and a failed request only shows the message;
        // myLove keeps the new choice.
        saveStateSuccess(attentions, lastShowIn);
        // The mobile flag is sent as 1 or 0.
        Response response = Requests.user_fav_game.executePost("game_id", myLove.getId(), "is_mobile_game",
                myLove.getIs_mobile_game() ? 1 : 0);
        switch (response.code) {
        case 0:
            // Only a response code of 0 stores the favourite locally and sends the broadcast.
            ShUtil.setLoveGame(myLove);
            sendEvent();
            break;
        default:
            saveStateError(response);
            break;
        }
    }

    @UiThread
    protected void sendEvent() {
        // Also sent after every successful load, from showGames.
        sendBroadcast(new Intent("com.netease.iplay.EVENT_SET_MY_LOVE"));
    }

    @UiThread
    protected void saveStateError(Response response) {
        alert(response.getMsg());
    }

    @UiThread
    protected void saveStateSuccess(List<AttentionEntity> datas, boolean lastShowIn) {
        // The adapter is emptied and refilled from the same list that saveState changed.
        adapter.clear();
        adapter.setLastShowIn(lastShowIn);
        AdapterUtil.addAll(adapter, datas);
        adapter.notifyDataSetChanged();
    }

    @Click(R.id.closeBtn)
    protected void closeBtnClick() {
        finish();
    }

    @Background
    protected void loadGames() {
        // Any code other than 0 shows the retry view and returns before the favourite is
        // requested.
        Response res = Requests.user_follow_game.executeGet();
        switch (res.code) {
        case 0:
            // info is cast to JSONArray here and to JSONObject for the favourite request below.
            attentions = JSONUtil.toList((JSONArray) res.info, AttentionEntity.class);
            AttentionDao.saveDatas(attentions);
            break;
        default:
            loadGamesError(res);
            return;
        }
        // If the list came back null, the favourite lookup is skipped but showGames still runs.
        if (attentions != null) {
            res = Requests.user_fav_game.executeGet();
            JSONObject json = (JSONObject) res.info;
            String id = JSONUtil.getString(json, "game_id");
            // An empty game_id means no favourite on the server, so the list stays whole.
            if (!TextUtils.isEmpty(id)) {
                boolean isMobile = JSONUtil.getBoolean(json, "is_mobile_game", false);
                // Take the current favourite out of the followed list
                for (int i = 0; i < attentions.size(); i++) {
                    AttentionEntity e = attentions.get(i);
                    // A game matches on both its id and the mobile flag; only the first match is
                    // removed.
                    if (ShUtil.isSame(e, id, isMobile)) {
                        myLove = e;
                        attentions.remove(i);
                        break;
                    }
                }
                // Receives whatever myLove holds after the search.
                ShUtil.setLoveGame(myLove);
            }
        }
        showGames();
    }

    @UiThread
    protected void loadGamesError(Response response) {
        loadingView.setVisibility(View.GONE);
        tryAgainView.setVisibility(View.VISIBLE);
        alert(response.getMsg());
    }

    @Click(R.id.tryAgainView)
    protected void tryAgainClick() {
        tryAgainView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadGames();
    }

    @UiThread
    protected void showGames() {
        // Items are added without clearing first; the adapter is only filled here after a load
        // that succeeded.
        AdapterUtil.addAll(adapter, attentions);
        adapter.notifyDataSetChanged();
        aboveView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        showMyLove();
        sendEvent();
    }

    /**
     * Switches the favourite area between two states: cover and name when myLove is set, or the
     * empty ring and info text when it is null.
     */
    private void showMyLove() {
        if (myLove != null) {
            infoText.setVisibility(View.INVISIBLE);
            nameText.setVisibility(View.VISIBLE);
            myLoveRing.setVisibility(View.INVISIBLE);
            myLoveGame.setVisibility(View.VISIBLE);
            nameText.setText(myLove.getName());
            ImageLoader.getInstance(MyLoveActivity.this).loadImage(myLove.getCover_pic_url(), myLoveGame,
                    R.drawable.defult_game180);
        } else {
            myLoveRing.setVisibility(View.VISIBLE);
            myLoveGame.setVisibility(View.INVISIBLE);
            infoText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.INVISIBLE);
        }
    }
}
