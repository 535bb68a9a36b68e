package com.netease.iplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.ForumEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛搜索. Opened with the keyword under "keyword", the box's hint under "hint" and "fromBbs"
 * (opened from the community page). A keyword searches at once; an empty one waits for the user.
 * Results: the boards whose name holds the keyword, then the threads; a tap opens it.
 */
public class SearchBbsActivity extends BaseActivity {

    protected String keyword;
    protected String hint;
    protected boolean fromBbs;

    protected TextView titleText;
    protected EditText searchEdit;
    protected TextView emptyText;

    private final List<Object> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void launch(Context context, String keyword, boolean fromBbs) {
        launch(context, keyword, "", fromBbs);
    }

    public static void launch(Context context, String keyword, String hint, boolean fromBbs) {
        Intent intent = new Intent(context, SearchBbsActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("hint", hint);
        intent.putExtra("fromBbs", fromBbs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bbs);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        hint = intent.getStringExtra("hint");
        fromBbs = intent.getBooleanExtra("fromBbs", false);
        titleText = (TextView) findViewById(R.id.titleText);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        emptyText = (TextView) findViewById(R.id.emptyText);
        titleText.setText(R.string.searchBbs);
        searchEdit.setHint(hint == null || hint.length() == 0 ? getString(R.string.searchBbs) : hint);
        searchEdit.setText(keyword);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchEdit.getText().toString().trim());
            }
        });
        ListView listView = (ListView) findViewById(R.id.resultList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = results.get(position);
                if (item instanceof ForumEntity) {
                    ForumDetailActivity.launch(SearchBbsActivity.this, ((ForumEntity) item).getFid());
                } else {
                    ForumThreadDetailActivity.launch(SearchBbsActivity.this, (ForumThreadEntity) item, true);
                }
            }
        });
        if (!TextUtils.isEmpty(keyword)) {
            search(keyword);
        }
    }

    protected void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        API.enqueueBbsResponse(ApiServices.getBbsService().search(word, 1), new ApiCallback<BbsResponseEntity>() {
            @Override
            public void onSuccess(BbsResponseEntity data) {
                results.clear();
                adapter.clear();
                if (data.getVariables() != null && data.getVariables().getForumlist() != null) {
                    for (ForumEntity forum : data.getVariables().getForumlist()) {
                        results.add(forum);
                        adapter.add(getString(R.string.search_board, forum.getName()));
                    }
                }
                if (data.getVariables() != null && data.getVariables().getData() != null) {
                    for (ForumThreadEntity thread : data.getVariables().getData()) {
                        results.add(thread);
                        adapter.add(thread.getSubject());
                    }
                }
                emptyText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(IplayException exception) {
                toast(getString(R.string.send_failed));
            }
        });
    }
}
