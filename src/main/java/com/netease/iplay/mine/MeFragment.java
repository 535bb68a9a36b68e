package com.netease.iplay.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.b.EventTracker;
import com.netease.filepicker.UploadCallback;
import com.netease.iplay.CardViewActivity_;
import com.netease.iplay.MessageAllActivity;
import com.netease.iplay.MyAttentionActivity_;
import com.netease.iplay.MyTaskActivity_;
import com.netease.iplay.R;
import com.netease.iplay.SelectPicDialogActivity_;
import com.netease.iplay.SettingActivity_;
import com.netease.iplay.api.Response;
import com.netease.iplay.data.DataCallback;
import com.netease.iplay.b.TaskManager;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.boon.BoonActivity;
import com.netease.iplay.boon.CardActivity_;
import com.netease.iplay.boon.MyBoonExchangeRecordActivity_;
import com.netease.iplay.common.StatusBarUtils;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.entity.MsgItemEntity;
import com.netease.iplay.entity.TaskEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.NoteEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.community.mine.MyBrowseRecordActivity;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.task.UploadImgTask;
import com.netease.iplay.util.LaunchHelper;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.utils.image.RoundCornerTransform;
import com.netease.iplay.widget.loadingview.LoadingDialog;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiClient;
import com.netease.iplay.update.ApkUpdater;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心页
 */
public class MeFragment extends BaseRetainFragment {


    private View loginPanel;
    private View afterLoginLayout;
    private ImageView avatarView;
    private TextView usernameView;
    private TextView versionTextView;
    private ImageView versionImageView;
    private TextView creditTextView;
    private ImageView messageDropView;
    private TextView msgSubtitleView;
    private UserInfoEntity userInfo;
    private LoadingView loadingView;
    private int unreadMsgCount;
    private int bbsPromptCount;
    private View loginContainer;
    private int statusBarHeight;
    private final int mode = 1;
    private ArrayList<NoteEntity> noteList = new ArrayList<NoteEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured here because onInitView needs it to size the header.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);

        loginContainer = view.findViewById(R.id.fl_login);
        ViewGroup.LayoutParams params = loginContainer.getLayoutParams();
        // Height and top padding grow by the same status bar height, so the content area keeps its
        // layout height. Example: height 200 plus 60 gives 260, padding top 0 plus 60 gives 60,
        // and 200 is left for content.
        params.height += statusBarHeight;
        loginContainer.setLayoutParams(params);
        loginContainer.setPadding(loginContainer.getPaddingLeft(), loginContainer.getPaddingTop() + statusBarHeight, loginContainer.getPaddingRight(), loginContainer.getPaddingBottom());

        loadingView = (LoadingView) view.findViewById(R.id.loadingView1);
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                openLogin();
                // The content view comes back 50 ms later, whatever the login outcome.
                postRunnableDelay(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.showContent();
                    }
                }, 50L);
            }
        });
        loadingView.showContent();

        loginPanel = view.findViewById(R.id.loginView);
        afterLoginLayout = view.findViewById(R.id.framelayoutAfterlogin);
        avatarView = (ImageView) view.findViewById(R.id.imageViewMyphoto);
        usernameView = (TextView) view.findViewById(R.id.textViewUsename);
        versionTextView = (TextView) view.findViewById(R.id.NewsVersionText);
        versionImageView = (ImageView) view.findViewById(R.id.NewsVersionImg);
        creditTextView = (TextView) view.findViewById(R.id.task_flag);
        messageDropView = (ImageView) view.findViewById(R.id.myMsgDrop);
        msgSubtitleView = ((TextView) view.findViewById(R.id.msg_subtitle));

        // The message dot starts hidden for a logged-out user and is shown later only through
        // updateMessageDot or showMessageDot.
        if (!UserManager.isLoggedIn()) {
            messageDropView.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Unlike refreshVersionHint, this does not null-check the version views, so call it only after
     * onInitView.
     */
    protected void refresh() {
        updateLoginState();
        loadTaskInfo();
        if (ApkUpdater.getInstance().hasNewVersion()) {
            versionTextView.setVisibility(View.VISIBLE);
            versionImageView.setVisibility(View.VISIBLE);
        } else {
            versionTextView.setVisibility(View.INVISIBLE);
            versionImageView.setVisibility(View.INVISIBLE);
        }

    }

    protected void updateLoginState() {
        userInfo = UserManager.getUserInfo();

        // Both checks are needed because showUserInfo reads fields of userInfo. A logged-in state
        // with no stored user info takes neither branch.
        if (UserManager.isLoggedIn() && userInfo != null) {
            if (loginPanel != null && afterLoginLayout != null) {
                loginPanel.setVisibility(View.GONE);
                afterLoginLayout.setVisibility(View.VISIBLE);
                showUserInfo();
                loadMessageCount();
                loadBbsPromptCount();
            }
        } else if (loginPanel != null && afterLoginLayout != null && messageDropView != null && creditTextView != null) {

            loginPanel.setVisibility(View.VISIBLE);
            afterLoginLayout.setVisibility(View.GONE);
            messageDropView.setVisibility(View.GONE);
            creditTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新最新版提示
     */
    protected void refreshVersionHint() {
        loadTaskInfo();
        if (versionTextView != null && versionImageView != null) {
            if (ApkUpdater.getInstance().hasNewVersion()) {
                versionTextView.setVisibility(View.VISIBLE);
                versionImageView.setVisibility(View.VISIBLE);
            } else {
                versionTextView.setVisibility(View.INVISIBLE);
                versionImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 隐藏我的消息提示小红点
     */
    protected void hideMessageDot() {
        if (messageDropView != null) {
            messageDropView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示未读消息提示
     */
    protected void showMessageDot() {
        if (messageDropView != null) {
            messageDropView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示用户昵称及头像
     */
    protected void showUserInfo() {
        usernameView.setText(userInfo.getNickname());
        String url = userInfo.getLarge_logo_url();
        // The avatar URL falls back from large to middle to small, taking the first that is not
        // empty. The corner radius is 5dp converted to pixels.
        if (TextUtils.isEmpty(url)) {
            url = userInfo.getMiddle_logo_url();
        }
        if (TextUtils.isEmpty(url)) {
            url = userInfo.getSmall_logo_url();
        }
        ImageLoader.getInstance().display(url, avatarView, R.drawable.ic_default_circle_conner, new RoundCornerTransform(LaunchHelper.dpToPx(getActivity(), 5.0F), 0));
    }

    /**
     * 请求任务信息
     */
    protected void loadTaskInfo() {
        UserInfoEntity mUserInfo = UserManager.getUserInfo();
        // Task info is requested only for a stored user with a non-empty nickname. Failures are
        // ignored, so the credit text keeps whatever it last showed.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getNickname())) {
            TaskManager.getInstance().fetchTaskInfo(new DataCallback<TaskEntity>() {
                @Override
                public void onSuccess(TaskEntity taskEntity) {
                    if (taskEntity != null) {
                        showTaskCredit(taskEntity);
                    }
                }

                @Override
                public void onFailure(Exception ex, String details) {
                }
            });
        }
    }

    /**
     * 加载消息数量
     */
    protected void loadMessageCount() {
        API.callMessages(ApiClient.getMessageService().getMessageNum(UserManager.getUid()), new ApiCallback<Map<String, MsgItemEntity>>() {
            @Override
            public void onSuccess(Map<String, MsgItemEntity> msgItemEntity) {
                // Results that arrive after the fragment is detached are dropped. The unread count
                // is the sum of entries "1", "2" and "3", for example 2 + 0 + 5 = 7.
                if (!isDetached()) {
                    int msgCount = msgItemEntity.get("1").getNotReadNum();
                    int friendCount = msgItemEntity.get("2").getNotReadNum();
                    int systemcount = msgItemEntity.get("3").getNotReadNum();
                    unreadMsgCount = msgCount + friendCount + systemcount;
                    updateMessageDot();
                }
            }

            @Override
            public void onFailure(IplayException e) {
                // On failure, this source counts as zero, so the dot then depends only on the
                // forum prompt count.
                unreadMsgCount = 0;
                updateMessageDot();
            }
        });
    }

    /**
     * 获取论坛未读数量
     */
    private void loadBbsPromptCount() {
        API.callBbsPrompt(ApiClient.getBbsService().getBbsPromptCount(), new ApiCallback<BbsResponseEntity>() {

            @Override
            public void onSuccess(BbsResponseEntity prompt) {
                if (!isDetached()) {
                    // The forum count changes only when the whole response chain is non-null.
                    // Otherwise the previous value is kept, but the dot is still re-evaluated.
                    if (prompt != null && prompt.getVariables() != null && prompt.getVariables().getPost() != null && prompt.getVariables().getPcomment() != null) {
                        bbsPromptCount = prompt.getVariables().getPost().getCount() + prompt.getVariables().getPcomment().getCount();
                    }
                    updateMessageDot();
                }
            }

            @Override
            public void onFailure(IplayException e) {
                bbsPromptCount = 0;
                updateMessageDot();
            }

        });
    }

    /**
     * 显示消息小红点
     */
    protected void updateMessageDot() {
        // The dot is shown if either counter is positive. The subtitle is only hidden here and
        // never shown.
        if (unreadMsgCount > 0 || bbsPromptCount > 0) {
            if (messageDropView != null) {
                messageDropView.setVisibility(View.VISIBLE);
            }
        } else if (messageDropView != null && msgSubtitleView != null) {
            messageDropView.setVisibility(View.GONE);
            msgSubtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示积分数量
     *
     * @param taskEntity
     */
    protected void showTaskCredit(TaskEntity taskEntity) {
        // Task info arrives asynchronously, so nothing is touched once the activity is gone or
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // A credit of zero hides the credit text entirely, whatever tasks remain.
            if (taskEntity.getCredit() != 0) {
                if (creditTextView != null) {
                    creditTextView.setVisibility(View.VISIBLE);
                    // Each of the six task groups adds one when finished. The reply and share
                    // groups count only when all three of their stages are in the done ids.
                    // Example: the ids hold only start_app and read_three_news, so count is 2 and
                    // the text reads "<credit>积分 | 4个任务可完成".
                    int count = 0;
                    // With a null done-task list, count stays 0 and all six tasks are shown as
                    // remaining.
                    if (taskEntity.getDone_task_ids() != null) {
                        List<Integer> ids = taskEntity.getDone_task_ids();
                        if (ids.contains(Tasks.first_reply_bbs.getId()) && ids.contains(Tasks.second_reply_bbs.getId()) && ids.contains(Tasks.third_reply_bbs.getId())) {
                            count++;
                        }
                        if (ids.contains(Tasks.first_click_share.getId()) && ids.contains(Tasks.second_click_share.getId()) && ids.contains(Tasks.third_click_share.getId())) {
                            count++;
                        }
                        if (ids.contains(Tasks.share_for_card.getId())) {
                            count++;
                        }
                        if (ids.contains(Tasks.start_app.getId())) {
                            count++;
                        }
                        if (ids.contains(Tasks.read_three_news.getId())) {
                            count++;
                        }
                        if (ids.contains(Tasks.reply_news.getId())) {
                            count++;
                        }
                    }
                    if (count < 6) {
                        creditTextView.setText(taskEntity.getCredit() + "积分" + " | " + (6 - count) + "个任务可完成");
                    } else {
                        creditTextView.setText(taskEntity.getCredit() + "积分");
                    }
                }
            } else {
                if (creditTextView != null) {
                    creditTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * -----------------------------------------------setting start
     * ----------------------------------------------
     */
    /**
     * 打开设置页面
     */
    protected void openSettings() {
        EventTracker.getInstance().trackEvent("MySettingClick");
        Map<String, String> map = new HashMap<String, String>();
        // "IfNew" is "1" when an app update is available.
        map.put("IfNew", ApkUpdater.getInstance().hasNewVersion() ? "1" : "0");
        MobclickAgent.onEvent(getActivity(), "MineSetting", map);
        Intent intent = new Intent(getActivity(), SettingActivity_.class);
        startActivity(intent);
    }

    /**
     * 打开登录页面
     */
    protected void openLogin() {
        EventTracker.getInstance().trackEvent("LoginFromMine");
        MobclickAgent.onEvent(getActivity(), "MineInfo");
        LoginChecker.requestLogin(new LoginChecker.LoginCallback() {
            @Override
            public void onShow() {
                loadingView.showLoading();
            }

            @Override
            public void onHide() {
                loadingView.showContent();
            }
        });
        // The login event is sent only if the user is still not logged in once requestLogin
        // returns.
        if (!LoginChecker.isLoggedIn(getActivity())) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ChooseType", "登陆头像");
            MobclickAgent.onEvent(getContext(), "MineToLogin", map);
        }
    }

    /**
     * 打开卡券页
     */
    protected void openCardView() {
        MobclickAgent.onEvent(getActivity(), "MineGift");
        EventTracker.getInstance().trackEvent("CardClickInMine");
        startActivity(new Intent(getActivity(), CardViewActivity_.class));
    }

    /**
     * 打开福利中心
     */
    protected void openWelfare() {
        MobclickAgent.onEvent(getActivity(), "MineWelfare");
        EventTracker.getInstance().trackEvent("WelfareClickInMine");
        startActivity(new Intent(getActivity(), BoonActivity.class));
    }

    /**
     * 打开消息首页
     */
    protected void openMessages() {
        if (LoginChecker.isLoggedIn(getActivity())) {
            EventTracker.getInstance().trackEvent("MyMessageClick");
            Map<String, String> map = new HashMap<String, String>();
            // "IfNew" is "1" when message and forum unread counts together are above zero.
            map.put("IfNew", (this.unreadMsgCount + this.bbsPromptCount) > 0 ? "1" : "0");
            MobclickAgent.onEvent(getActivity(), "MineMessage", map);
            MessageAllActivity.start(getActivity());
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ChooseType", "我的消息");
            MobclickAgent.onEvent(getContext(), "MineToLogin", map);
        }
    }

    /**
     * 打开最近阅读页
     */
    protected void openRecentRead() {
        MobclickAgent.onEvent(getActivity(), "MineRecentRead");
        Intent intent = new Intent(getActivity(), MyBrowseRecordActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 打开任务列表页
     */
    protected void openTasks() {
        if (LoginChecker.isLoggedIn(getActivity())) {
            MobclickAgent.onEvent(getActivity(), "MineTask");
            EventTracker.getInstance().trackEvent("MyTaskClick");
            Intent intent = new Intent(getActivity(), MyTaskActivity_.class);
            startActivity(intent);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ChooseType", "我的任务");
            MobclickAgent.onEvent(getContext(), "MineToLogin", map);
        }
    }

    /**
     * 打开收藏
     */
    protected void openCollection() {
        MobclickAgent.onEvent(getActivity(), "MineCollection");
        EventTracker.getInstance().trackEvent("MyFavoriteClick");
        startActivity(new Intent(getActivity(), MyCollectActivity.class));
    }

    /**
     * 打开我的卡片页
     */
    protected void openMyCard() {
        // When not logged in, this does nothing and sends no login event, unlike openTasks and
        // openFollow.
        if (LoginChecker.isLoggedIn(getActivity())) {
            EventTracker.getInstance().trackEvent("MyCardClick");
            startActivity(new Intent(getActivity(), CardActivity_.class));
        }
    }

    /**
     * 打开论坛
     */
    protected void openForum() {
        Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
        intent.putExtra("forum_fid", "400");
        startActivity(intent);
    }

    protected void openBoonRecord() {
        // When not logged in, this does nothing.
        if (LoginChecker.isLoggedIn(getActivity())) {
            EventTracker.getInstance().trackEvent("MyBoonClick");
            startActivity(new Intent(getActivity(), MyBoonExchangeRecordActivity_.class));
        }
    }

    /**
     * 打开我的关注
     */
    protected void openFollow() {
        if (LoginChecker.isLoggedIn(getActivity())) {
            MobclickAgent.onEvent(getActivity(), "MineFollow");
            EventTracker.getInstance().trackEvent("MyFocusClick");
            startActivity(new Intent(getActivity(), MyAttentionActivity_.class));
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ChooseType", "我的关注");
            MobclickAgent.onEvent(getContext(), "MineToLogin", map);
        }
    }

    /**
     * -----------------------------------------------setting end
     * ----------------------------------------------
     */
    /**
     * -----------------------------------------------更换头像start
     * ----------------------------------------------
     */
    /**
     * 选取头像
     */
    protected void pickAvatar() {
        MobclickAgent.onEvent(getActivity(), "MineInfo");
        // Request code 1 marks the picture selection result.
        startActivityForResult(new Intent(getActivity(), SelectPicDialogActivity_.class), 1);
    }

    private void cropAvatar(File picFile, File mCurrentPhotoFile) {
        Uri originUri;
        Uri imageUri = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        String filePath = picFile.getAbsolutePath();
        // Only the image header is read here, to get the MIME type without decoding pixels. If the
        // type is null (not decodable), no renaming happens and the file goes to the crop step as
        // is.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
        String type = options.outMimeType;
        if (type != null && !type.contains("gif") && !type.contains("GIF")) {
            // 文件名为.gif但实际不是gif，按真实类型改名
            if (filePath.endsWith(".gif") || filePath.endsWith(".GIF")) {
                String strType = type.substring(type.indexOf("/") + 1);
                int start = filePath.lastIndexOf(".");
                if (start == -1) start = filePath.length();
                String newfilePath = filePath.substring(0, start) + "." + strType;
                File newPic = new File(newfilePath);
                // If the rename fails, picFile still points at the original .gif-named file. On
                // every successful rename path, including a FileNotFoundException from the media
                // insert, the renamed file is used.
                if (picFile.renameTo(newPic)) {
                    if (!isActivityFinished()) {
                        try {
                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), newPic.getAbsolutePath(), "", "");
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPic.getAbsolutePath())));
                            picFile = newPic;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            picFile = newPic;
                        }
                    } else {
                        picFile = newPic;
                    }
                }
            }
        }
        originUri = Uri.fromFile(picFile);
        imageUri = Uri.fromFile(mCurrentPhotoFile);
        // The crop asks for a 1:1 area scaled to 180 by 180. The result is written to
        // mCurrentPhotoFile through "output", not returned in the intent ("return-data" is false).
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("output", imageUri);
        intent.putExtra("return-data", false);
        // Request code 2 marks the crop result, kept apart from the pick request (code 1).
        startActivityForResult(intent, 2);
    }

    protected void handleCropResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // This path must match the crop output file built in handlePickResult. If the file is
            // missing or is not a regular file, nothing is uploaded.
            File file = new File(Environment.getExternalStorageDirectory(), "/iplay/avatar.jpg");
            if (file.exists() && file.isFile()) {
                final LoadingDialog progressDialog = showLoading("操作中", true, true);
                final UploadImgTask uploadTask = new UploadImgTask(file.getAbsolutePath(), new UploadCallback() {

                    @Override
                    public void onSuccess(int statusCode, String avatarUrl) {
                        super.onSuccess(statusCode, avatarUrl);
                        saveAvatarUrl(avatarUrl);
                    }

                    @Override
                    public void onFailure(int statusCode, String url) {
                        super.onFailure(statusCode, url);
                        dismissLoading();
                    }
                });

                // Dismissing the loading dialog cancels the upload. An upload failure dismisses it
                // directly, and on success the dialog is dismissed by refreshUserInfo or
                // showError.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        uploadTask.cancel(true);
                    }
                });

                uploadTask.execute();
            }
        }
    }

    protected void handlePickResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                File file;
                String picFile = data.getStringExtra("KEY_PHOTO_PATH");
                // Both branches build the same path under external storage.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    file = new File(Environment.getExternalStorageDirectory(), "/iplay/avatar.jpg");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/iplay/", "avatar.jpg");
                }
                // The directory is created before the crop writes into it. The result of mkdirs is
                // not checked, because it is also false when the directory already exists.
                new File(Environment.getExternalStorageDirectory() + "/iplay/").mkdirs();
                cropAvatar(new File(picFile), file);
                break;
        }
    }

    protected void saveAvatarUrl(String avatarUrl) {
        UserInfoEntity userInfo = UserManager.getUserInfo();
        userInfo.setLarge_logo_url(avatarUrl);
        // The middle and small URLs are the uploaded URL plus a query. Example: "x.jpg" becomes
        // "x.jpg?fop=imageView/0/w/120/h/120" and "x.jpg?fop=imageView/0/w/48/h/48".
        userInfo.setMiddle_logo_url(avatarUrl + "?fop=imageView/0/w/120/h/120");
        userInfo.setSmall_logo_url(avatarUrl + "?fop=imageView/0/w/48/h/48");
        Response response = Requests.user_info.executePost("large_logo_url", userInfo.getLarge_logo_url(), "middle_logo_url", userInfo.getMiddle_logo_url(), "small_logo_url", userInfo.getSmall_logo_url());
        // The user info is saved locally only when the server returns code 0. Any other code shows
        // the server message instead.
        switch (response.code) {
            case 0:
                UserManager.saveUserInfo(userInfo);
                refreshUserInfo();
                // This runs after refreshUserInfo has already asked the loader for the image.
                ImageLoader.getInstance().evict(avatarUrl);
                com.lidroid.xutils.BitmapUtils cache = new com.lidroid.xutils.BitmapUtils(getContext());
                cache.clearCache(avatarUrl);
                File cacheFile = cache.getBitmapFileFromDiskCache(avatarUrl);
                if (cacheFile != null) {
                    cacheFile.delete();
                }
                break;
            default:
                showError(response);
                break;
        }
    }

    protected void refreshUserInfo() {
        dismissLoading();
        showUserInfo();
    }

    protected void showError(Response response) {
        dismissLoading();
        alert(response.getMsg());
    }
    /**
     * -----------------------------------------------------更换头像end
     * ---------------------------------------------
     */
}
