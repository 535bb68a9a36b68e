/*
 * Shows the signed-in user's large avatar and lets them replace it. A tap opens a picture picker,
 * the picked file is cropped into the configured avatar path, and that file is then uploaded. The
 * upload runs as an Rx chain on I/O threads: it fetches an upload token for a Base64 policy, hands
 * the file to a background uploader, and blocks on a lock and condition until an uploader callback
 * fires. The returned URL becomes the large, middle and small logo URLs, which are sent to the
 * server and then saved to app state, redrawn and broadcast locally. The lock, the condition and
 * two volatile fields are the state shared between the waiting chain and the uploader callbacks.
 */
package com.netease.iplay.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.filepicker.FileUploader;
import com.netease.filepicker.UploadCallback;
import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.AppState;
import com.netease.iplay.common.BackgroundExecutor;
import com.netease.iplay.common.ToastUtils;
import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.constants.ConfigRefresher;
import com.netease.iplay.entity.PolicyEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.forum.publish.SetPictureActivity;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.retrofit.response.ApiResponse;
import com.netease.iplay.widget.headerbar.BaseHeadBar;
import com.netease.iplay.widget.imageview.FixProportionImageView;
import com.netease.iplay.widget.loadingview.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HeadIconActivity extends BaseActivity {

    @BindView(R.id.headBar)
    BaseHeadBar mHeadBar;

    @BindView(R.id.icon)
    FixProportionImageView mIcon;

    @BindView(R.id.changeHeadIconBtn)
    BaseTextView mChangeHeadIconBtn;

    /**
     * Read once in onCreate. Its logo URLs are overwritten during an update before the server
     * call, and the object is stored back into app state only after that call emits.
     */
    private UserInfoEntity userInfo;


    /**
     * Held so onDestroy can unsubscribe the running update chain, keeping its callbacks from
     * touching views of a destroyed activity.
     */
    private Subscription subscription;

    private LoadingDialog loadingDialog;

    /**
     * Guards iconUploaded and uploadedUrl, and pairs with uploadCondition so the chain thread can
     * sleep until an upload callback runs.
     */
    private ReentrantLock uploadLock = new ReentrantLock();

    private Condition uploadCondition = uploadLock.newCondition();

    /**
     * Both the success and the failure callback set this to true, so it means the upload finished,
     * not that it succeeded. updateIcon resets it before each upload.
     */
    private volatile boolean iconUploaded;

    /**
     * Stays null when the upload fails, which the second flatMap turns into an error.
     */
    private volatile String uploadedUrl;

    /**
     * Opens the screen only when LoginChecker reports a login; otherwise nothing is started.
     */
    public static void start(Context context) {
        if(LoginChecker.checkLogin(context)) {
            context.startActivity(new Intent(context, HeadIconActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_icon_activity);
        ButterKnife.bind(this);

        userInfo = AppState.getUserInfo();

        // Without user info there is nothing to show or update, so the activity closes before any
        // view is set up.
        if(userInfo == null){
            finish();
            return;
        }

        ImageLoader.getInstance().displayImage(userInfo.getLarge_logo_url(), mIcon, R.drawable.ic_default_rect_conner);

        mHeadBar.setOnBackBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Created once here, then shown and dismissed around every update.
        loadingDialog = new LoadingDialog(this);
    }

    @OnClick(R.id.changeHeadIconBtn)
    public void onClick() {
        // Request code 1 marks this as the picker result in onActivityResult.
        SetPictureActivity.startForResult(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The configured avatar path is both the crop target and the file that is later uploaded.
        // When it is empty, every result is ignored, whatever its request code.
        String compressPath = ConfigRefresher.getString("avatarPath");
        if (TextUtils.isEmpty(compressPath)) {
            return;
        }

        // Picker result: the chosen file goes to cropping with request code 2, so a successful
        // crop comes back to the block below.
        if(resultCode == RESULT_OK && requestCode == 1){
            String path = data.getStringExtra("PIC_PATH");
            if(!TextUtils.isEmpty(path) && new File(path).exists()){
                startCrop(new File(path), new File(compressPath), 2);
            } else {
                ToastUtils.showToast(getString(R.string.pictureNotExists));
            }
        }

        // Crop result: the cropped file at the avatar path is uploaded and set as the new icon.
        if(resultCode == RESULT_OK && requestCode == 2){
            updateIcon(compressPath);
        }
    }

    @Override
    protected void onDestroy() {
        if(subscription != null){
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Builds the policy sent with the token request. Gson serializes it to JSON, and Base64 with
     * NO_WRAP encodes it so no line breaks enter the request.
     */
    private String buildUploadPolicy(){
        PolicyEntity policyEntity = new PolicyEntity();
        // Expiry in seconds, 1000 seconds after now; if now is 5000 s, the stamp is 6000.
        policyEntity.setTimestamp(System.currentTimeMillis() / 1000 + 1000);
        policyEntity.setMethod("POST");
        policyEntity.setUrl(AppConfig.UPLOAD_URL);
        // The two entries give a size range of 0 to 100 MiB, that is, 104857600 bytes.
        policyEntity.addFsizeLimit(0L);
        policyEntity.addFsizeLimit(100L * 1024L * 1024L);
        policyEntity.addMimeLimit("image/jpeg");
        policyEntity.addMimeLimit("image/png");
        policyEntity.addMimeLimit("image/gif");
        policyEntity.addMimeLimit("image/bmp");
        return Base64.encodeToString(new Gson().toJson(policyEntity).getBytes(), Base64.NO_WRAP);
    }


    /**
     * Starts the file upload on BackgroundExecutor and returns at once. The result reaches the
     * waiting chain only through the shared flags and a signal on uploadCondition.
     */
    private void uploadIcon(final String uploadToken, final String path){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUploader uploader = new FileUploader("iplay", AppConfig.UPLOAD_APP_KEY);
                try {
                    uploader.upload(
                            HeadIconActivity.this,
                            uploadToken,
                            new File(path),
                            new UploadCallback(){
                                @Override
                                public void onSuccess(int statusCode, String uploadUrl) {
                                    super.onSuccess(statusCode, uploadUrl);
                                    // The flags are written while the lock is held, so the waiting
                                    // thread cannot check iconUploaded between the write and the
                                    // signal and miss the wake-up.
                                    try {
                                        uploadLock.lock();
                                        iconUploaded = true;
                                        uploadedUrl = uploadUrl;
                                        uploadCondition.signal();
                                    } finally {
                                        uploadLock.unlock();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String error) {
                                    super.onFailure(statusCode, error);
                                    try {
                                        uploadLock.lock();
                                        // Marks the upload finished but leaves uploadedUrl null,
                                        // which the chain treats as an error.
                                        iconUploaded = true;
                                        uploadCondition.signal();
                                    } finally {
                                        uploadLock.unlock();
                                    }
                                }
                            }
                    );
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only for an existing regular file; otherwise it does nothing and no dialog is shown.
     * Each call resets the shared flags and replaces the stored subscription.
     */
    private void updateIcon(final String path){
        File file = new File(path);
        if(file.exists() && file.isFile()){
            loadingDialog.show();
            iconUploaded = false;
            uploadedUrl = null;
            subscription = ApiServices.getKaService().getUploadIconToken(buildUploadPolicy())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<ApiResponse<String>, Observable<String>>() {
                        @Override
                        public Observable<String> call(ApiResponse<String> response) {
                            // response.info carries the upload token.
                            final String uploadToken = response.info;
                            uploadIcon(uploadToken, path);
                            // 阻塞等待上传回调
                            try {
                                uploadLock.lock();
                                // Looping on the flag instead of awaiting once covers wake-ups
                                // that come before the callback has set it. It also covers a
                                // callback that ran before this thread took the lock, so no await
                                // is needed.
                                while(!iconUploaded){
                                    try {
                                        uploadCondition.await();
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                        // On interrupt the interrupt status is restored and the
                                        // chain completes without emitting. Only onCompleted then
                                        // runs, so the dialog closes and no change is made.
                                        return Observable.<String>empty();
                                    }
                                }
                            } finally {
                                uploadLock.unlock();
                            }
                            // Read after unlocking. The callback wrote it before setting the flag
                            // and signalling under the same lock, so the value is visible here.
                            return Observable.just(uploadedUrl);
                        }
                    })
                    .flatMap(new Func1<String, Observable<ApiResponse<String>>>() {
                        @Override
                        public Observable<ApiResponse<String>> call(String uploadUrl) {
                            // An empty URL, as left by a failed upload, becomes an error. That
                            // skips the server call and ends in onError.
                            if(TextUtils.isEmpty(uploadUrl)){
                                throw Exceptions.propagate(new Throwable("uploadUrl is Empty"));
                            }
                            userInfo.setLarge_logo_url(uploadUrl);
                            // The middle and small URLs are the large one plus a resize query. For
                            // a URL u, the middle one is u?fop=imageView/0/w/120/h/120 and the
                            // small one ends in w/48/h/48.
                            userInfo.setMiddle_logo_url(uploadUrl + "?fop=imageView/0/w/120/h/120");
                            userInfo.setSmall_logo_url(uploadUrl +  "?fop=imageView/0/w/48/h/48");
                            return ApiServices.getKaService().setUserLogoUrl(userInfo.getLarge_logo_url(), userInfo.getMiddle_logo_url(), userInfo.getSmall_logo_url());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ApiResponse<String>>(){

                        @Override
                        public void onNext(ApiResponse<String> stringApiResponse) {
                            onUploaded(stringApiResponse);
                        }

                        @Override
                        public void onCompleted() {
                            // onCompleted and onError both close the dialog, so it is dismissed
                            // however the chain ends.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                        }

                        public void onUploaded(ApiResponse<String> response) {
                            AppState.setUserInfo(userInfo);
                            // 清除缓存，并重新加载图片
                            ImageLoader.getInstance().clearCache(userInfo.getLarge_logo_url());
                            ImageLoader.getInstance().displayImage(userInfo.getLarge_logo_url(), mIcon);
                            // The local broadcast tells other screens in the app that the user
                            // info changed.
                            LocalBroadcastManager.getInstance(HeadIconActivity.this).sendBroadcast(new Intent("com.netease.iplay.USER_INFO_CHANGED"));
                        }
                    });
        }
    }
}
