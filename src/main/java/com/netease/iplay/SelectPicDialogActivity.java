package com.netease.iplay;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.utils.StreamUtils;

import java.io.File;

/**
 * 选择头像图片：本地相册（请求 1）或拍照（请求 2），图片的文件路径以 "KEY_PHOTO_PATH" 返回给调用者
 */
public class SelectPicDialogActivity extends BaseActivity {

    public static final String KEY_PHOTO_PATH = "KEY_PHOTO_PATH";

    private File photoFile() {
        return new File(getCacheDir(), "select_pic.jpg");
    }

    protected void selectLocalPic() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    protected void takePic() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile()));
        startActivityForResult(intent, 2);
    }

    protected void onLocalPicResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                StreamUtils.copyToFile(getContentResolver().openInputStream(data.getData()), photoFile());
                returnPhoto();
            } catch (Exception e) {
                showToast(getString(R.string.pictureNotExists));
            }
        }
    }

    protected void onTakePicResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && photoFile().isFile()) {
            returnPhoto();
        }
    }

    private void returnPhoto() {
        setResult(RESULT_OK, new Intent().putExtra(KEY_PHOTO_PATH, photoFile().getAbsolutePath()));
        finish();
    }
}
