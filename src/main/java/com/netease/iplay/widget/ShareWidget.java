package com.netease.iplay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.sina.framework.Platform;
import com.sina.framework.PlatformActionListener;
import com.sina.framework.Sina;
import com.sina.yixin.friends.Yixin;
import com.sina.yixin.moments.YixinMoments;
import com.sina.yixin.utils.YixinClientNotExistException;

import java.util.HashMap;

/**
 * What the share dialog shares (news, card, welfare, web page or thread), sent through the share
 * SDK to the platform picked, in the order of PLATFORMS (the dialog's grid). The outcome is
 * toasted.
 */
public class ShareWidget implements PlatformActionListener {

	public static final String[] PLATFORMS = {Yixin.NAME, YixinMoments.NAME};

	private final Context context;
	private final Platform.ShareParams params = new Platform.ShareParams();

	public ShareWidget(Context context) {
		this.context = context;
	}

	public void initShare_News(String title, String imgUrl, String digest, String url) {
		set(title, textOrTitle(digest, title), imgUrl, url, null);
	}

	public void initShare_CardDetail(String gameName, String cardName, String imgUrl, String url, Bitmap image) {
		set(gameName + " " + cardName, gameName + " " + cardName, imgUrl, url, image);
	}

	public void initShare_BoonDetail(String cardName, String imgUrl, String url, Bitmap image) {
		set(cardName, cardName, imgUrl, url, image);
	}

	public void initShare_Web(String title, String imgUrl, String digest, String url) {
		set(title, textOrTitle(digest, title), imgUrl, url, null);
	}

	private static String textOrTitle(String text, String title) {
		return text == null || text.isEmpty() ? title : text;
	}

	private void set(String title, String text, String imgUrl, String url, Bitmap image) {
		params.set("title", title);
		params.set("text", text);
		params.set("imageUrl", imgUrl);
		params.set("url", url);
		params.set("imageData", image);
	}

	/** Shares to the platform at position in PLATFORMS. */
	public void share(int position) {
		Platform platform = Sina.getPlatform(context, PLATFORMS[position]);
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		toast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		toast(t instanceof YixinClientNotExistException ? "请先安装易信" : "分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		toast("分享已取消");
	}

	private void toast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
