package com.netease.iplay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.adapter.CardAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseEditText;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.CGEntity;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.widget.loadingview.LoadingView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 礼包搜索: a typed keyword offers its search in the row under the box; the gifts found are listed
 * under the name of their game, and a gift opens its detail.
 */
public class SearchGiftPacActivity extends BaseActivity {

    protected StickyListHeadersListView stickyListView;
    protected ListView listView;
    protected LinearLayout searchLayout;
    protected TextView searchText;
    protected LoadingView loadView;
    protected ImageView deleteView;
    protected ImageView backView;
    protected BaseEditText keyEditText;
    protected InputMethodManager inputMethodManager;

    private GiftAdapter adapter;
    private String keyword = "";

    protected void updateViews() {
        searchLayout.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        loadView.hide();
        adapter = new GiftAdapter();
        stickyListView.setAdapter(adapter);
        stickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchGiftPacActivity.this, CardDetailActivity2_.class);
                intent.putExtra("TERM_ID", "" + adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    protected void onKeywordChanged(CharSequence text, TextView view, int before, int start, int count) {
        keyword = text.toString().trim();
        int shown = TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE;
        deleteView.setVisibility(shown);
        searchLayout.setVisibility(shown);
        searchText.setText("搜索“" + keyword + "”的礼包");
    }

    protected void onSearchClick() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(keyEditText.getWindowToken(), 0);
        searchLayout.setVisibility(View.GONE);
        loadView.showLoading();
        loadData();
    }

    protected void loadData() {
        Response response = Requests.card_search.executeGet("keyword", keyword, "page", 1);
        if (response.code == Response.SUCCESS) {
            showGift(new CGEntity(keyword, JSONUtil.toList((JSONArray) response.info, CardEntity.class)));
        } else {
            showEvent(response);
        }
    }

    protected void showGift(CGEntity entity) {
        List<CardEntity> cards = new ArrayList<CardEntity>(entity.getCards());
        // the gifts of one game stand together under its header
        Collections.sort(cards, new Comparator<CardEntity>() {
            @Override
            public int compare(CardEntity lhs, CardEntity rhs) {
                return gameName(lhs).compareTo(gameName(rhs));
            }
        });
        adapter.clear();
        AdapterUtil.addAll(adapter, cards);
        adapter.notifyDataSetChanged();
        if (cards.isEmpty()) {
            loadView.setNoContentTxt("没有找到“" + entity.getKeyword() + "”的礼包");
            loadView.noContent();
        } else {
            loadView.hide();
        }
    }

    protected void showEvent(Response response) {
        loadView.hide();
        alert(response.getMsg());
    }

    protected void onDeleteClick() {
        keyEditText.setText("");
    }

    protected void onClearClick() {
        keyEditText.setText("");
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    protected void onBackClick() {
        finish();
    }

    private static String gameName(CardEntity card) {
        return card.getGame() == null || card.getGame().getName() == null ? "" : card.getGame().getName();
    }

    private class GiftAdapter extends CardAdapter implements StickyListHeadersAdapter {

        GiftAdapter() {
            super(SearchGiftPacActivity.this, 0, false);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView header = (TextView) convertView;
            if (header == null) {
                header = new TextView(SearchGiftPacActivity.this);
                header.setPadding(24, 12, 24, 12);
                header.setBackgroundColor(getResources().getColor(R.color.common_main_bg));
            }
            header.setText(gameName(getItem(position)));
            return header;
        }

        @Override
        public long getHeaderId(int position) {
            return gameName(getItem(position)).hashCode();
        }
    }
}
