package com.netease.iplay.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.netease.iplay.R;

/**
 * Offers a newer version. A manual check also says when the app is already the newest.
 */
public class ApkUpdateDialog {

    private final Context context;
    private final boolean manual;

    public ApkUpdateDialog(Context context, boolean manual) {
        this.context = context;
        this.manual = manual;
    }

    public void show(boolean isLatest, boolean isForce, final ApkUpdater.UpdateEntity updateEntity) {
        if (isLatest || updateEntity == null) {
            if (manual) {
                Toast.makeText(context, R.string.use_newest_app, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_title, updateEntity.getVersion()))
                .setMessage(updateEntity.getDescription())
                .setCancelable(!isForce)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateEntity.getUrl())));
                    }
                });
        if (!isForce) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }
}
