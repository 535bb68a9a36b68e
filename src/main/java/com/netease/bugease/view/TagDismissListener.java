/*
 * Dismiss listener set on each tag's options dialog; it holds the tag but takes no action when the
 * dialog closes.
 */
package com.netease.bugease.view;

import android.content.DialogInterface;

class TagDismissListener implements DialogInterface.OnDismissListener {

    final TagView tagView;

    TagDismissListener(TagView tagView) {
        this.tagView = tagView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
