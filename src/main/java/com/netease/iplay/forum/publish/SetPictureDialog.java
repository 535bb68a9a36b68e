/*
 * Shows a bottom-anchored, full-width sheet with a camera option and a gallery option, tied to the
 * hosting Activity. Tapping an option asks the host, as a BaseActivity, for runtime permissions.
 * Only when all of them are granted does the sheet dismiss and launch the camera or the image
 * picker. Results return to the host Activity under the request codes defined here. The camera
 * writes its shot into the file at PIC_PATH through a FileProvider URI; if the host is not a
 * BaseActivity, no permission request is made and nothing launches.
 */
package com.netease.iplay.forum.publish;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import com.netease.iplay.base.RequestPermissionCallback;
import com.netease.iplay.constants.WorkingPath;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetPictureDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Request codes passed to the host's startActivityForResult, so the host's onActivityResult
     * must match against these values.
     */
    public static final int RESULTCODE_PHOTOSHOP = 1001;
    public static final int RESULTCODE_PHONEFILE = 1002;
    public static final int RESULTCODE_ZOOM_RESULT = 1003;
    public static final int RESULTCODE_UPDATE_INFO = 1004;
    public static final String PIC_PATH = WorkingPath.SET_PIC_PATH;
    /**
     * The host starts the camera and gallery activities, so their results reach its
     * onActivityResult rather than this dialog.
     */
    private Activity mActivity;
    private TextView mCameraTextView;
    private TextView mGalleryTextView;
    /**
     * Holds the external storage state; it is read immediately before each comparison.
     */
    private String start = null;

    /**
     * Keys are the permissions to request: the camera path needs camera and storage write, the
     * gallery path only storage write.
     */
    private static final Map<String, String> permissionMap = new HashMap<String, String>();
    private static final Map<String, String> storagePermissionMap = new HashMap<String, String>();
    static {
        permissionMap.put(Manifest.permission.CAMERA, "");
        permissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
        storagePermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
    }

    public SetPictureDialog(Activity activity) {
        super(activity, R.style.DialogAnimFade);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_picture_dialog);
        initView();
        Window win = getWindow();
        // Clearing the decor padding, then anchoring to the bottom with MATCH_PARENT width, makes
        // the sheet span the screen edge to edge along the bottom.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    private void initView() {
        mCameraTextView = (TextView) findViewById(R.id.text_camera);
        mGalleryTextView = (TextView) findViewById(R.id.text_gallery);
        mCameraTextView.setOnClickListener(this);
        mGalleryTextView.setOnClickListener(this);
    }

    private void requestPermission(Map<String, String> permissionMap, RequestPermissionCallback callback) {
        // Only a BaseActivity host can request permissions; with any other host the call is
        // skipped and the callback never fires.
        if(mActivity != null && mActivity instanceof BaseActivity) {
            ((BaseActivity)mActivity).requestPermissions(permissionMap, callback);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == mCameraTextView) {
            // The sheet dismisses only after every permission is granted; on partial denial or
            // cancel it stays open, so the user can pick again.
            requestPermission(permissionMap, new RequestPermissionCallback() {
                @Override
                public void onAllPermissionGranted() {
                    SetPictureDialog.this.dismiss();
                    gotoPhotograph();
                }

                @Override
                public void onPartPermissionDenied(List<String> grantedPermissionList) {
                }

                @Override
                public void onCancelled() {
                }
            });

        } else if (v == mGalleryTextView) {
            requestPermission(storagePermissionMap, new RequestPermissionCallback() {
                @Override
                public void onAllPermissionGranted() {
                    SetPictureDialog.this.dismiss();
                    gotoPhoneFile();
                }

                @Override
                public void onPartPermissionDenied(List<String> grantedPermissionList) {
                }

                @Override
                public void onCancelled() {
                }
            });

        }

    }

    /**
     * Launches the camera only when external storage is mounted. The target file is created empty
     * first so FileProvider can map it to a content URI; if creation throws, nothing is launched.
     */
    private void gotoPhotograph() {
        start = Environment.getExternalStorageState();

        if (start.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File file = new File(PIC_PATH);
            boolean fileExist = true;
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    fileExist = false;
                }
            }
            if (fileExist) {
                // The authority is the package name plus ".fileprovider", which has to match the
                // FileProvider declared for the app, or getUriForFile throws.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file));
                if(mActivity != null) {
                    mActivity.startActivityForResult(intent, RESULTCODE_PHOTOSHOP);
                }
            }
        }
    }

    /**
     * Opens the system picker over external media-store images; the chosen image's URI returns to
     * the host under RESULTCODE_PHONEFILE, and nothing happens when storage is not mounted.
     */
    private void gotoPhoneFile() {
        start = Environment.getExternalStorageState();
        if (start.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImage = new Intent(Intent.ACTION_PICK);
            getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(getImage, RESULTCODE_PHONEFILE);
        }

    }

}
