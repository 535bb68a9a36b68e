/*
 * Handles the edit entry of a tag's options dialog by closing the dialog and then opening the tag
 * text editor for the same tag.
 */
package com.netease.bugease.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.netease.bugease.util.DialogUtils;

class EditOptionListener implements View.OnClickListener {

    final TagView owner;
    final Dialog dialog;
    final Context context;
    final TagView tagView;

    EditOptionListener(TagView owner, Dialog dialog, Context context, TagView tagView) {
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View view) {
        // The options dialog is closed before the editor opens, so only the editor remains on
        // screen.
        dialog.dismiss();
        DialogUtils.showTagEditDialog(context, tagView, false);
    }
}
