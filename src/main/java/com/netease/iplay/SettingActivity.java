package com.netease.iplay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.AppState;
import com.netease.iplay.common.DeviceInfo;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.retrofit.PersistentCookieJar;
import com.netease.iplay.settings.FontSizeHelper;
import com.netease.iplay.update.ApkUpdateDialog;
import com.netease.iplay.update.ApkUpdater;
import com.netease.iplay.util.HttpUtil;
import com.netease.iplay.widget.headerbar.BaseHeadBar;

import java.io.File;

/**
 * 设置：仅 Wi-Fi 下载图片、帮助与反馈、关于、字号、缓存大小与清除、推送设置、检查新版本、退出登录。
 * 视图由 SettingActivity_ 绑定；程序里没有页面的行在布局中不显示。
 */
public class SettingActivity extends BaseActivity {

    BaseTextView changeDebugText;
    BaseTextView clearText;
    CheckBox dayNightSwitch;
    LinearLayout changeDebugRow;
    CheckBox wifiSwitch;
    CheckBox autoSwitch;
    BaseHeadBar headBar;
    RelativeLayout logoutRow;
    LinearLayout maskLayout;
    BaseTextView newsVersionMsg;
    ProgressBar progressBar;
    ImageView newsVersionLine;
    BaseTextView cacheSizeText;

    private ProgressDialog progressDialog;

    void updateViews() {
        headBar.setTitle(R.string.setting);
        headBar.setOnBackBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        wifiSwitch.setChecked(ShUtil.isDownloadImgOnlyWifi());
        logoutRow.setVisibility(AppState.isLoggedIn() ? View.VISIBLE : View.GONE);
        refreshCacheSize();
        checkNewsVersion();
    }

    void onWifiSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        ShUtil.setIsDownloadImgOnlyWifi(isChecked);
    }

    void openHelpAndFeed() {
        Intent intent = new Intent(this, ForumDetailActivity.class);
        intent.putExtra("forum_fid", "400");
        startActivity(intent);
    }

    void openAbout() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.aboutVersion, DeviceInfo.getAppVersion(this)))
                .show();
    }

    void openTypeFaceSetting() {
    }

    /**
     * 帖子正文的字号，帖子页按它显示
     */
    void openTextSizeSetting() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.textSize)
                .setSingleChoiceItems(R.array.textSizes, FontSizeHelper.getFontSize(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FontSizeHelper.setFontSize(which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    void openEmoji() {
    }

    void openPushSetting() {
        startActivity(new Intent(this, SettingPushActivity_.class));
    }

    void closeActivity() {
        finish();
    }

    /**
     * 再查一次新版本：有新版本时提示下载，否则提示已是最新
     */
    void onNewsVersionClick() {
        ApkUpdater.getInstance().checkUpdate(new ApkUpdater.UpdateCallback() {
            @Override
            public void onChecked(boolean isLatest, boolean isForce, ApkUpdater.UpdateEntity updateEntity) {
                new ApkUpdateDialog(SettingActivity.this, true).show(isLatest, isForce, updateEntity);
            }
        });
    }

    /**
     * 清除缓存目录中的文件，完成后重新计算大小
     */
    void clearCache() {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                delete(getCacheDir(), false);
                if (getExternalCacheDir() != null) {
                    delete(getExternalCacheDir(), false);
                }
                showMessage(getString(R.string.cacheCleared));
                refreshCacheSize();
            }
        }).start();
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * 在后台线程运行（见 SettingActivity_），结果回到主线程显示
     */
    public void refreshCacheSize() {
        final String size = Formatter.formatFileSize(this, sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cacheSizeText.setText(size);
            }
        });
    }

    public void checkNewsVersion() {
        ApkUpdater.getInstance().checkUpdate(new ApkUpdater.UpdateCallback() {
            @Override
            public void onChecked(boolean isLatest, boolean isForce, ApkUpdater.UpdateEntity updateEntity) {
                progressBar.setVisibility(View.GONE);
                newsVersionLine.setVisibility(isLatest ? View.GONE : View.VISIBLE);
                newsVersionMsg.setText(isLatest ? getString(R.string.isNewestVersion)
                        : getString(R.string.newVersionFound, updateEntity.getVersion()));
            }
        });
    }

    /**
     * 在后台线程运行（见 SettingActivity_）：清除登录状态后关闭设置页
     */
    public void logout() {
        HttpUtil.cleanLoginState(true);
        PersistentCookieJar.getInstance().clearCookies();
        showMessage(getString(R.string.logoutSucceed));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.clearingCache));
        }
        progressDialog.show();
    }

    public void showMessage(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showToast(message);
    }
}
