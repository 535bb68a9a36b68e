package com.netease.bugease.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.bugease.R;
import com.netease.bugease.view.TagView;

public class DialogUtils {
    /** A dialog showing the view; a tap outside closes it. */
    public static Dialog createDialog(Activity activity, android.view.View view) {
        Dialog dialog = new Dialog(activity, R.style.bugease_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Edits a tag's text: OK sets the text typed (unless blank); cancel leaves the tag, or removes
     * it when it was just made.
     */
    public static void showTagEditDialog(Context context, final TagView tag, final boolean isNewTag) {
        final EditText input = new EditText(context);
        input.setText(tag.getText());
        new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                            tag.setText(input.getText().toString());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isNewTag) {
                            tag.removeFromParent();
                        }
                    }
                })
                .show();
    }
}
