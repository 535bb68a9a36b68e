/*
 * Lists the winners for one term in a two-column pull-to-refresh grid and pages through the winner
 * log. initViews sets pull-down to reload page 1 and pull-up to fetch nextPage, then loads page 1.
 * loadPage sends the request and passes success to showWinners and failure to onRequestError.
 * nextPage is the only paging state, and it moves forward only when a page returns items.
 */
package com.netease.iplay;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.iplay.adapter.WinnerAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.mine.card.RecordItem;
import com.netease.iplay.mine.card.RecordEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshGridView;

import java.util.List;

public class WinnersListActivity extends BaseActivity {

    protected String termId;

    protected PullToRefreshGridView gridView;

    protected TextView titleText;

    protected View loadingView;

    protected View errorView;

    private WinnerAdapter adapter;
    /**
     * The page requested on pull-up. It starts at 1 and becomes page + 1 after each page that
     * returns items.
     */
    private int nextPage = 1;

    protected void initViews() {
        titleText.setText(getTitle());
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                loadPage(nextPage);
            }
        });

        adapter = new WinnerAdapter(this);
        GridView gv = gridView.getRefreshableView();
        gv.setSelector(android.R.color.transparent);
        gv.setAdapter(adapter);
        gv.setNumColumns(2);
        loadPage(1);
    }

    protected void goBack() {
        finish();
    }

    protected void reload() {
        // The error view is hidden before page 1 is requested again, so a second failure shows it
        // again.
        errorView.setVisibility(View.GONE);
        loadPage(1);
    }

    protected void loadPage(int page) {
        // executeGet returns the response directly, with termId and the page as parameters, so
        // this method waits until the reply arrives.
        Response response = Requests.yaohao_winner_log.executeGet("term_id", termId, "page", page);
        switch (response.code) {
            case 0:
                RecordEntity entity = JSONUtil.doCovert(response.info, RecordEntity.class);
                showWinners(entity.getItems(), page);
                break;
            default:
                onRequestError(response);
        }
    }

    /**
     * Only code 1001 shows the error view. Every code ends the pull refresh and hides the loading
     * view.
     */
    protected void onRequestError(Response response) {
        loadingView.setVisibility(View.GONE);
        gridView.onPullDownRefreshComplete();
        gridView.onPullUpRefreshComplete();
        switch (response.code) {
            case 1001:
                errorView.setVisibility(View.VISIBLE);
        }
    }

    void showWinners(List<RecordItem> winners, int page) {
        loadingView.setVisibility(View.GONE);
        // Page 1 replaces the list and ends the pull-down. Later pages add to the list and end the
        // pull-up.
        if (page == 1) {
            adapter.clear();
            gridView.onPullDownRefreshComplete();
        } else {
            gridView.onPullUpRefreshComplete();
        }
        // A null or empty page marks that no more data exists and leaves nextPage unchanged. If
        // page 2 returns items, nextPage becomes 3.
        if (winners == null || winners.size() == 0) {
            gridView.setHasMoreData(false);
        } else {
            gridView.setHasMoreData(true);
            AdapterUtil.addAll(adapter, winners);
            adapter.notifyDataSetChanged();
            nextPage = page + 1;
        }
    }

}
