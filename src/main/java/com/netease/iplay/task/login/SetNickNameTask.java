/*
 * Sends the entity's nickname and three logo URLs to the server. On success it saves the entity
 * locally, logs into the forum and records the local IP, as LoginTask does after a login.
 * realDoInBackground fills the result fields, and realOnPostExecute reads them to notify the
 * listener and, on success, broadcast EVENT_LOGIN.
 */
package com.netease.iplay.task.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.iplay.api.RequestManager;
import com.netease.iplay.api.Response;
import com.netease.iplay.api.bbs.BbsRequestManager;
import com.netease.iplay.base.BaseAsyncTask;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.loginapi.NEConfig;
import com.netease.mobidroid.DATracker;

public class SetNickNameTask extends BaseAsyncTask<Void, Void, Void> {

	private UserInfoEntity mUserInfo;

	public OnNicknameUpdateListener getOnNicknameUpdateListener() {
		return mOnNicknameUpdateListener;
	}

	public void setOnNicknameUpdateListener(
			OnNicknameUpdateListener onNicknameUpdateListener) {
		mOnNicknameUpdateListener = onNicknameUpdateListener;
	}

	public interface OnNicknameUpdateListener {
		void onNickNameUpdate(boolean success, Object info, int code);
	}

	private OnNicknameUpdateListener mOnNicknameUpdateListener;

	public SetNickNameTask(Context context, UserInfoEntity userInfoEntity) {
		super(context);
		mUserInfo = userInfoEntity;
	}

	private boolean mUpdateSuccess;
	private Object info;
	/**
	 * info and code are set only on failure; after a success the listener receives null and 0.
	 */
	private int code;

	@Override
	protected Void realDoInBackground(Void... params) {
		Response response = RequestManager.getInstance().updateUserInfo(
				mUserInfo.getNickname(), mUserInfo.getLarge_logo_url(),
				mUserInfo.getMiddle_logo_url(), mUserInfo.getSmall_logo_url());
		// Only code 0 counts as success; the failing response's info and code are kept for the
		// listener.
		switch (response.code) {
		case 0:
			mUpdateSuccess = true;
			break;
		default:
			mUpdateSuccess = false;
			info = response.info;
			code = response.code;
			break;
		}
		if (mUpdateSuccess) {
			ShUtil.saveUserInfo(mUserInfo);

			RequestManager.getInstance().formhash = "";
			Response forumResponse = BbsRequestManager.getInstance()
					.forumLogin(NEConfig.getToken(),
							NEConfig.getId());
			// A forum login failure is only tracked; mUpdateSuccess stays true, so the listener
			// and broadcast still report success.
			if (forumResponse.code == 200) {
				String ip = ShUtil.getLocalIpAddress();
				if (!TextUtils.isEmpty(ip)) {
					IplayPrefHelper.putForumLoginIp(mReference.get(), ip);
				}
			} else {
				DATracker.getInstance().trackEvent("forum_login_failed");
			}
		}

		return null;
	}

	@Override
	protected void realOnPostExecute(Void aVoid) {
		if (null != mOnNicknameUpdateListener) {
			mOnNicknameUpdateListener.onNickNameUpdate(mUpdateSuccess, info,
					code);
		}
		if (mUpdateSuccess) {
			mReference.get().sendBroadcast(
					new Intent("com.netease.iplay.EVENT_LOGIN"));
		}
	}
}
