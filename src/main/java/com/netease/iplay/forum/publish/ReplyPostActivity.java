package com.netease.iplay.forum.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.bbs.BbsCallback;
import com.netease.iplay.bbs.api.BbsManager;
import com.netease.iplay.common.BackgroundExecutor;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.constants.WorkingPath;
import com.netease.iplay.entity.TaskEntity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.util.Util;
import com.netease.iplay.utils.StreamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 回复帖子、评论一楼或编辑自己的一楼。发送按钮在没有内容时不可点；发出后帖子页刷新：
 * 回复和评论跳到最后一页，编辑刷新当前页。表情面板把表情文字插到光标处；图片（拍照或相册）上传到论坛，
 * 发送时以 [attach]id[/attach] 接在内容之后。
 */
public class ReplyPostActivity extends BaseActivity implements EmojiGridFragment.OnEmojiSelectedListener,
        UploadImageRunnable.OnUploadListener {

    protected ForumThreadEntity thread;
    protected String fid;
    protected String pid;
    protected String towho;
    protected boolean edit;
    protected boolean comment;
    protected int floor;

    protected EditText contentEdit;
    protected Button sendBtn;
    protected TextView titleText;
    protected UploadImageAdapter uploadAdapter;
    private final List<UploadImgInfo> uploadImages = new ArrayList<UploadImgInfo>();

    public static void launch(Activity activity, ForumThreadEntity thread, String fid, String pid, String towho) {
        launch(activity, thread, fid, pid, towho, false, false, -1);
    }

    public static void launch(Activity activity, ForumThreadEntity thread, String fid, String pid, String towho,
                              boolean edit, boolean comment, int floor) {
        launch(activity, thread, fid, pid, towho, edit, comment, floor, null);
    }

    public static void launch(Activity activity, ForumThreadEntity thread, String fid, String pid, String towho,
                              boolean edit, boolean comment, int floor, String content) {
        Intent intent = new Intent(activity, ReplyPostActivity_.class);
        intent.putExtra("thread", thread);
        intent.putExtra("fid", fid);
        intent.putExtra("pid", pid);
        intent.putExtra("towho", towho);
        intent.putExtra("edit", edit);
        intent.putExtra("comment", comment);
        intent.putExtra("floor", floor);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_post);
        Intent intent = getIntent();
        thread = (ForumThreadEntity) intent.getSerializableExtra("thread");
        fid = intent.getStringExtra("fid");
        pid = intent.getStringExtra("pid");
        towho = intent.getStringExtra("towho");
        edit = intent.getBooleanExtra("edit", false);
        comment = intent.getBooleanExtra("comment", false);
        floor = intent.getIntExtra("floor", -1);
        titleText = (TextView) findViewById(R.id.titleText);
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (edit) {
            titleText.setText(R.string.edit_post);
            String content = intent.getStringExtra("content");
            if (content != null) {
                contentEdit.setText(Html.fromHtml(content).toString().trim());
            }
        } else if (!TextUtils.isEmpty(towho)) {
            String hint = getString(comment ? R.string.comment_msg : R.string.reply_msg, towho);
            titleText.setText(hint);
            contentEdit.setHint(hint);
        }
        sendBtn.setEnabled(contentEdit.getText().length() > 0);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendBtn.setEnabled(s.length() != 0);
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        contentEdit.addTextChangedListener(new EmojiTextWatcher(contentEdit));
        findViewById(R.id.emojiBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View container = findViewById(R.id.emojiContainer);
                if (getSupportFragmentManager().findFragmentById(R.id.emojiContainer) == null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.emojiContainer, EmojiDialogFragment.newInstance()).commit();
                }
                container.setVisibility(container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // 最后一项为添加图片
        uploadImages.add(new UploadImgInfo());
        uploadAdapter = new UploadImageAdapter(this, uploadImages);
        uploadAdapter.setOnItemClickListener(new UploadImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(UploadImageAdapter adapter, int position, View v) {
            }

            @Override
            public void onAddClicked(UploadImageAdapter adapter, int position, View v) {
                new SetPictureDialog(ReplyPostActivity.this).show();
            }

            @Override
            public void onDelClicked(UploadImgInfo item) {
            }
        });
        RecyclerView uploadList = (RecyclerView) findViewById(R.id.uploadImgList);
        uploadList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        uploadList.setAdapter(uploadAdapter);
    }

    @Override
    public void onEmojiSelected(String text) {
        int start = Math.max(contentEdit.getSelectionStart(), 0);
        contentEdit.getText().insert(start, text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        File file = null;
        if (requestCode == SetPictureDialog.RESULTCODE_PHOTOSHOP) {
            file = new File(SetPictureDialog.PIC_PATH);
        } else if (requestCode == SetPictureDialog.RESULTCODE_PHONEFILE && data != null && data.getData() != null) {
            file = copyPicture(data.getData());
        }
        if (file == null || !file.exists()) {
            return;
        }
        UploadImgInfo info = new UploadImgInfo();
        info.bitmap = Util.getimage(file.getAbsolutePath());
        info.state = UploadImgInfo.STATE_START;
        uploadAdapter.addItem(info);
        UploadImageRunnable upload = new UploadImageRunnable(file, BbsManager.getInstance().getFormhash(), fid,
                UserManager.getUid(), info);
        upload.setOnUploadListener(this);
        BackgroundExecutor.execute(upload);
    }

    private File copyPicture(Uri uri) {
        File file = new File(WorkingPath.UPLOAD_IMG_DIRECTORY, "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            file.getParentFile().mkdirs();
            StreamUtils.copyToFile(getContentResolver().openInputStream(uri), file);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onUploadProgress(long total, long current, final UploadImgInfo imageInfo) {
        imageInfo.progress = total > 0 ? (float) current / total : 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadComplete(UploadImgInfo imageInfo) {
        imageInfo.state = UploadImgInfo.STATE_COMPLETE;
        imageInfo.progress = 1;
        uploadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadFailed(String msg, UploadImgInfo imageInfo) {
        imageInfo.state = UploadImgInfo.STATE_FAILED;
        uploadAdapter.notifyDataSetChanged();
        toast(getString(R.string.upload_failed));
    }

    protected void send() {
        String message = contentEdit.getText().toString();
        for (UploadImgInfo info : uploadImages) {
            if (info.state == UploadImgInfo.STATE_COMPLETE) {
                message += "\n" + info.id;
            }
        }
        sendBtn.setEnabled(false);
        BbsManager manager = BbsManager.getInstance();
        BbsCallback callback = new BbsCallback() {
            @Override
            public void onSuccess(BbsResponseEntity response) {
                toast(getString(edit ? R.string.edit_success : R.string.reply_success));
                EventBus.getDefault().post(edit ? "EVENT_REFRESH_BBS_THREAD_CURRENT_PAGE" : "EVENT_REFRESH_BBS_THREAD_LAST_PAGE");
                finish();
            }

            @Override
            public void onFailed(Exception e, String msg) {
                toast(TextUtils.isEmpty(msg) ? getString(R.string.send_failed) : msg);
                sendBtn.setEnabled(contentEdit.getText().length() > 0);
            }
        };
        if (edit) {
            manager.enqueue(ApiServices.getBbsService().editPost(fid, thread.getTid(), pid, manager.getFormhash(), null, message), callback);
        } else {
            manager.enqueue(ApiServices.getBbsService().sendReply(fid, thread.getTid(), manager.getFormhash(), message, pid,
                    comment ? "yes" : null), callback);
        }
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
