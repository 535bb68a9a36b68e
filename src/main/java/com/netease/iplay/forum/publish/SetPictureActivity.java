package com.netease.iplay.forum.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.netease.iplay.utils.StreamUtils;

import java.io.File;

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
                StreamUtils.copyToFile(getContentResolver().openInputStream(data.getData()), picture);
                setResult(RESULT_OK, new Intent().putExtra("PIC_PATH", picture.getAbsolutePath()));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
