package com.netease.iplay.forum.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选一张图片：底部的拍照 / 从相册选择（SetPictureDialogActivity），拍下或选中的图片复制到本地文件后，
 * 把路径作为 "PIC_PATH" 返回给调用者
 */
public class SetPictureActivity extends SetPictureDialogActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SetPictureActivity.class).putExtra("img_path", PIC_PATH),
                requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RESULTCODE_PHOTOSHOP) {
            File photo = new File(Environment.getExternalStorageDirectory(), PIC_PATH_BIG);
            setResult(RESULT_OK, new Intent().putExtra("PIC_PATH", photo.getAbsolutePath()));
        } else if (resultCode == RESULT_OK && requestCode == RESULTCODE_PHONEFILE && data != null && data.getData() != null) {
            File picture = new File(getCacheDir(), "picked.jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    OutputStream out = new FileOutputStream(picture);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                setResult(RESULT_OK, new Intent().putExtra("PIC_PATH", picture.getAbsolutePath()));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
