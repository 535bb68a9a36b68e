package com.netease.iplay.widget;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a claimed card: title, text, picture url and link, handed to the apps that take text
 * (the platform index 0 friends, 1 QQ, 2 WeChat, 4 Weibo is named in the chooser's title).
 */
public class ShareCardHelper {

    private static final String[] PLATFORMS = {"朋友圈", "QQ", "微信", "", "微博"};

    private final Context context;
    private String title;
    private String content;
    private String imageUrl;
    private String url;

    public ShareCardHelper(Context context) {
        this.context = context;
    }

    public void setShareContent(String title, String content, String imageUrl, String url) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public void setGiftShareData(String gameName, String cardName, String imageUrl, String url) {
        setShareContent(gameName + " " + cardName, "我在爱玩领到了" + gameName + "的" + cardName + "，你也快来领吧", imageUrl, url);
    }

    public void setBoonShareData(String boonName, String imageUrl, String url) {
        setShareContent(boonName, "我在爱玩福利社领到了" + boonName + "，你也快来领吧", imageUrl, url);
    }

    public void shareTo(int platform) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        Intent chooser = Intent.createChooser(send, platform >= 0 && platform < PLATFORMS.length ? PLATFORMS[platform] : null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public void share(int platform) {
        shareTo(platform);
    }
}
