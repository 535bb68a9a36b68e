/*
 * Activity form of the same bottom picture-source sheet. It launches the camera or gallery itself,
 * so results arrive in its own onActivityResult. The target path comes from the "img_path" extra.
 * When that path equals PIC_PATH, the camera writes to PIC_PATH_BIG under external storage, and
 * clearCacheFile deletes both files. No runtime permission is requested before launching.
 */
package com.netease.iplay.forum.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;

import java.io.File;
import java.io.IOException;

public class SetPictureDialogActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    public static final int RESULTCODE_PHOTOSHOP = 1001;
    public static final int RESULTCODE_PHONEFILE = 1002;
    public static final int RESULTCODE_ZOOM_RESULT = 1003;
    public static final int RESULTCODE_UPDATE_INFO = 1004;
    /**
     * Both paths are relative to the external storage root and are joined to it where used.
     */
    public static final String PIC_PATH = "/iplay/post.jpg";
    public static final String PIC_PATH_BIG = "/iplay/post_big.jpg";
    private TextView mCameraTextView;
    private TextView mGalleryTextView;
    /**
     * Read from the launching intent in onCreate; gotoPhotograph and clearCacheFile compare it
     * with PIC_PATH.
     */
    public String mImgPath;
    private String start = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_picture_dialog);
        mImgPath = getIntent().getStringExtra("img_path");
        initView();
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child ends the activity, just as the dialog form dismisses
        // itself.
        finish();
        return true;
    }

    private void initView() {
        mCameraTextView = (TextView) findViewById(R.id.text_camera);
        mGalleryTextView = (TextView) findViewById(R.id.text_gallery);
        mCameraTextView.setOnClickListener(this);
        mGalleryTextView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (v == mCameraTextView) {
            gotoPhotograph();

        } else if (v == mGalleryTextView) {
            gotoPhoneFile();

        }

    }

    private void gotoPhotograph() {

        start = Environment.getExternalStorageState();

        if (start.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

            // The iplay directory under external storage is created if absent, so the target file
            // can be created inside it.
            File path = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/iplay/");
            File file = null;
            if (!path.exists()) {
                path.mkdirs();
            }

            // A target file is chosen only in the PIC_PATH case; the camera output then goes to
            // <storage root>/iplay/post_big.jpg.
            if (mImgPath.equals(PIC_PATH)) {
                file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), PIC_PATH_BIG);
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // With EXTRA_OUTPUT set, the camera writes the full picture into that file instead of
            // returning a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            startActivityForResult(intent, RESULTCODE_PHOTOSHOP);
        }
    }

    private void gotoPhoneFile() {
        start = Environment.getExternalStorageState();
        if (start.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImage = new Intent(Intent.ACTION_PICK);
            getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(getImage, RESULTCODE_PHONEFILE);
        }
    }

    /**
     * Deletes the big camera output and the PIC_PATH file from external storage, each only if it
     * exists as a regular file.
     */
    public void clearCacheFile() {
        File big = null;
        File few = null;
        if (mImgPath.equals(PIC_PATH)) {
            big = new File(Environment.getExternalStorageDirectory(),
                    PIC_PATH_BIG);
            few = new File(Environment.getExternalStorageDirectory(), PIC_PATH);
        }
        if (big.exists() && big.isFile()) {
            big.delete();
        }
        if (few.exists() && few.isFile()) {
            few.delete();
        }
    }
}
