package com.netease.iplay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseEditText;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.entity.DefaultWordsEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.news.main.NewsColumnAdapter;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.util.NewsNavigator;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.iplay.widget.recyclerview.ItemClickListenerHolder;
import com.netease.iplay.widget.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

/**
 * 搜索资讯: hot words and the search history until a keyword is searched, then the articles whose
 * titles hold it, page by page. SearchNewsActivity_ binds the views and runs loadPage in the
 * background; "key_word" opens the screen on a keyword's results.
 */
public class SearchNewsActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;
    private static final String PREFS = "search_news";
    private static final String HISTORY = "history";
    private static final int HISTORY_SIZE = 10;

    protected TagCloudView tagCloudView;
    protected LoadingView loadView;
    protected ListView listView;
    protected BaseEditText keyEditText;
    protected LinearLayout searchLayout;
    protected View deleteView;
    protected BaseTextView cancelText;
    protected LinearLayout hotSearchLayout;
    protected PullToRefreshRecyclerView recyclerView;
    protected InputMethodManager inputMethodManager;

    private NewsColumnAdapter adapter;
    private final List<String> hotWords = new ArrayList<String>();
    private final List<String> history = new ArrayList<String>();
    private ArrayAdapter<String> historyAdapter;
    /** The keyword of the shown results; pages loaded for another one are dropped. */
    private volatile String keyword;
    private int nextPage;
    private boolean loading;
    private boolean hasMore;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchNewsActivity_.class));
    }

    protected void updateViews() {
        adapter = new NewsColumnAdapter(this);
        recyclerView.setPullToRefreshEnable(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListenerHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                NewsNavigator.open(SearchNewsActivity.this, 0, (NewsItemEntity) adapter.getItem(position), null, false, false);
            }
        });
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (!loading && hasMore && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    loading = true;
                    loadPage(nextPage);
                }
            }
        });
        keyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                search(hotWords.get(position));
            }
        });
        history.addAll(readHistory());
        historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(history.get(position));
            }
        });
        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                refreshList();
            }
        });
        showSearchPage();
        loadHotWords();
        String given = getIntent().getStringExtra("key_word");
        if (!TextUtils.isEmpty(given)) {
            search(given);
        }
    }

    private void loadHotWords() {
        API.enqueueResponse(ApiServices.getIplayService().getDefaultEntity(), new com.netease.iplay.retrofit.ApiCallback<List<DefaultWordsEntity>>() {
            @Override
            public void onSuccess(List<DefaultWordsEntity> words) {
                hotWords.clear();
                if (words != null) {
                    for (DefaultWordsEntity w : words) {
                        hotWords.add(w.getWord());
                    }
                }
                tagCloudView.setTags(hotWords);
                hotSearchLayout.setVisibility(hotWords.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(IplayException e) {
                hotSearchLayout.setVisibility(View.GONE);
            }
        });
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (!word.equals(keyEditText.getText().toString())) {
            keyEditText.setText(word);
            keyEditText.setSelection(word.length());
        }
        inputMethodManager.hideSoftInputFromWindow(keyEditText.getWindowToken(), 0);
        history.remove(word);
        history.add(0, word);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        saveHistory();
        keyword = word;
        refreshList();
    }

    /** Drops the shown results and loads the first page of the keyword. */
    public void refreshList() {
        searchLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        adapter.setKeyword(keyword);
        adapter.clear();
        loadView.setVisibility(View.VISIBLE);
        loadView.showLoading();
        loading = true;
        loadPage(0);
    }

    /** Fetches a page of the keyword's results; run in the background. */
    public void loadPage(int page) {
        final String word = keyword;
        List<NewsItemEntity> list;
        try {
            list = API.executeResponse(ApiServices.getIplayService().searchNews(word, page * PAGE_SIZE, PAGE_SIZE), false);
        } catch (final IplayException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!word.equals(keyword)) {
                        return;
                    }
                    loading = false;
                    if (adapter.getItemCount() == 0) {
                        loadView.loadError();
                    } else {
                        recyclerView.setNoMoreData();
                    }
                }
            });
            return;
        }
        if (!word.equals(keyword)) {
            return;
        }
        if (list == null) {
            list = new ArrayList<NewsItemEntity>();
        }
        if (page == 0 && list.isEmpty()) {
            showEmptyState();
        } else {
            showNewsList(list, page * PAGE_SIZE);
        }
    }

    /** Shows a page of results; lastItem is the count of results shown before it. */
    public void showNewsList(List<NewsItemEntity> list, int lastItem) {
        loading = false;
        hasMore = list.size() >= PAGE_SIZE;
        nextPage = lastItem / PAGE_SIZE + 1;
        if (lastItem == 0) {
            adapter.setItems(list);
        } else {
            adapter.addItems(list);
        }
        if (!hasMore) {
            recyclerView.setNoMoreData();
        }
        loadView.loadComplete();
        loadView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showEmptyState() {
        loading = false;
        hasMore = false;
        loadView.setVisibility(View.VISIBLE);
        loadView.setNoContentTxt(getString(R.string.search_news_empty, keyword));
        loadView.noContent();
    }

    private void showSearchPage() {
        keyword = null;
        loadView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.tvClear).setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        historyAdapter.notifyDataSetChanged();
    }

    protected void onKeywordChanged(CharSequence s, TextView textView, int before, int start, int count) {
        deleteView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
        if (s.length() == 0 && keyword != null) {
            showSearchPage();
        }
    }

    /** After a login or logout the shown results are loaded again. */
    protected void reloadData() {
        if (keyword != null) {
            refreshList();
        }
    }

    protected void onClearClick() {
        history.clear();
        saveHistory();
        showSearchPage();
    }

    protected void onBackClick() {
        finish();
    }

    protected void onDeleteClick() {
        keyEditText.setText("");
    }

    protected void onCancelClick() {
        inputMethodManager.hideSoftInputFromWindow(keyEditText.getWindowToken(), 0);
        finish();
    }

    protected void onRetryClick() {
        loadHotWords();
    }

    private List<String> readHistory() {
        String json = getSharedPreferences(PREFS, MODE_PRIVATE).getString(HISTORY, null);
        List<String> list = json == null ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    private void saveHistory() {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
        editor.putString(HISTORY, new Gson().toJson(history)).apply();
    }
}
