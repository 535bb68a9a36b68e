/*
 * Lets the user edit their profile signature. onCreate shows the cached description as the field's
 * hint, and a text watcher enables Save only while the text differs from that description. Save
 * sends the text to the server. On success, the cached user info is updated and a
 * USER_INFO_CHANGED local broadcast is sent before the screen closes. The hardware back key and
 * the back button both go through onBackPressed, which asks for confirmation when the field holds
 * unsaved text.
 */
package com.netease.iplay.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseEditText;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.AppState;
import com.netease.iplay.common.ToastUtils;
import com.netease.iplay.dialog.CustomDialog;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

public class MineSignatureActivity extends BaseActivity {
    @BindView(R.id.editSignature)
    BaseEditText mEditSignature;

    @BindView(R.id.tvLimit)
    BaseTextView mTvLimit;

    @BindView(R.id.BtnSave)
    BaseTextView mBtnSave;

    @BindView(R.id.backBtn)
    ImageView mBackBtn;

    /**
     * Stays null when the user is not logged in or has no description. Both the Save check and the
     * back check compare against this value.
     */
    private String originalSignature;
    /**
     * Built on the first back press and reused on later ones.
     */
    private CustomDialog editFailDialog;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MineSignatureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minesignature);
        ButterKnife.bind(this);

        // Save starts disabled, because the field starts empty and nothing has been typed yet.
        mBtnSave.setEnabled(false);
        if (AppState.isLogin()) {
            UserInfoEntity entity = AppState.getUserInfo();
            originalSignature = entity.getDescription();
        }
        // The old signature is only a hint, so the field's text always starts empty and the user
        // types a whole new signature.
        if (!TextUtils.isEmpty(originalSignature)) {
            mEditSignature.setHint(originalSignature);
        }

        mEditSignature.requestFocus();

        mEditSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int editNum = s.length();
                // This compares the exact text, spaces included. Example: with an original of
                // "hi", typing "hi" disables Save and "hi " enables it. If originalSignature is
                // null, equals is always false, so any edit enables Save.
                if (s.toString().equals(originalSignature)) {
                    mBtnSave.setEnabled(false);
                } else {
                    mBtnSave.setEnabled(true);
                }
                // The counter shows the current length, filled into a format string. Typing five
                // characters passes 5.
                mTvLimit.setText(getString(R.string.numberOfSignature, editNum));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The positive button closes the dialog and finishes the activity. The negative button has
        // no listener, so it only dismisses the dialog and keeps the edit.
        if (editFailDialog == null) {
            editFailDialog = new CustomDialog.Builder(this)
                    .setIcon(R.drawable.dialog_editfail)
                    .setMessage(R.string.interruptEdit)
                    .setPositiveButton(R.string.assure, new CustomDialog.ButtonListener() {
                        @Override
                        public void onClick(CustomDialog dialog) {
                            editFailDialog.dismiss();
                            MineSignatureActivity.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }

        // Unlike the Save check, this compares trimmed text. Adding only surrounding spaces leaves
        // without a prompt. An empty field is untouched and leaves without a prompt; otherwise, if
        // originalSignature is null, this never matches, so the dialog is shown.
        if (TextUtils.isEmpty(mEditSignature.getText())
                || mEditSignature.getText().toString().trim().equals(originalSignature)) {
            super.onBackPressed();
        } else {
            editFailDialog.show();
        }
    }

    /**
     * The on-screen back button goes through the same unsaved-text check as the hardware key.
     */
    @OnClick(R.id.backBtn)
    void ClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.BtnSave)
    public void onClick() {
        // 发送到服务器
        final String signature = mEditSignature.getText().toString();
        // The text is sent untrimmed, so surrounding spaces are saved. This differs from the
        // trimmed comparison in onBackPressed.
        API.enqueueResponse(ApiServices.getService().setUserDescription(signature),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showToast("设置成功");
                        // 设置结果保存到本地
                        UserInfoEntity entity = AppState.getUserInfo();
                        entity.setDescription(signature);
                        AppState.setUserInfo(entity);
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(MineSignatureActivity.this);
                        manager.sendBroadcast(new Intent("com.netease.iplay.USER_INFO_CHANGED"));
                        // The screen closes only on success. On failure the toast shows the error
                        // and the typed text stays, so the user can retry.
                        MineSignatureActivity.this.finish();
                    }

                    @Override
                    public void onFailed(IplayException e) {
                        ToastUtils.showToast(e.getExtraMsg());
                    }
                });
    }
}
