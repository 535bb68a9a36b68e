package com.netease.iplay.forum.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.bbs.BbsCallback;
import com.netease.iplay.bbs.api.BbsManager;
import com.netease.iplay.entity.TaskEntity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.retrofit.ApiServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在版块里发新帖：标题和内容都有时才能发送，发出后回到版块（RESULT_OK）。版块有主题分类时可选一个。
 * Opened with the board under "fid".
 */
public class EditPostActivity extends BaseActivity {

    protected String fid;
    protected EditText subjectEdit;
    protected EditText contentEdit;
    protected Button sendBtn;
    protected TextView categoryText;
    protected RecyclerView categoryList;
    private final PostCategoryAdapter categoryAdapter = new PostCategoryAdapter();
    private String typeid;

    public static void launch(Activity activity, String fid, int requestCode) {
        Intent intent = new Intent(activity, EditPostActivity_.class);
        intent.putExtra("fid", fid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        fid = getIntent().getStringExtra("fid");
        subjectEdit = (EditText) findViewById(R.id.subjectEdit);
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendBtn();
            }
        };
        subjectEdit.addTextChangedListener(watcher);
        contentEdit.addTextChangedListener(watcher);
        updateSendBtn();
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        categoryText = (TextView) findViewById(R.id.categoryText);
        categoryList = (RecyclerView) findViewById(R.id.categoryList);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(categoryAdapter);
        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryList.setVisibility(categoryList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        categoryAdapter.setOnItemClickListener(new PostCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(PostCategory post) {
                typeid = post.categoryId;
                categoryText.setText(post.categoryName);
                categoryList.setVisibility(View.GONE);
            }
        });
        loadCategories();
    }

    private void loadCategories() {
        BbsManager.getInstance().enqueue(ApiServices.getBbsService().getForumList(1, fid, 1, null, null), new BbsCallback() {
            @Override
            public void onSuccess(BbsResponseEntity response) {
                if (response.getVariables() == null || response.getVariables().threadtypes == null
                        || !response.getVariables().threadtypes.has("types")) {
                    return;
                }
                List<PostCategory> categories = new ArrayList<PostCategory>();
                for (Map.Entry<String, JsonElement> type : response.getVariables().threadtypes.getAsJsonObject("types").entrySet()) {
                    PostCategory category = new PostCategory();
                    category.categoryId = type.getKey();
                    category.categoryName = type.getValue().getAsString();
                    categories.add(category);
                }
                categoryAdapter.setCategoryList(categories);
                categoryAdapter.notifyDataSetChanged();
                categoryText.setVisibility(categories.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(Exception e, String msg) {
            }
        });
    }

    private void updateSendBtn() {
        sendBtn.setEnabled(subjectEdit.getText().length() != 0 && contentEdit.getText().length() != 0);
    }

    protected void send() {
        sendBtn.setEnabled(false);
        BbsManager manager = BbsManager.getInstance();
        manager.enqueue(ApiServices.getBbsService().newThread(fid, manager.getFormhash(), typeid,
                subjectEdit.getText().toString(), contentEdit.getText().toString()), new BbsCallback() {
            @Override
            public void onSuccess(BbsResponseEntity response) {
                toast(getString(R.string.post_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(Exception e, String msg) {
                toast(TextUtils.isEmpty(msg) ? getString(R.string.send_failed) : msg);
                updateSendBtn();
            }
        });
    }

    /**
     * 发帖完成了积分任务时提示
     */
    public void handleTask(TaskEntity task) {
        if (task != null && !TextUtils.isEmpty(task.taskName)) {
            toast(getString(R.string.task_done, task.taskName, task.credit));
        }
    }
}
