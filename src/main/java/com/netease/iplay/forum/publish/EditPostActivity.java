package com.netease.iplay.forum.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.bbs.BbsCallback;
import com.netease.iplay.bbs.api.BbsManager;
import com.netease.iplay.entity.TaskEntity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.retrofit.ApiServices;

/**
 * 在版块里发新帖：标题和内容都有时才能发送，发出后回到版块（RESULT_OK）。Opened with the board
 * under "fid".
 */
public class EditPostActivity extends BaseActivity {

    protected String fid;
    protected EditText subjectEdit;
    protected EditText contentEdit;
    protected Button sendBtn;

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
    }

    private void updateSendBtn() {
        sendBtn.setEnabled(subjectEdit.getText().length() != 0 && contentEdit.getText().length() != 0);
    }

    protected void send() {
        sendBtn.setEnabled(false);
        BbsManager manager = BbsManager.getInstance();
        manager.enqueue(ApiServices.getBbsService().newThread(fid, manager.getFormhash(), null,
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
