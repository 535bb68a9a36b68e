/*
 * Adapts Yixin friend sharing to the Platform contract. Each client-facing call first binds the
 * instance from YixinImpl.a() to the context and appId, then reads b() to decide whether to go on
 * or to report an error to the listener. initDevInfo or setNetworkDevinfo fill appId and
 * bypassApproval; until one of them runs, appId is null when it is bound. If no AppId of its own
 * is configured, the YixinMoments settings (platform id 39) are borrowed. Sharing marks scene 0
 * and hands the params to a d helper and YixinImpl, while operations this channel lacks answer
 * onCancel or return null.
 */
package com.sina.yixin.friends;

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
public class Yixin extends Platform {
	/**
	 * Resolves to "Yixin"; getName returns it, and initDevInfo uses it as the target name when
	 * copying YixinMoments dev info.
	 */
	public static final String	NAME			= Yixin.class.getSimpleName();
	private String				appId;
	/**
	 * True only when BypassApproval is exactly "true"; it picks the doShare path and is inverted
	 * by hasShareCallback.
	 */
	private boolean				bypassApproval;

	public Yixin(Context context) {
		super(context);
	}

	@Override
	protected boolean checkAuthorize(int action, Object obj) {
		// The instance is re-bound to the current context and appId on every call, so whatever
		// appId the dev-info methods last set is the one used.
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		// Validity here rests on b() alone; YixinMoments also requires c().
		boolean valid = yixinImpl.b();
		if(!valid && listener != null) {
			listener.onError(this, action, new YixinClientNotExistException());
		}
		return valid;
	}

	@Override
	protected void doAuthorize(String[] permissions) {
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		// Registration proceeds only when b() is true. Otherwise exactly one error is reported,
		// and it is always a YixinClientNotExistException.
		if(yixinImpl.b()) {
			// On success, afterRegister gets action 1, the same action number the error reports
			// below use.
			afterRegister(1, null);
		} else {
			// Both branches on c() report the same exception, and with no listener the failure is
			// silent.
			if(!yixinImpl.c()) {
				if (listener != null) {
					listener.onError(this, 1, new YixinClientNotExistException());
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
		// Scene 0 is written before the helper reads the params; it matches the default in this
		// class's ShareParams.
		paramsToShare.set("scene", 0);
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		d helperModule = new d(this);
		helperModule.a(paramsToShare, listener);
		// With bypassApproval, the overload that also takes the params and listener is used;
		// otherwise only the helper is passed. Any Throwable from either call goes to the listener
		// as an ACTION_SHARE error instead of propagating.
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
		// All six keys are always put, even with null values. "image" refers to the same list as
		// sc.d, so it holds at most one URL, and musicFileUrl repeats the share URL.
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
		return 38;
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public boolean hasShareCallback() {
		// No share callback is reported when the bypass path is active.
		return !bypassApproval;
	}

	@Override
	protected void initDevInfo(String sortId) {
		appId = getDevinfo("AppId");
		bypassApproval = "true".equals(getDevinfo("BypassApproval"));

		// When AppId is null or empty, the whole YixinMoments dev info is copied under NAME, and
		// both fields are re-read from the copy. If YixinMoments also lacks an AppId, appId stays
		// null or empty and bypassApproval keeps its first value.
		if (appId == null || appId.length() <= 0) {
			appId = getDevinfo("YixinMoments", "AppId");
			if (appId != null && appId.length() > 0) {
				copyDevinfo("YixinMoments", NAME);
				appId = getDevinfo("AppId");
				bypassApproval = "true".equals(getDevinfo("BypassApproval"));
				com.sina.framework.utils.d.a().d("Try to use the dev info of YixinMoments, this will cause Id and SortId field are always 0.");
			}
		}
	}

	@Override
	public boolean isClientValid() {
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		return yixinImpl.b();
	}

	@Override
	@Deprecated
	public boolean isValid() {
		// 此方法已过期
		YixinImpl yixinImpl = YixinImpl.a();
		yixinImpl.a(context, appId);
		return yixinImpl.b();
	}

	@Override
	protected void setNetworkDevinfo() {
		appId = getNetworkDevinfo("app_id", "AppId");

		if (appId == null || appId.length() <= 0) {
			// The same fallback for network dev info copies from platform id 39 into 38.
			// bypassApproval is not touched here.
			appId = getNetworkDevinfo(39, "app_id", "AppId");
			if (appId != null && appId.length() > 0) {
				copyNetworkDevinfo(39, 38);
				appId = getNetworkDevinfo("app_id", "AppId");
				com.sina.framework.utils.d.a().d("Try to use the dev info of YixinMoments, this will cause Id and SortId field are always 0.");
			}
		}
	}


	/** 易信好友分享参数 */
	public static class ShareParams extends YixinImpl.ShareParams {
		/**
		 * The default scene 0 agrees with what doShare forces, so params built here are not
		 * changed by sharing.
		 */
		public ShareParams() {
			scene = 0;
		}
	}

	/**
	 * These relationship queries return null, so there is no data for the caller.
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
		// Unsupported operations answer onCancel with a fixed action number and do nothing when no
		// listener is set.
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
