package com.netease.iplay.index;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.WebViewActivity_;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.ResultCallback;
import com.netease.iplay.common.AppState;
import com.netease.iplay.common.DeviceInfo;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.common.SkinDrawableHelper;
import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.constants.ConfigRefresher;
import com.netease.iplay.credittask.onlinetime.OnlineTimeTracker;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.CompressEntity;
import com.netease.iplay.entity.ConfigJsCssPathEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.MsgItemEntity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.entity.bbs.NoteEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.exception.UnsupportLightModeException;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.forum.publish.ForumPublishManager;
import com.netease.iplay.libao.LiBaoDetailActivity;
import com.netease.iplay.mine.MineFragment;
import com.netease.iplay.mine.level.LevelUtils;
import com.netease.iplay.NewsDetailActivity;
import com.netease.iplay.NewsDetialBigPicActivity;
import com.netease.iplay.request.ImageCompressCallback;
import com.netease.iplay.request.ImageCompressor;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.special.SpecialActivity;
import com.netease.iplay.start.Advertisement;
import com.netease.iplay.tinker.TinkerUtil;
import com.netease.iplay.update.ApkUpdateDialog;
import com.netease.iplay.update.ApkUpdater;
import com.netease.iplay.util.ConfigJsCssLoader;
import com.netease.iplay.util.NewsLauncher;
import com.netease.iplay.util.NewsNavigator;
import com.netease.iplay.util.StatusBarHelper;
import com.netease.iplay.widget.MainFloatView;
import com.netease.mobidroid.DATracker;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexTabActivity extends BaseActivity {
    public final static String TAG = IndexTabActivity.class.getSimpleName();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, IndexTabActivity_.class));
    }

    public static void launchWithAction(Context context, String action) {
        Intent intent = new Intent(context, IndexTabActivity_.class);
        intent.setAction(action);
        context.startActivity(intent);
    }

    public static void uploadPushToken() {
        String miPushId = MiPushClient.getRegId(MyApplication.getInstance());
        String aliasId = NpnsSdkInterface.getDeviceToken();
        final boolean isMiPush = DeviceInfo.isMiPushEnabled(MyApplication.getInstance());
        if (isMiPush && TextUtils.isEmpty(miPushId) || (!isMiPush && TextUtils.isEmpty(aliasId))) {
            return;
        }
        final Calendar c = Calendar.getInstance();
        String d = "" + c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + c.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.equals(d, AppState.getPushUploadDate())) { // only set once per day
            final String d2 = d;
            API.enqueue(ApiServices.getKaService().setPush("1", isMiPush ? miPushId : aliasId, DeviceInfo.getDeviceId(), isMiPush ? 1 : 0, "2.2.3", AppConfig.DEBUG ? 1 : 0), new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object rsp) {
                    AppState.setPushUploadDate(d2);
                }

                @Override
                public void onFailed(IplayException e) {
                }
            });
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        SkinResources skinResources = new SkinResources(resources);
        return skinResources;
    }



    @Override
    protected void onResume() {
        super.onResume();
        handleDeepLink();
        if (viewPager != null) {
            applyStatusBarForTab(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        ForumPublishManager.clear();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchIntent = getIntent();

        handleRedirect();

        MobclickAgent.setDebugMode(AppConfig.DEBUG);
        ActivityLifecycleHelper.getInstance().attach(this);
        DATracker.getInstance().enableCampaign();

        if (!DeviceInfo.isMiPushEnabled(MyApplication.getInstance())) {
            uploadPushToken();
        }

        int systemVersion = Build.VERSION.SDK_INT;
        if (systemVersion < 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        loadCompressRules();
        TinkerUtil.checkTinkerPatch();

        checkPermissions(REQUIRED_PERMISSIONS, new ResultCallback() {
            @Override
            public void onFinished() {
                storagePermissionGranted = true;
                permissionsChecked = true;
                ConfigRefresher.refresh();
                updateConfigJsCss(permissionsChecked, storagePermissionGranted, configJsCssPaths);
            }

            @Override
            public void onResult(List<String> permissionsDenied) {
                if (permissionsDenied == null || !permissionsDenied.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    storagePermissionGranted = true;
                    ConfigRefresher.refresh();
                } else {
                    showToast("文件写入权限被拒绝，保存图片,修改头像等功能将失效");
                    storagePermissionGranted = false;
                }
                permissionsChecked = true;
                updateConfigJsCss(permissionsChecked, storagePermissionGranted, configJsCssPaths);
            }
        });
        IndexInitializer.init();

        //统计tab名称
        HashMap<String,String> tab_map = new HashMap<String,String>();
        tab_map.put("TAB_NAMES",getString(R.string.header));
        MobclickAgent.onEvent(this,"NewsTabsAll",tab_map);
    }

    private WebForwardEntity webForwardData;
    private Intent launchIntent;

    private void handleDeepLink() {

        if (launchIntent != null) {
            Uri originUri = launchIntent.getData();// 获取传递参数
            if (originUri == null) {
                launchIntent = null;
                return;
            }
            webForwardData = new WebForwardEntity();
            webForwardData.mType = originUri.getQueryParameter("type");
            webForwardData.mTermid = originUri.getQueryParameter("termid");
            webForwardData.mTid = originUri.getQueryParameter("tid");
            webForwardData.mGame_id = originUri.getQueryParameter("game_id");
            webForwardData.mIs_mobile_game = originUri.getQueryParameter("is_mobile_game");
            webForwardData.mDocid = originUri.getQueryParameter("docid");
            webForwardData.mPhotosetID = originUri.getQueryParameter("photosetID");
            webForwardData.mUrl = originUri.getQueryParameter("url");
            webForwardData.sid = originUri.getQueryParameter("sid");
            if(!TextUtils.isEmpty(originUri.getFragment())){
                webForwardData.mUrl = webForwardData.mUrl + "#" + originUri.getFragment();
            }

            if ("1".equals(webForwardData.mType) || TextUtils.isEmpty(webForwardData.mType)) {
                //to main
            } else if ("2".equals(webForwardData.mType)) {
                //to libao detail
                if (!TextUtils.isEmpty(webForwardData.mTermid)) {
                    LiBaoDetailActivity.launch(this, webForwardData.mTermid, false);
                }

            } else if ("3".equals(webForwardData.mType)) {
                //to game
                if (!TextUtils.isEmpty(webForwardData.mGame_id)) {
                    Intent intent = new Intent(this, GameDetailActivity2_.class);
                    AttentionEntity attentionEntity = new AttentionEntity();
                    attentionEntity.setId(webForwardData.mGame_id);
                    try {
                        attentionEntity.setIs_mobile_game(Integer.valueOf(webForwardData.mIs_mobile_game) == 1);
                    } catch (Exception e) {}
                    intent.putExtra("GAME", attentionEntity);
                    startActivity(intent);
                }

            } else if ("4".equals(webForwardData.mType)) {
                //to forum
                ForumThreadEntity forumThreadEntity = new ForumThreadEntity();
                forumThreadEntity.setTid(webForwardData.mTid);
                Intent intent = new Intent(this, ForumThreadDetailActivity.class);
                intent.putExtra("thread", forumThreadEntity);
                intent.putExtra("src", true);
                startActivity(intent);
            } else if ("5".equals(webForwardData.mType)) {
                IndexNewsEntity indexNewsEntity = new IndexNewsEntity();
                indexNewsEntity.setDocid(webForwardData.mDocid);
                NewsLauncher.openNews(this, indexNewsEntity, false);

            } else if ("6".equals(webForwardData.mType)) {
                NewsDetialBigPicActivity.launch(this, new IndexNewsEntity(), "|" + webForwardData.mPhotosetID);//直接用|作为photosetID

            } else if ("7".equals(webForwardData.mType)) {
                //to web page
                if(!TextUtils.isEmpty(webForwardData.mUrl)){
                    Intent intent = new Intent(this,WebViewActivity_.class);
                    intent.putExtra("WEBVIEW_URL", webForwardData.mUrl);
                    startActivity(intent);
                }
            } else if("8".equals(webForwardData.mType)){
                //to special
                if(!TextUtils.isEmpty(webForwardData.sid)){
                    SpecialActivity.launch(this, webForwardData.sid);
                }
            }
            launchIntent = null;
        }
    }

    private void handleRedirect() {
        if (skipStartupActions || advertisement == null) {
            return;
        }
        String redirectData = advertisement.getRedirectData();
        if (TextUtils.isEmpty(redirectData)) {
            return;
        }
        int redirectType = NewsNavigator.getLinkType(redirectData);
        switch (advertisement.getRedirectTo()) {
            case 0:
                if (redirectType == 0) {
                    NewsNavigator.openWebLink(this, redirectData);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(redirectData)) {
                    NewsDetailActivity.launch(this, redirectData);
                }
                break;
            case 2:
                if (redirectType == 1) {
                    NewsNavigator.openAppLink(this, redirectData);
                }
                break;
            case 3:
                if (redirectType == 2) {
                    String packageName = redirectData.substring(8, redirectData.length());
                    AppState.launchApp(this, packageName, null);
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(redirectData)) {
                    NewsDetialBigPicActivity.launch(this, new IndexNewsEntity(), redirectData);
                }
                break;
            case 5:
                if(!TextUtils.isEmpty(redirectData)){
                    SpecialActivity.launch(this,redirectData);
                }
                break;
            default:
                break;
        }

    }

    private long lastNewsClickTime;
    private boolean hasUnreadMessages;
    private boolean hasUnreadBbs;//bbs主贴/回复消息

    @Override
    protected void registerUpdateListener() {
        super.registerUpdateListener();
        if (!skipStartupActions) {
            ApkUpdater.getInstance().checkUpdate(apkUpdateCallback);
        }
    }

    private static final Map<String, String> REQUIRED_PERMISSIONS = new HashMap<String, String>();
    private volatile boolean storagePermissionGranted;
    private volatile boolean permissionsChecked;
    private volatile List<ConfigJsCssPathEntity> configJsCssPaths;

    static {
        REQUIRED_PERMISSIONS.put(Manifest.permission.READ_PHONE_STATE, "");
        REQUIRED_PERMISSIONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
        REQUIRED_PERMISSIONS.put(Manifest.permission.CAMERA, "");
    }

    private int pendingTabIndex;
    private long lastBackPressTime = 0;
    private long startTime = -1L;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchIntent = intent;
        String action = intent.getAction();

        if (!TextUtils.isEmpty(action)) {
            if (action.equals("1")) {
                selectTab(0);
                tabRadioGroup.check(R.id.newsRadio);
            } else if (action.equals("2")) {
                selectTab(1);
                tabRadioGroup.check(R.id.jingxuanRadio);
            } else if (action.equals("4")) {
                selectTab(2);
                tabRadioGroup.check(R.id.forumRadio);
            } else if (action.equals("5")) {
                selectTab(3);
                tabRadioGroup.check(R.id.meRadio);
            }
        }
    }

    /**
     * The tab radio group.
     */
    protected RadioGroup tabRadioGroup;

    protected MainFloatView floatView;
    protected ActivityManager activityManager;

    private static int[] RADIO_IDS = {R.id.newsRadio, R.id.jingxuanRadio, R.id.forumRadio, R.id.meRadio};
    Fragment newsFragment;
    Fragment jingxuanFragment;
    Fragment forumFragment;
    Advertisement advertisement;

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private RadioButton newsRadioButton;
    private ImageView messageIcon;

    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.indexTabViewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(position == 1){
                    LocalBroadcastManager.getInstance(IndexTabActivity.this).sendBroadcast(new Intent("com.netease.iplay.JINGXUAN_PAGER_SELECTED"));
                }
                tabRadioGroup.setOnCheckedChangeListener(null);
                tabRadioGroup.check(RADIO_IDS[position]);
                tabRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
            }
        });

        newsRadioButton = (RadioButton) findViewById(R.id.newsRadio);
        newsRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, SkinDrawableHelper.createSelector(null,  getResources().getDrawable(R.drawable.skin_icon_news_checked), getResources().getDrawable(R.drawable.skin_icon_news_normal)), null, null);
        newsRadioButton.setTextColor(getResources().getColorStateList(R.color.skin_bottom_tab_selector));
        newsRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(IndexTabActivity.this);
                if (clickTime - lastNewsClickTime < 1000) {
                    localBroadcastManager.sendBroadcast(new Intent("com.netease.iplay.EVENT_MAIN_FRAGMENT_TOP"));
                    DATracker.getInstance().trackEvent("NewsDouble");
                    MobclickAgent.onEvent(IndexTabActivity.this,"NewsDouble");
                }
                lastNewsClickTime = clickTime;
            }
        });
        ((RadioButton) findViewById(R.id.jingxuanRadio)).setCompoundDrawablesWithIntrinsicBounds(null, SkinDrawableHelper.createSelector(null,  getResources().getDrawable(R.drawable.skin_icon_jingxuan_checked), getResources().getDrawable(R.drawable.skin_icon_jingxuan_normal)), null, null);
        ((RadioButton) findViewById(R.id.jingxuanRadio)).setTextColor(getResources().getColorStateList(R.color.skin_bottom_tab_selector));

        ((RadioButton) findViewById(R.id.forumRadio)).setCompoundDrawablesWithIntrinsicBounds(null, SkinDrawableHelper.createSelector(null,  getResources().getDrawable(R.drawable.skin_icon_forum_checked), getResources().getDrawable(R.drawable.skin_icon_forum_normal)), null, null);
        ((RadioButton) findViewById(R.id.forumRadio)).setTextColor(getResources().getColorStateList(R.color.skin_bottom_tab_selector));

        ((RadioButton) findViewById(R.id.meRadio)).setCompoundDrawablesWithIntrinsicBounds(null, SkinDrawableHelper.createSelector(null,  getResources().getDrawable(R.drawable.skin_icon_me_checked), getResources().getDrawable(R.drawable.skin_icon_me_normal)), null, null);
        ((RadioButton) findViewById(R.id.meRadio)).setTextColor(getResources().getColorStateList(R.color.skin_bottom_tab_selector));

        messageIcon = (ImageView) findViewById(R.id.ivMes);
        tabRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        tabRadioGroup.check(R.id.newsRadio);
        if (!DeviceInfo.isMiPushEnabled(this)) {
            NpnsSdkInterface.startReceivePushMessage();
        }
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("1")) {
                selectTab(0);
                tabRadioGroup.check(R.id.newsRadio);
            } else if (action.equals("2")) {
                selectTab(1);
                tabRadioGroup.check(R.id.jingxuanRadio);
            } else if (action.equals("4")) {
                selectTab(2);
                tabRadioGroup.check(R.id.forumRadio);
            } else if (action.equals("5")) {
                selectTab(3);
                tabRadioGroup.check(R.id.meRadio);
            }
        }

    }

    private synchronized void updateConfigJsCss(boolean permissionsChecked, boolean storagePermissionGranted, List<ConfigJsCssPathEntity> configJsCssPaths) {
        if (configJsCssPaths == null || !permissionsChecked) {
            return;
        }
        ConfigJsCssLoader.getInstance().load(storagePermissionGranted, configJsCssPaths);
    }

    protected void loadCompressRules() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenW = wm.getDefaultDisplay().getWidth();
        int screenH = wm.getDefaultDisplay().getHeight();

        ImageCompressor.getInstance().loadConfig(screenW, screenH, 75, new ImageCompressCallback<CompressEntity>() {
            @Override
            public void onFailed(Exception e, String result) {
                Logger.log(getString(R.string.compressfailer));
            }

            @Override
            public void onSuccess(CompressEntity compressEntity) {
                if (compressEntity.getGroupStat() != null && !compressEntity.getGroupStat().isEmpty())
                    LevelUtils.saveGroupStat(compressEntity.getGroupStat());
                if (compressEntity.getFindReg() != null)
                    AppState.setFindReg(compressEntity.getFindReg());
                if (compressEntity.getReplaceReg() != null)
                    AppState.setReplaceReg(compressEntity.getReplaceReg());
                if (compressEntity.getLtNetImgMap() != null)
                    AppState.setLtNetImgMap(compressEntity.getLtNetImgMap());
                if (!TextUtils.isEmpty(compressEntity.getUnWrapHtmlTag()))
                    AppState.setUnWrapHtmlTag(compressEntity.getUnWrapHtmlTag());
                if (!TextUtils.isEmpty(compressEntity.getRecoveryImgReg()))
                    AppState.setRecoveryImgReg(compressEntity.getRecoveryImgReg());
                if (compressEntity.getTieMap() != null) {
                    Map<String, String> tieMap = compressEntity.getTieMap();
                    if (tieMap.containsKey("productKey")) {
                        String pk = tieMap.get("productKey");
                        if (!TextUtils.isEmpty(pk)) {
                            MyApplication.productKey = pk;
                        }
                    }
                }
                AppState.setOpenFlag(compressEntity.openFlag);
                MyApplication.getInstance().setOpenFlag(compressEntity.openFlag);
                if (floatView != null) {
                    floatView.setValue(compressEntity.openFlag);
                }
                configJsCssPaths = compressEntity.getConfigJsCssPathList();
                updateConfigJsCss(permissionsChecked, storagePermissionGranted, compressEntity.getConfigJsCssPathList());
            }
        });
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.newsRadio:
                    MobclickAgent.onEvent(IndexTabActivity.this, "News");
                    DATracker.getInstance().trackEvent("News");
                    selectTab(0);
                    break;
                case R.id.jingxuanRadio:
                    MobclickAgent.onEvent(IndexTabActivity.this, "Column");
                    DATracker.getInstance().trackEvent("Column");
                    selectTab(1);
                    break;
                case R.id.forumRadio:
                    MobclickAgent.onEvent(IndexTabActivity.this, "Bbs");
                    DATracker.getInstance().trackEvent("Bbs");
                    selectTab(2);
                    break;
                case R.id.meRadio:
                    DATracker.getInstance().trackEvent("Mine");
                    MobclickAgent.onEvent(IndexTabActivity.this, "Mine");
                    selectTab(3);
                    break;
                default:
                    break;
            }
        }
    };

    private ApkUpdater.UpdateCallback apkUpdateCallback = new ApkUpdater.UpdateCallback() {
        @Override
        public void onChecked(boolean isLatest, boolean isForce, ApkUpdater.UpdateEntity updateEntity) {
            if (!isFinishing()) {
                if (isForce&&isLatest&&ApkUpdater.getInstance().hasNewVersion()){
                    messageIcon.setVisibility(View.VISIBLE);
                }
                ApkUpdateDialog dlgUpdate = new ApkUpdateDialog(IndexTabActivity.this, false);
                dlgUpdate.show(isLatest, isForce, updateEntity);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress() {
        long clicked = System.currentTimeMillis();
        if (clicked - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出爱玩", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            OnlineTimeTracker.getInstance().stop();
            finish();
        }
    }

    private void selectTab(int index) {
        viewPager.setCurrentItem(index, false);
        applyStatusBarForTab(index);
    }

    private void applyStatusBarForTab(int index) {
        try {
            if (index != 3) {
                StatusBarHelper.setStatusBarStyle(this, false, true, true);
            } else {
                StatusBarHelper.setStatusBarStyle(this, false, false, true);
            }
        } catch (UnsupportLightModeException e) {
            Logger.log(e.getMessage());
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = newsFragment;
                    break;
                case 1:
                    fragment = jingxuanFragment;
                    break;
                case 2:
                    fragment = forumFragment;
                    break;
                case 3:
                    fragment = new MineFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

    }

    @Override
    protected void reportStartupStats() {
        ImageCompressor.getInstance().reportStat("7", null);

        boolean wifiLoadImage = AppState.isWifiLoadImage();
        boolean isDragTopLive = AppState.isDragTopLive();
        boolean isDragGuide = AppState.isDragGuide();
        boolean wifiLoadVideo = AppState.isWifiLoadVideo();
        String wifiLoadImageStatus = "" + (wifiLoadImage ? 1 : 0);
        String isDragImageStatus = "" + (isDragTopLive ? 1 : 0);
        String isDragGuideStatus = "" + (isDragGuide ? 1 : 0);
        String wifiLoadVideoStatus = "" + (wifiLoadVideo ? 1 : 0);

        ImageCompressor.getInstance().reportSettings(isDragImageStatus, wifiLoadImageStatus, isDragGuideStatus, wifiLoadVideoStatus, null);

        refreshMessageCount();
    }

    protected void refreshMessageCount() {
        API.enqueue(ApiServices.getKaService().getMessageNum(AppState.getLastMessageId()), new ApiCallback<Map<String, MsgItemEntity>>() {
            @Override
            public void onSuccess(Map<String, MsgItemEntity> result) {
                if (isPageDestroyed()) {
                    return;
                }
                int privateMsg = result.get("1").getNotReadNum();
                int replyMsg = result.get("2").getNotReadNum();
                int notice = result.get("3").getNotReadNum();
                int unreadTotal = privateMsg + replyMsg + notice;
                if (unreadTotal > 0) {
                    hasUnreadMessages = true;
                } else {
                    hasUnreadMessages = false;
                }
                refreshBbsPromptCount();
            }

            @Override
            public void onFailed(IplayException e) {
            }
        });
    }

    private void refreshBbsPromptCount() {
        API.enqueueBbs(ApiServices.getBbsService().getBbsPromptCount(), new ApiCallback<BbsResponseEntity>() {
            @Override
            public void onSuccess(BbsResponseEntity result) {
                if (isPageDestroyed()) {
                    return;
                }
                if (result != null && result.getVariables() != null && result.getVariables().getPost() != null && result.getVariables().getPcomment() != null) {
                    int postCount = result.getVariables().getPost().getCount();
                    int poncommentCount = result.getVariables().getPcomment().getCount();
                    if (postCount + poncommentCount > 0) {
                        hasUnreadBbs = true;
                    } else {
                        hasUnreadBbs = false;
                    }
                }
                updateMessageIcon();
            }

            @Override
            public void onFailed(IplayException e) {
                hasUnreadBbs = false;
                updateMessageIcon();
            }
        });
    }

    protected void updateMessageIcon() {
        if (hasUnreadMessages || hasUnreadBbs) {
            messageIcon.setVisibility(View.VISIBLE);
            sendBroadcast(new Intent("EVENT_HAS_NEW_MESSAGE"));
        } else {
            messageIcon.setVisibility(View.GONE);
            sendBroadcast(new Intent("com.netease.iplay.EVENT_MES_CLEAR"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshMessageCount();
    }

    protected void updateIconFromApkUpdate() {
        if (ApkUpdater.getInstance().hasNewVersion()) {
            messageIcon.setVisibility(View.VISIBLE);
        } else {
            messageIcon.setVisibility(View.GONE);
        }
    }

    protected void refreshMessageBadge() {
        if (hasUnreadMessages || hasUnreadBbs) {
            messageIcon.setVisibility(View.VISIBLE);
            sendBroadcast(new Intent("EVENT_HAS_NEW_MESSAGE"));
        } else {
            messageIcon.setVisibility(View.GONE);
        }
    }

    private ArrayList<NoteEntity> draftNotes = new ArrayList<NoteEntity>();

    private class WebForwardEntity {
        String mType;
        String mTermid;
        String mTid;
        String mGame_id;
        String mIs_mobile_game;
        String mDocid;
        String mPhotosetID;
        String mUrl;
        String sid;
    }
}
