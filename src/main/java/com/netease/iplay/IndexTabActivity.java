package com.netease.iplay;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.google.gson.Gson;
import com.netease.iplay.api.BbsCallBack;
import com.netease.iplay.api.IplayCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.dao.CategoryDao;
import com.netease.iplay.dialog.ConfirmDialogImpl;
import com.netease.iplay.download.SimpleDownload;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.CategoryEntity;
import com.netease.iplay.entity.CompressEntity;
import com.netease.iplay.entity.FavImgSetEntity;
import com.netease.iplay.entity.FavNewsEntity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.NoteEntity;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.fragment.Main2Fragment_;
import com.netease.iplay.fragment.MeFragment_;
import com.netease.iplay.jingxuan.JingXuanFragment_;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.task.UserCreditTask;
import com.netease.iplay.util.ACache;
import com.netease.iplay.util.IplayUtils;
import com.netease.mobidroid.DATracker;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_index_tab)
public class IndexTabActivity extends BaseActivity {
    private static int[] radioIds = new int[]{
            R.id.newsRadio, R.id.jingxuanRadio, R.id.forumRadio, R.id.meRadio,
    };
    private static final int TOTAL_INDEX_NUM = 4;
    @ViewById
    protected RadioGroup radioGroup;
    private ViewPager mViewPager;
    private RadioButton newsRadio;
    private ImageView ivMes;
    private IndexTabPagerAdapter mAdapter;
    private AttentionEntity myLove;

    public static final String SHOW_TAB_MAIN = "1";//主页
    public static final String SHOW_TAB_JINGXUAN = "2";//精选
    public static final String SHOW_TAB_LIBAO = "3";//礼包
    public static final String SHOW_TAB_SHEQU = "4";//社区
    public static final String SHOW_TAB_ME = "5";//我的

    public static void showTab(Context context, String actionTab) {
        Intent intent = new Intent(context, IndexTabActivity_.class);
        intent.setAction(actionTab);
        context.startActivity(intent);
    }

    private long exitTime = 0;
    private long nowTime = -1L;


    @SystemService
    protected ActivityManager am;

    private boolean isHasCardNews;
    private boolean isHasForumNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DATracker.getInstance().enableCampaign();
        getUnReadMes();
        getCompress();
        //检查是否有新版本
        RequestManager.getInstance().doGetApkList(new IplayCallBack<String>() {
            @Override
            public void onResult(String response) {

            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    parseUpdateInfo(response);
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {

            }
        });
        requestPermissions();
    }

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 101;
    private static final String[] permissionsNeeded = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA// 相机
    };

    private void requestPermissions() {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissionsNeeded) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() > 0) {
            String[] permissions = permissionList.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String actionTab = intent.getAction();
        if (!TextUtils.isEmpty(actionTab)) {

            if (actionTab.equals(SHOW_TAB_MAIN)) {
                setTabSelection(0);
                radioGroup.check(R.id.newsRadio);
            } else if (actionTab.equals(SHOW_TAB_JINGXUAN)) {
                setTabSelection(1);
                radioGroup.check(R.id.jingxuanRadio);
            } else if (actionTab.equals(SHOW_TAB_SHEQU)) {
                setTabSelection(2);
                radioGroup.check(R.id.forumRadio);

            } else if (actionTab.equals(SHOW_TAB_ME)) {
                setTabSelection(3);
                radioGroup.check(R.id.meRadio);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                Map<String, Integer> perms = new HashMap<>();
                for (String permission : permissionsNeeded) {
                    perms.put(permission, PackageManager.PERMISSION_DENIED);
                }
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                boolean allGranted = true;
                for (String permission : permissionsNeeded) {
                    if (perms.get(permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (!allGranted && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    toast("文件写入权限被拒绝，保存图片,修改头像等功能将失效");
                }
                break;
        }
    }


    @AfterViews
    public void init() {
        mViewPager = (ViewPager) findViewById(R.id.indexTabViewPager);
        mAdapter = new IndexTabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(TOTAL_INDEX_NUM);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                radioGroup.setOnCheckedChangeListener(null);
                radioGroup.check(radioIds[position]);
                radioGroup.setOnCheckedChangeListener(mTabIndicatorCheckedListener);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        newsRadio = (RadioButton) findViewById(R.id.newsRadio);
        newsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    //处理双击事件
                    EventBus.getDefault().post("EVENT_MAIN_FRAGMENT_TOP");
                }
                lastClickTime = currentClickTime;
            }
        });

        ivMes = (ImageView) findViewById(R.id.ivMes);
        radioGroup.setOnCheckedChangeListener(mTabIndicatorCheckedListener);
        radioGroup.check(R.id.newsRadio);
        // 启动push接收服务
        NpnsSdkInterface.startReceivePushMessage();
        loading();
        addUseCredit();
        String actionTab = getIntent().getAction();

        if (!TextUtils.isEmpty(actionTab)) {

            if (actionTab.equals(SHOW_TAB_MAIN)) {
                setTabSelection(0);
                radioGroup.check(R.id.newsRadio);
            } else if (actionTab.equals(SHOW_TAB_JINGXUAN)) {
                setTabSelection(1);
                radioGroup.check(R.id.jingxuanRadio);
            } else if (actionTab.equals(SHOW_TAB_SHEQU)) {
                setTabSelection(2);
                radioGroup.check(R.id.forumRadio);

            } else if (actionTab.equals(SHOW_TAB_ME)) {
                setTabSelection(3);
                radioGroup.check(R.id.meRadio);
            }
        }
    }

    protected void getCompress() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        final int wide = wm.getDefaultDisplay().getWidth();
        final int height = wm.getDefaultDisplay().getHeight();
        RequestManager.getInstance().doGetImgCompress(wide, height, 75, new IplayCallBack<CompressEntity>() {
            @Override
            public void onFailure(Exception error, String msg) {
                Logger.e(getString(R.string.compressfailer));
            }

            @Override
            public void onResult(CompressEntity response) {
                if (response.getFindReg() != null) {
                    ShUtil.setImgFindCompress(response.getFindReg());
                }

                if (response.getReplaceReg() != null) {
                    ShUtil.setImgReplaceCompress(response
                            .getReplaceReg());
                }
                if (response.getLtNetImgMap() != null) {
                    ShUtil.setBbsRegGroup(response.getLtNetImgMap());
                }
            }
        });
    }

    @Background
    protected void loading() {
        Response response = Requests.category.executeGet();

        switch (response.code) {
            case 0:
                List<CategoryEntity> datas = JSONUtil.toList(
                        (JSONArray) response.info, CategoryEntity.class);
                CategoryDao.insertData(datas);
                break;
        }

    }

    protected void addUseCredit() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserCreditTask mUserCreditTask = new UserCreditTask(
                        IndexTabActivity.this, Tasks.start_app);
                mUserCreditTask.execute();
            }
        }, 1000);

    }

    class IndexTabPagerAdapter extends FragmentPagerAdapter {

        public IndexTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseRetainFragment fragment;
            switch (position) {
                case 0:
                    fragment = new Main2Fragment_();
                    break;
                case 1:
                    fragment = new JingXuanFragment_();
                    break;
                case 2:
                    fragment = new CommunityFragment();
                    break;
                case 3:
                    fragment = new MeFragment_();
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

    }

    private RadioGroup.OnCheckedChangeListener mTabIndicatorCheckedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.newsRadio:
                    setTabSelection(0);
                    break;
                case R.id.jingxuanRadio:
                    setTabSelection(1);
                    break;
                case R.id.forumRadio:
                    setTabSelection(2);
                    break;
                case R.id.meRadio:
                    setTabSelection(3);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出爱玩",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            am.killBackgroundProcesses(getPackageName());
            finish();
            System.exit(0);
        }
    }

    private long lastClickTime;

    private void setTabSelection(int index) {

        mViewPager.setCurrentItem(index, false);

    }

    @Receiver(actions = "com.netease.iplay.EVENT_LOGIN")
    protected void onLogin() {
        RequestManager.getInstance().doGetOpenAppTask("7", null);
        addUseCredit();
        int is_news = ShUtil.isNewsMessagePush() ? 1 : 0;
        int is_gif = ShUtil.isCardMessagePush() ? 1 : 0;
        int is_forum = ShUtil.isForumMessagePush() ? 1 : 0;
        int is_jingxuan = ShUtil.isJingxuanMessagePush() ? 1 : 0;
        RequestManager.getInstance().doPostPushConfig(is_gif + "",
                is_news + "", is_forum + "", is_jingxuan + "", null);
        RequestManager.getInstance().doGetArticleCollection(1, 20,
                new IplayCallBack<List<FavNewsEntity>>() {

                    @Override
                    public void onResult(List<FavNewsEntity> response) {
                        if (response == null || response.size() == 0) {
                            Gson gson = new Gson();
                            ArrayList<FavNewsEntity> list = IplayPrefHelper
                                    .getNewsFav(IndexTabActivity.this);
                            if (list != null && list.size() != 0) {
                                // 把本地的数据提交到服务器
                                String data = gson.toJson(list);
                                RequestManager.getInstance().doFavArticleBatch(
                                        data, null);
                            }
                        } else {
                            IplayPrefHelper
                                    .clearNewsFav(IndexTabActivity.this);
                            for (FavNewsEntity entity : response) {
                                IplayPrefHelper.addNewsFav(
                                        IndexTabActivity.this, entity.docid,
                                        entity.title);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception error, String msg) {

                    }
                });
        RequestManager.getInstance().doGetImgSetCollection(1, 20,
                new IplayCallBack<List<FavImgSetEntity>>() {

                    @Override
                    public void onResult(List<FavImgSetEntity> response) {
                        if (response == null || response.size() == 0) {
                            Gson gson = new Gson();
                            ArrayList<FavImgSetEntity> list = IplayPrefHelper
                                    .getImgsetFav(IndexTabActivity.this);
                            if (list != null && list.size() != 0) {
                                // 把本地的数据提交到服务器
                                String data = gson.toJson(list);
                                RequestManager.getInstance()
                                        .doFavImgSetBatch(data, null);
                            }
                        } else {
                            IplayPrefHelper.clearImgsetFav(IndexTabActivity.this);
                            for (FavImgSetEntity entity : response) {
                                IplayPrefHelper.addImgsetFav(IndexTabActivity.this, entity);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception error, String msg) {

                    }
                });
        getUnReadMes();
    }


    @Background
    protected void getUnReadMes() {
        Response response = Requests.unread_msg_count.executeGet();

        switch (response.code) {
            case 0:
                int count = Integer.valueOf(response.info.toString());
                if (count > 0) {
                    isHasCardNews = true;
                } else {
                    isHasCardNews = false;
                }
                iniData();
                break;
        }

    }


    // 初始化评论通知数据
    private void iniData() {
        RequestManager.getInstance().doGetMyPcommentNoteList(1, null);
        RequestManager.getInstance().doGetForumMsgCount(new BbsCallBack() {

            @Override
            public void onResult(BbsResponseEntity response) {
                if (TextUtils.isEmpty(response.getVariables().getNotice().getNewmypost())) {
                    isHasForumNews = false;
                    updateMes();
                } else {
                    try {
                        int count = Integer.parseInt(response.getVariables()
                                .getNotice().getNewmypost());
                        if (count > 0) {
                            isHasForumNews = true;
                            updateMes();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        // 这个不经常发生,暂时忽略掉
                    }
                }
                isHasForumNews = false;
                updateMes();
            }

            @Override
            public void onFailure(Exception error, String msg) {

            }
        });
    }


    @UiThread
    protected void updateMes() {
        if (!isHasCardNews && !isHasForumNews) {
            ivMes.setVisibility(View.GONE);
        } else {
            ivMes.setVisibility(View.VISIBLE);
            sendBroadcast(new Intent("EVENT_HAS_NEW_MESSAGE"));
        }
    }


    @Receiver(actions = "com.netease.iplay.EVENT_FORUM_MES_CLEAR")
    protected void clearForumMes() {
        isHasForumNews = false;
        if (isHasCardNews || IplayUtils.isLatestApkReady(this)) {
            //如果有新版本就显示
            ivMes.setVisibility(View.VISIBLE);
        } else {
            ivMes.setVisibility(View.GONE);
        }
    }


    @Receiver(actions = "com.netease.iplay.EVENT_NEWS_VERSION_CLEAR")
    protected void clearNewsVersion() {
        if (!isHasCardNews && !isHasForumNews) {
            ivMes.setVisibility(View.GONE);
        } else {
            ivMes.setVisibility(View.VISIBLE);
            sendBroadcast(new Intent("EVENT_HAS_NEW_MESSAGE"));
        }
    }

    private ArrayList<NoteEntity> mArrayList = new ArrayList<NoteEntity>();

    private ArrayList<NoteEntity> getNewMes() {
        ArrayList<NoteEntity> noteList = new ArrayList<NoteEntity>();
        for (int i = 0; i < mArrayList.size(); i++) {
            if ("1".equals(mArrayList.get(i).getIsnew())) {
                noteList.add(mArrayList.get(i));
            }
        }
        return noteList;
    }


    private int curVersionNum;
    private int latestVersionNum;
    private String md5;
    private String apk_url;

    private void parseUpdateInfo(String info) {
        Scanner scanner = new Scanner(info);
        if (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (TextUtils.isEmpty(line)) {
                return;
            }
            String[] infos = line.split(SPLIT_CHAR);
            if (infos.length != TOTAL_INDEX_NUM) {
                return;
            }
            apk_url = infos[INDEX_ADDRESS];
            String version = infos[INDEX_VERSION];
            md5 = infos[INDEX_MD5];
            String temp = infos[INDEX_WHAT];
            Logger.e("newest version = " + version + " md5 = " + md5);
            String curVersion = ShUtil.getAppVersion(this);
            Logger.e("current version = " + curVersion);
            curVersionNum = ShUtil.versionToInt(curVersion);
            if (curVersionNum == 0) {
                //otherwise parse error occurred
                return;
            }
            latestVersionNum = ShUtil.versionToInt(version);
            if (curVersionNum >= latestVersionNum) {
                Logger.e("has no new version");
                ACache.get(this).put("newest_version_md5", "");
                //has no newest version
                return;
            }
            //缓存最新md5值
            ACache.get(this).put("newest_version_md5", md5);

        }
        String updateDesc = "";
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith("{") && line.endsWith("}")) {
                try {
                    JSONObject json = new JSONObject(line);
                    String patch = json.optString("patch", "0");
                    int apk_version = ShUtil.versionToInt(patch);
                    if (apk_version == latestVersionNum) {
                        JSONArray descs = json.getJSONArray("note");
                        for (int i = 0; i < descs.length(); i++) {
                            updateDesc += descs.getString(i) + "\n";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //如果已下载完, 就显示下载红点
        if (IplayUtils.isLatestApkReady(this)) {
            ivMes.setVisibility(View.VISIBLE);
        }

        //本地没有APK文件
        boolean apkPrepared = checkApkFilePrepared();
        if (!apkPrepared) {
            if (ShUtil.isWifiActive(this)) {
                IplayPrefHelper.remove(this, TIME_LATER_UPDATE_KEY);
                downloadApkFile();
            }
            return;
        }

        //读取上次可以下次提醒的时间
        long timeLastLaterUpdate = IplayPrefHelper.getLong(this,
                TIME_LATER_UPDATE_KEY, 0);
        //离上一次的时间超过阈值,提醒更新
        long curTime = System.currentTimeMillis();
        if (curTime - timeLastLaterUpdate > SEVEN_DAYS) {
            //作对话框提醒用户
            showUpdateDialog(false, updateDesc);
        }
    }

    /**
     * 判断本地是否已有md5校验一致的最新安装包
     */
    private boolean checkApkFilePrepared() {
        File file = getApkFile();
        if (file.exists()) {
            String getMd5 = ShUtil.getMd5ByFile(file);

            if (getMd5.equals(md5)) {
                Logger.e("update file has already prepared");
                return true;
            }
        }
        return false;
    }

    private File getApkFile() {
        File dir;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            dir = getFilesDir();
        } else {
            dir = getExternalFilesDir(null);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "update.apk");
        return file;
    }

    private void downloadApkFile() {
        Logger.e("apk file downloading");
        File file = getApkFile();
        if (file.exists() && file.isDirectory()) {
            file.delete();
        }
        SimpleDownload.getInstance().download(apk_url, file.getAbsolutePath(), null);
    }

    private void installApkFile() {
        File file = getApkFile();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * 向用户显示一个更新对话框
     */
    public void showUpdateDialog(boolean isForceUpdate, final String updateDesc) {
        String desc = updateDesc;
        ConfirmDialogImpl confirmDialog = new ConfirmDialogImpl.Builder(this)
                .setTitle("发现新版本!")
                .setContent(desc).setRightBtn("现在更新", new ConfirmDialogImpl.ConfirmDialogBtnClick() {
                    @Override
                    public void onClick(ConfirmDialogImpl dialog) {
                        dialog.dismiss();
                        //清除上次用户作了"稍后更新"的时间
                        IplayPrefHelper.remove(IndexTabActivity.this, TIME_LATER_UPDATE_KEY);
                        //安装APK
                        installApkFile();
                        //清除更新红点
                        sendBroadcast(new Intent("com.netease.iplay.EVENT_NEWS_VERSION_CLEAR"));
                    }
                }).setLeftBtn("取消", new ConfirmDialogImpl.ConfirmDialogBtnClick() {
                    @Override
                    public void onClick(ConfirmDialogImpl dialog) {
                        dialog.dismiss();
                        //记录当前用户作了"稍后更新"的时间
                        Calendar curTime = Calendar.getInstance();
                        IplayPrefHelper.putLong(IndexTabActivity.this, TIME_LATER_UPDATE_KEY, curTime.getTimeInMillis());
                    }
                }).build();
        confirmDialog.setCancelable(false);
        confirmDialog.show(getSupportFragmentManager(), "UPDATE");
    }


    private static final String SPLIT_CHAR = " ";
    private static final int INDEX_ADDRESS = 0;
    private static final int INDEX_VERSION = 1;
    private static final int INDEX_MD5 = 2;
    private static final int INDEX_WHAT = 3;
    private static final String TIME_LATER_UPDATE_KEY = "timerLaterUpdate";
    private static final int SEVEN_DAYS = 60 * 60 * 24 * 7 * 1000;
}
