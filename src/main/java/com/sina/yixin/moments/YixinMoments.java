/*
 * Adapts Yixin moments sharing to the Platform contract, binding the instance from YixinImpl.a()
 * to the context and appId before each client query. It is stricter than the friends channel:
 * validity needs both b() and c(), and checkAuthorize tells the two failures apart with distinct
 * exceptions. initDevInfo or setNetworkDevinfo must set appId and bypassApproval first, falling
 * back to the Yixin settings (platform id 38) when no AppId is configured. Sharing writes scene 1,
 * prepares a d helper and sends through one of two YixinImpl calls chosen by bypassApproval.
 * Unsupported operations cancel or return null.
 */
package com.sina.yixin.moments;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.framework.Platform;
import com.sina.framework.statistics.b.f;
import com.sina.yixin.utils.YixinClientNotExistException;
import com.sina.yixin.utils.YixinImpl;
import com.sina.yixin.utils.YixinTimelineNotSupportedException;
import com.sina.yixin.utils.d;

import java.util.HashMap;

/** 易信平台提供的接口 */
public class YixinMoments extends Platform {
	public static final String NAME = YixinMoments.class.getSimpleName();
	private String appId;
	/**
	 * Set only from a BypassApproval value of exactly "true"; it selects the doShare path and
	 * negates hasShareCallback.
	 */
	private boolean bypassApproval;

	
	public YixinMoments(Context context) {
		super(context);
	}

	@Override
	protected boolean checkAuthorize(int action, Object obj) {
		boolean rs = false;
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		// Checks run in order. A false b() reports client-not-exist; otherwise a false c() reports
		// timeline-not-supported. Only when both are true is true returned, and errors reach the
		// listener only if one is set.
		if(!yixinImpl.b()) {
			if (listener != null) {
				listener.onError(this, action, new YixinClientNotExistException());
			}
		} else if (!yixinImpl.c()) {
			if (listener != null) {
				listener.onError(this, action, new YixinTimelineNotSupportedException());
			}
		} else {
			rs = true;
		}
		return rs;
	}

	@Override
	protected void doAuthorize(String[] permissions) {
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		// Registration needs only b(), unlike checkAuthorize. When b() is false, c() picks the
		// exception: true gives timeline-not-supported, false gives client-not-exist.
		if(yixinImpl.b()) {
			afterRegister(1, null);
		} else {
			if(yixinImpl.c()) {
				if (listener != null) {
					listener.onError(this, 1, new YixinTimelineNotSupportedException());
				}
			} else if (listener != null) {
				listener.onError(this, 1, new YixinClientNotExistException());
			}
		}
	}

	@Override
	protected void doCustomerProtocol(String url, String method, int action, HashMap<String, Object> params, HashMap<String, String> file) {
		if (listener != null) {
			// 如果不支持自定义方法，请调用此方法回复取消操作
			listener.onCancel(this, action);
		}
	}

	@Override
	protected void doShare(Platform.ShareParams paramsToShare) {
		// Scene 1 overrides whatever the caller set, matching this class's ShareParams default.
		paramsToShare.set("scene", 1);
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		d helperModule = new d(this);
		// The helper gets the params and listener before either YixinImpl call, so both paths
		// share the same prepared helper.
		helperModule.a(paramsToShare, listener);
		// Any Throwable from the chosen call is caught and reported as ACTION_SHARE, so failures
		// never escape doShare.
		if (bypassApproval) {
			try {
				// 如果BYPASS_APPROVAL打开，请使用回调接口
				yixinImpl.a(helperModule, paramsToShare, listener);
			} catch (Throwable t) {
				if (listener != null) {
					listener.onError(this, ACTION_SHARE, t);
				}
			}
		} else {
			try {
				yixinImpl.a(helperModule);
			} catch (Throwable t) {
				if (listener != null) {
					listener.onError(this, ACTION_SHARE, t);
				}
			}
		}
	}

	@Override
	protected HashMap<String, Object> filterFriendshipInfo(int action, HashMap<String, Object> fs) {
		return null;
	}

	@Override
	protected f.a filterShareContent(Platform.ShareParams paramsToShare, HashMap<String, Object> reqMap) {
		// 解析分享参数反馈的数据
		final f.a sc = new f.a();

		final String defaultText = paramsToShare.getText();
		final String defaultImageUrl = paramsToShare.getImageUrl();
		final String defaultImagePath = paramsToShare.getImagePath();
		final Bitmap defaultImageData = paramsToShare.getImageData();
		// 分享参数反馈的文字信息
		sc.b = defaultText;
		// 处理请求分享的图片信息
		if (!TextUtils.isEmpty(defaultImageUrl)) {
			sc.d.add(defaultImageUrl);
		} else if (defaultImagePath != null) {
			sc.e.add(defaultImagePath);
		} else if (defaultImageData != null) {
			sc.f.add(defaultImageData);
		}
		// 处理URL链接
		final String url = paramsToShare.getUrl();
		if (url != null) {
			sc.c.add(url);
		}
		// "image" shares the sc.d list, and musicFileUrl reuses the share URL. Null values are
		// stored as they are.
		final HashMap<String, Object> customizeMap = new HashMap<String, Object>();
		customizeMap.put("title", paramsToShare.getTitle());
		customizeMap.put("url", url);
		customizeMap.put("extInfo", null);
		customizeMap.put("content", defaultText);
		customizeMap.put("image", sc.d);
		customizeMap.put("musicFileUrl", url);
		sc.g = customizeMap;
		return sc;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected int getPlatformId() {
		return 39;
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public boolean hasShareCallback() {
		return !bypassApproval;
	}

	@Override
	protected void initDevInfo(String sortId) {
		appId = getDevinfo("AppId");
		bypassApproval = "true".equals(getDevinfo("BypassApproval"));

		// With no local AppId, Yixin's dev info is copied under NAME and re-read. BypassApproval
		// then comes from Yixin too.
		if (appId == null || appId.length() <= 0) {
			appId = getDevinfo("Yixin", "AppId");
			if (appId != null && appId.length() > 0) {
				copyDevinfo("Yixin", NAME);
				appId = getDevinfo("AppId");
				bypassApproval = "true".equals(getDevinfo("BypassApproval"));
				com.sina.framework.utils.d.a().d("Try to use the dev info of Yixin, this will cause Id and SortId field are always 0.");
			}
		}
	}

	@Override
	public boolean isClientValid() {
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		// Short-circuit evaluation means c() is not called when b() is false.
		return yixinImpl.b() && yixinImpl.c();
	}

	@Override
	@Deprecated
	public boolean isValid() {
		// 此方法已过期
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		return yixinImpl.b() && yixinImpl.c();
	}

	@Override
	protected void setNetworkDevinfo() {
		appId = getNetworkDevinfo("app_id", "AppId");

		// The network fallback copies from platform id 38 into 39 and leaves bypassApproval
		// unchanged.
		if (appId == null || appId.length() <= 0) {
			appId = getNetworkDevinfo(38, "app_id", "AppId");
			if (appId != null && appId.length() > 0) {
				copyNetworkDevinfo(38, 39);
				appId = getNetworkDevinfo("app_id", "AppId");
				com.sina.framework.utils.d.a().d("Try to use the dev info of Yixin, this will cause Id and SortId field are always 0.");
			}
		}
	}


	/** 易信朋友圈分享参数 */
	public static class ShareParams extends YixinImpl.ShareParams {
		public ShareParams() {
			// Scene 1 agrees with what doShare forces.
			scene = 1;
		}
	}

	/**
	 * No relationship data is available, so the result is null.
	 */
	@Override
	protected HashMap<String, Object> getBilaterals(int count, int page, String user) {
		return null;
	}

	@Override
	protected HashMap<String, Object> getFollowers(int count, int page, String user) {
		return null;
	}

	@Override
	protected HashMap<String, Object> getFollowings(int count, int page, String user) {
		return null;
	}

	@Override
	protected void follow(String uid) {
		// Cancellation uses a fixed action number and is skipped when no listener is set.
		if (listener != null) {
			// 如果不支持，请调用此方法回复取消操作
			listener.onCancel(this, 6);
		}
	}

	@Override
	protected void getFriendList(int count, int page, String user) {
		if (listener != null) {
			// 如果不支持，请调用此方法回复取消操作
			listener.onCancel(this, 2);
		}
	}

	@Override
	protected void timeline(int count, int page, String user) {
		if (listener != null) {
			// 如果不支持，请调用此方法回复取消操作
			listener.onCancel(this, 7);
		}
	}

	@Override
	protected void userInfor(String user) {
		if (listener != null) {
			// 如果不支持，请调用此方法回复取消操作
			listener.onCancel(this, 8);
		}
	}
}
