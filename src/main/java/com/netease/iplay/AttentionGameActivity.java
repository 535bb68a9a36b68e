/*
 * Shows the cards belonging to games the user follows, in a pull-to-refresh list. initList wires
 * the list, pull-down refresh and the loading view's retry to loadAttentionGames, which fetches
 * the followed games. If any are followed, loadCards fetches the card list and showCards fills the
 * adapter; if none are, noAttentionLayout is shown instead. The two empty states are exclusive:
 * noAttentionLayout when nothing is followed, noCardLayout when the followed games have no cards.
 * A failure in either request goes to handleRequestError, which ends the refresh animation and
 * shows a retry button or a toast, and tapping a card opens its detail page.
 */
package com.netease.iplay;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.adapter.CardListAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshListView;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.List;

import org.json.JSONArray;

/*
 *
 * 关注的游戏
 *
 */
public class AttentionGameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected PullToRefreshListView cardListView;
    protected LoadingView loadingView;
    protected RelativeLayout emptyLayout;
    protected TextView emptyHint;
    protected View contentView;
    private CardListAdapter adapter;
    //没有关注任何游戏
    RelativeLayout noAttentionLayout;
    //没有一张可用卡片，除了点击关注的游戏外，显示更多游戏
    LinearLayout noCardLayout;

    /**
     * Holds the list from the most recent successful loadCards call.
     */
    List<CardEntity> cardEntities;

    /**
     * Needs the views already bound, since it dereferences cardListView and loadingView; the first
     * load starts here, before the refresh listener is attached.
     */
    void initList() {
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        cardListView.setPullLoadEnabled(false);
        cardListView.setPullRefreshEnabled(true);
        adapter = new CardListAdapter(this, false);
        cardListView.getRefreshableView().setAdapter(adapter);
        cardListView.getRefreshableView().setOnItemClickListener(this);
        loadAttentionGames();

        cardListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAttentionGames();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadAttentionGames();
            }
        });
    }


    /*
     *
     * 加载关注的游戏
     *
     */
    void loadAttentionGames() {
        // Code 0 is the only success case, where info is cast to a JSONArray; every other code
        // goes to handleRequestError.
        Response resp = Requests.user_follow_game.executeGet();
        switch (resp.code) {
            case 0:
                List<AttentionEntity> entities = JSONUtil.toList((JSONArray) resp.info, AttentionEntity.class);
                showAttentionGames(entities);
                break;
            default:
                handleRequestError(resp);
        }
    }


    /*
     *
     * 显示关注的游戏
     *
     */
    void showAttentionGames(List<AttentionEntity> entities) {
        // Stops the refresh spinner and the loading view first, so both end whether the next step
        // is another request or an empty state.
        cardListView.onPullDownRefreshComplete();
        loadingView.hideLoading();
        if (entities != null && entities.size() > 0) {//关注的游戏不为空
            noAttentionLayout.setVisibility(View.GONE);
            noCardLayout.setVisibility(View.GONE);
            // The list's own visibility is left unchanged here; showCards decides between the list
            // and noCardLayout.
            loadCards();//如果关注的游戏不为空，需要请求卡片列表
        } else {
            // A null list and an empty list both count as following nothing.
            cardListView.setVisibility(View.GONE);
            noAttentionLayout.setVisibility(View.VISIBLE);
            noCardLayout.setVisibility(View.GONE);
        }
    }

    /*
     *
     * 加载关注游戏下的所有卡片
     *
     */
    void loadCards() {
        Response resp = Requests.follow_game_card_list.executeGet();
        switch (resp.code) {
            case 0:
                cardEntities = JSONUtil.toList((JSONArray) resp.info, CardEntity.class);
                showCards(cardEntities);
                break;
            default:
                handleRequestError(resp);
        }
    }

    /*
     *
     * 显示所有关注游戏下的卡片
     *
     */
    void showCards(List<CardEntity> entities) {
        if (entities != null && entities.size() > 0) {
            // Clearing before addAll makes each refresh replace the cards instead of appending,
            // e.g. a refresh returning 3 cards after 5 leaves 3.
            adapter.clear();
            cardListView.setVisibility(View.VISIBLE);
            noAttentionLayout.setVisibility(View.GONE);
            noCardLayout.setVisibility(View.GONE);
            AdapterUtil.addAll(adapter, entities);
            adapter.notifyDataSetChanged();
        } else {//关注的游戏没有一张可用的卡片
            // The adapter is emptied and notified so stale cards are gone if the list becomes
            // visible again later.
            adapter.clear();
            adapter.notifyDataSetChanged();
            cardListView.setVisibility(View.GONE);
            noAttentionLayout.setVisibility(View.GONE);
            noCardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Codes 1001 and 1002 show the retry button, which initList wires back to loadAttentionGames;
     * any other code hides the loading view and toasts the server message.
     */
    protected void handleRequestError(Response resp) {
        cardListView.onPullDownRefreshComplete();
        switch (resp.code) {
            case 1001:
            case 1002:
                loadingView.showRetry();
                break;
            default:
                loadingView.hideLoading();
                showToast(resp.getMsg());
                break;
        }
    }

    void openDefaultGame() {
        startActivity(new Intent(this, DefaultGameActivity_.class));
    }

    void openDefaultGameOnEmpty() {
        startActivity(new Intent(this, DefaultGameActivity_.class));
    }


    void closePage() {
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CardEntity entity = (CardEntity) adapterView.getItemAtPosition(i);
        Intent intent = new Intent(this,CardDetailActivity2_.class);
        // The id is sent as a string, e.g. id 42 becomes "42".
        intent.putExtra("TERM_ID", entity.getId() + "");
        startActivity(intent);
    }


    /**
     * Restarts the whole chain from the followed games, not just the card list.
     */
    void reload() {
        loadAttentionGames();
    }
}
