/*
 * Handles the delete entry of a tag's options dialog. A click closes the dialog and then detaches
 * the tag from its parent layout, skipping either step when its target is null.
 */
package com.netease.bugease.view;

import android.app.Dialog;
import android.view.View;

class DeleteOptionListener implements View.OnClickListener {

    final TagView owner;
    final Dialog dialog;
    final TagView tagView;

    DeleteOptionListener(TagView owner, Dialog dialog, TagView tagView) {
        this.owner = owner;
        this.dialog = dialog;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (tagView != null) {
            tagView.removeFromParent();
        }
    }
}
