/*
 * Runs an account login in two phases and reports the outcome as a STATE. doLogin starts a thread
 * with its own Looper, registers a Handler with the login API and requests login; the Handler
 * callback maps the reply message to mLoginState and then starts this task. realDoInBackground
 * exchanges the NEConfig id, key and token for user info, stores the session cookie, checks the
 * nickname and logs into the forum. realOnPostExecute, on the UI thread, saves the user info,
 * passes the state to the listener and broadcasts EVENT_LOGIN on success. doShareLogin skips the
 * first phase by presetting success. Because an AsyncTask can be executed only once, each instance
 * serves a single login.
 */
package com.netease.iplay.task.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.iplay.api.RequestManager;
import com.netease.iplay.api.bbs.BbsRequestManager;
import com.netease.iplay.base.BaseAsyncTask;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.retrofit.RetrofitUtils;
import com.netease.iplay.retrofit.response.KaResponse;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELoginAPIFactory;
import com.netease.mobidroid.DATracker;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;

import java.io.IOException;

import retrofit.Call;
import retrofit.Response;

public class LoginTask extends BaseAsyncTask<Void, Void, Void> {

	/**
	 * Filled only from the server reply in realDoInBackground; stays null if the HTTP call fails
	 * or the reply has no info.
	 */
	private UserInfoEntity mUserInfo;

	public enum STATE {
		LOGOUT_SUCCESS, LOGIN_SUCCESS, LOGIN_ERROR, NETWORK_ERROR, NO_NICKNAME
	}

	private OnLoginListener mOnLoginListener;

	public OnLoginListener getOnLoginListener() {
		return mOnLoginListener;
	}

	public void setOnLoginListener(OnLoginListener onLoginListener) {
		mOnLoginListener = onLoginListener;
	}

	public interface OnLoginListener {
		void onLogin(STATE state);
	}

	/**
	 * Set by doShareLogin or the login callback before the task runs, then refined in the
	 * background; stays null if the callback gets a message code it does not map.
	 */
	private STATE mLoginState;

	private String mUserName;
	private String mPassWord;

	public LoginTask(Context context, String userName, String passWord) {
		super(context);
		mUserName = userName;
		mPassWord = passWord;
	}

	/**
	 * Relies on NEConfig already holding an id, key and token, because the background step sends
	 * them without a fresh login request.
	 */
	public void doShareLogin() {
		mLoginState = STATE.LOGIN_SUCCESS;
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void doLogin(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The Handler created below binds to this thread's Looper, so the login API's
				// reply is handled here; Looper.loop blocks until the callback quits the looper.
				Looper.prepare();
				NpnsSdkInterface.setAlias(mUserName, null);
				mNELoginHandler = new Handler(mNELoginCallback);
				// The handler is registered before the request is sent, so the reply has a handler
				// to reach.
				NELoginAPIFactory.getInstance().registerHandler(mNELoginHandler);
				NELoginAPIFactory.getInstance().requestURSLogin(mUserName, mPassWord);
				Looper.loop();
			}
		}).start();
	}

	@Override
	protected Void realDoInBackground(Void... params) {
		// Any other state skips all network work, and the listener receives that state unchanged.
		if (mLoginState == STATE.LOGIN_SUCCESS) {

			Call<KaResponse<UserInfoEntity>> loginCall = RetrofitUtils
					.getAPIService().login(NEConfig.getId(),
							NEConfig.getKey(), NEConfig.getToken());
			try {
				Response<KaResponse<UserInfoEntity>> loginResponse = loginCall
						.execute();
				if (loginResponse.isSuccess()) {
					KaResponse<UserInfoEntity> info = loginResponse.body();
					int code = info.code;
					// Only code 0 counts as success; any other code becomes NETWORK_ERROR even
					// though the HTTP call succeeded.
					switch (code) {
					case 0:
						// Takes the text from the first "session" up to the next ";" or the end. For example
						// "x=1; session=ab12; Path=/" stores "session=ab12".
						String sessionStr = loginResponse.headers().get(
								"Set-Cookie");
						// A missing Set-Cookie header gives -1, so no session is stored.
						int index = sessionStr == null ? -1 : sessionStr.indexOf("session");
						if (index >= 0) {
							String s1 = sessionStr.substring(index);
							index = s1.indexOf(";");
							String s2 = index >= 0 ? s1.substring(0, index) : s1;
							if (!TextUtils.isEmpty(s2)) {
								IplayPrefHelper.putSession(mReference.get(), s2);
							}
						}
						mUserInfo = info.info;
						// A code-0 reply without info is treated as a failed login.
						if (null == mUserInfo) {
							mLoginState = STATE.LOGIN_ERROR;
						} else {
							mUserInfo.setAccount(mUserName);
							mLoginState = STATE.LOGIN_SUCCESS;
						}
						break;
					default:
						mLoginState = STATE.NETWORK_ERROR;
						break;
					}
				} else {
					// Returns at once, so the nickname check and forum login are skipped and
					// mUserInfo stays null.
					mLoginState = STATE.LOGIN_ERROR;
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				mLoginState = STATE.NETWORK_ERROR;
			}

			if (mLoginState == STATE.LOGIN_SUCCESS) {
				// With no nickname the forum login is skipped. SetNickNameTask does the same forum
				// login after a nickname is saved.
				if (TextUtils.isEmpty(mUserInfo.getNickname())) {
					mLoginState = STATE.NO_NICKNAME;
				} else {
					// 用昵称同步设置pid和kid昵称
					mUserInfo.setPidNickname(mUserInfo.getNickname());
					mUserInfo.setKidNickname(mUserInfo.getNickname());

					RequestManager.getInstance().formhash = "";
					com.netease.iplay.api.Response response = BbsRequestManager.getInstance()
							.forumLogin(NEConfig.getToken(), NEConfig.getId());
					// Only code 200 records the local IP; a forum failure is tracked but leaves
					// mLoginState as LOGIN_SUCCESS.
					if (response.code == 200) {
						String ip = ShUtil.getLocalIpAddress();
						if (!TextUtils.isEmpty(ip)) {
							IplayPrefHelper.putForumLoginIp(mReference.get(), ip);
						}
					} else {
						DATracker.getInstance().trackEvent("forum_login_failed");
					}
				}
			}
		}

		return null;
	}

	@Override
	protected void realOnPostExecute(Void result) {
		// This also runs for NO_NICKNAME, because mUserInfo is non-null in that case.
		if (mUserInfo != null) {
			ShUtil.saveUserInfo(mUserInfo);
		}
		if (mOnLoginListener != null) {
			mOnLoginListener.onLogin(mLoginState);
		}
		// NO_NICKNAME gets no broadcast, even though the account login itself succeeded.
		if (mLoginState == STATE.LOGIN_SUCCESS) {
			mReference.get().sendBroadcast(
					new Intent("com.netease.iplay.EVENT_LOGIN"));
		}
	}
	
	
	private volatile Handler mNELoginHandler;
	private Handler.Callback mNELoginCallback = new Handler.Callback(){
		
		public boolean handleMessage(Message msg) {
			// Quitting the looper ends Looper.loop in doLogin, so the thread exits. Nulling the
			// handler means a later message skips this cleanup.
			if(mNELoginHandler != null){
				mNELoginHandler.getLooper().quit();
				NELoginAPIFactory.getInstance().removeHandler(mNELoginHandler);
				mNELoginHandler = null;
			}
			// A code not listed here leaves mLoginState unchanged.
			switch(msg.what){
			case 106:
				mLoginState = STATE.LOGIN_SUCCESS;
				break;
			case 406:
				mLoginState = STATE.LOGIN_ERROR;
				break;
			case 501:
				mLoginState = STATE.NETWORK_ERROR;
				break;
			case 502:
				mLoginState = STATE.NETWORK_ERROR;
				break;
			case 108:
				mLoginState = STATE.LOGOUT_SUCCESS;
				break;
			}
			// The task starts for every reply, errors included; realDoInBackground does work only
			// when the state is LOGIN_SUCCESS.
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return true;
		}

	};
}
