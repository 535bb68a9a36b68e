/*
 * Lets a logged-in user write a reply and posts it as a signed form request, either to the game
 * board thread given by DOC_ID or to the photo-set thread given by setid, depending on the
 * news_img extra. Pressing send hides the keyboard; after a delay a background call builds the
 * body parameters and token, posts them, and hands the result to one of three UI-thread methods.
 * On success a PostEntity built from the stored user info is broadcast on the default EventBus and
 * the screen closes. The overridden finish reports the field's current text to the static callback
 * and hides the keyboard; send success, a tap on the empty area, the back key and the pre-draw
 * listener all close the screen through it.
 */
package com.netease.iplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.api.Response;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.PostEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.util.LoginUtil;
import com.netease.iplay.util.TimeUtil;
import com.netease.iplay.util.TokenUtil;
import com.netease.iplay.widget.AutoAnimImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_writepost)
public class WritePostActivity extends BaseActivity {
	@ViewById
	AutoAnimImageView progressBar1;
	@ViewById
	EditText et_writepost;
	@ViewById
	View linearLayout1;
	@ViewById
	View viewEmpty;
	@ViewById
	View imageinput;

	@SystemService
	InputMethodManager imm;
	/**
	 * Set once a pre-draw pass sees the input field away from its recorded first position; after
	 * that, seeing it back at that position closes the screen.
	 */
	Boolean hasChage = false;
	@ViewById
	Button buttonSend;
	/**
	 * Initial text for the field; when non-empty, the cursor is placed after its last character.
	 */
	@Extra("POST_TEXT")
	String localpost;
	@Extra("HINT")
	String hint;
	@Extra("DOC_ID")
	String docId;
	/**
	 * Value 1 selects the game board with thread docId and a quote parameter; any other value
	 * selects the photo board with thread imgSetId.
	 */
	@Extra("news_img")
	int type;
	@Extra("setid")
	String imgSetId;
	@Extra("QUOTE")
	String quote;

	/**
	 * Stays empty unless a quote is given, and is sent as the quote parameter only for type 1.
	 */
	String postid = "";

	View v;
	ViewTreeObserver vto;

	/**
	 * Receives the field's text whenever the screen closes through finish: after a send, a tap on
	 * the empty area or the back key.
	 */
	public interface TextAfterFinish {
		void setTextBeforeSend(String local);
	}

	/**
	 * Static, so one callback is shared by every instance and stays set until replaced; register
	 * it with setSetTextAfterFinish before the screen closes.
	 */
	static TextAfterFinish afterFinish;

	@AfterViews
	void init() {

		if (!StringUtil.isEmpty(localpost)) {
			et_writepost.setText(localpost);
			et_writepost.setSelection(localpost.length());
		}
		if (!StringUtil.isEmpty(hint)) {
			et_writepost.setHint(hint);
		}
		// The listener's constructor reads the field's position at this point, after the views are
		// bound.
		vto = linearLayout1.getViewTreeObserver();
		vto.addOnPreDrawListener(new PreDrawListener());
	}

	public static void setSetTextAfterFinish(TextAfterFinish t) {
		afterFinish = t;
	}

	/**
	 * Closing goes through finish, so the unsent text still reaches the callback.
	 */
	@Click(R.id.viewEmpty)
	public void onViewEmptyClick() {

	
		finish();
	}

	@Click(R.id.buttonSend)
	protected void onButtonSendClick() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is toggled first, and the send runs 300 ms later on the main thread; when
		// LoginUtil reports no login, the loading state is not shown and nothing is sent.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (LoginUtil.isLogined(WritePostActivity.this)) {
					setLoadingUI(true);
					sendCommed();
				}

			}
		}, 300);

	}

	@Background
	public void sendCommed() {
		if (!StringUtil.isEmpty(quote)) {
			// Example: docId "100" and quote "5" give postid "100_5".
			postid = docId + (String.valueOf('_')) + quote;

		}
		RequestParams params = new RequestParams();
		if (type == 1) {
			params.addBodyParameter("board", "game_bbs");
			params.addBodyParameter("threadid", docId);
			params.addBodyParameter("quote", postid);

		} else {
			params.addBodyParameter("board", "photoview_bbs");
			params.addBodyParameter("threadid", imgSetId);

		}
		params.addBodyParameter("body", et_writepost.getText().toString());

		UserInfoEntity userEntity = ShUtil.getUserInfo();
		if (userEntity != null) {
			params.addBodyParameter("userid",
					userEntity.getAccount());
			params.addBodyParameter("nickname",
					userEntity.getPidNickname());

		}

		// Sign the request fields with an HMAC-SHA1 token
		{
			// The map repeats the form's board, threadid, body, userid and nickname but not quote,
			// and the HMAC key is derived from the nickname plus a fixed suffix; if signing
			// throws, the trace is printed and the request goes out without a token.
			Map<String, String> dataMap = new HashMap<String, String>();

			if (type == 1) {
				dataMap.put("board", "game_bbs");
				dataMap.put("threadid", docId);
			} else {
				dataMap.put("board", "photoview_bbs");
				dataMap.put("threadid", imgSetId);
			}
			dataMap.put("body", et_writepost.getText().toString());
			String tokenkey = null;
			if (userEntity != null) {
				dataMap.put("userid",userEntity.getAccount());
				dataMap.put("nickname", userEntity.getPidNickname());
				tokenkey = userEntity.getPidNickname() + "NewReplyAPI";
			}
			
			try {
				String coded = TokenUtil.getBaseString(dataMap);
				String key = TokenUtil.getKey(tokenkey);
				String midstr = TokenUtil.HMACSHA1Encode(coded, key);
				params.addBodyParameter("token", midstr);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Code 0 is success, 1001 is a network failure carrying a message, and any other code
		// reads errMsg from response.info as a JSON object.
		Response response = Requests.comment_insert.executePost(params);
		switch (response.code) {
		case 0:
			PostEntity pe = new PostEntity();
			// The entity carries the posted text, the stored user's logo and nickname, and the
			// current time, so EventBus subscribers can show the new comment.
			pe.setTimg(ShUtil.getUserInfo().getMiddle_logo_url());
			pe.setU("");

			pe.setF("网易网友");
			pe.setV(0);
			pe.setNu(ShUtil.getUserInfo().getNickname());
			pe.setB("" + et_writepost.getText().toString());
			pe.setT(TimeUtil.getYyyyMMddhhmmss());

			EventBus.getDefault().post(pe);
			showCommentSuccess("评论成功！");
			break;
		case 1001:
			showNetWorkFail(response.getMsg());
			break;
		default:
			showCommentFail(JSONUtil.getString(((JSONObject) response.info),
					"errMsg"));
			break;

		}
	}

	@UiThread
	protected void showCommentFail(String errMsg) {
		setLoadingUI(false);
		ToastHelper.showCommentSuccess(getBaseContext(), errMsg);
	}

	@UiThread
	protected void showNetWorkFail(String errMsg) {
		setLoadingUI(false);
		ToastHelper.showCommentSuccess(getBaseContext(), errMsg);
	}

	@UiThread
	protected void showCommentSuccess(String errMsg) {
		setLoadingUI(false);
		ToastHelper.showCommentSuccess(getBaseContext(), errMsg);
		// The field is cleared before finish, so after a successful send the callback receives an
		// empty string.
		et_writepost.setText("");
		finish();

	}

	/**
	 * Swaps the send button for the progress view while a request runs, and back again on any
	 * result.
	 */
	private void setLoadingUI(Boolean isloading) {
		if (isloading) {
			progressBar1.setVisibility(View.VISIBLE);
			buttonSend.setVisibility(View.GONE);

		} else {
			progressBar1.setVisibility(View.GONE);
			buttonSend.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {
		String ss = et_writepost.getText().toString();
		if (afterFinish != null) {
			afterFinish.setTextBeforeSend(ss);
		}

		imm.hideSoftInputFromWindow(et_writepost.getWindowToken(), 0);
		super.finish();
	}
 

	public boolean dispatchKeyEvent(KeyEvent event) {

		int keyCode = event.getKeyCode();
 
		// The back key is consumed here and routed through finish, so the callback still receives
		// the text.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			return true;

		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	// Closes the screen once the input field returns to its first position after having moved
	public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		int location[] = new int[2];
		int location1[] = new int[2];

		public PreDrawListener() {
			// Baseline y coordinate; if it reads zero or less here, the first pre-draw pass
			// replaces it with the on-screen y.
			et_writepost.getLocationInWindow(location);

		}

		@SuppressLint("NewApi")
		public boolean onPreDraw() {

			// Send stays disabled while the field is empty.
			if (et_writepost.getText().length() > 0) {
				buttonSend.setEnabled(true);

				imageinput.setVisibility(View.GONE);
			} else {
				buttonSend.setEnabled(false);
				imageinput.setVisibility(View.GONE);

			}

			et_writepost.getLocationOnScreen(location1);
			if (location[1] <= 0d) {
				location[1] = location1[1];
			}

			// Example: baseline 1200; the field moves to 700 when the keyboard opens, so hasChage
			// becomes true; it then returns to 1200 and the screen closes.
			if (location[1] == location1[1]) {
				if (hasChage) {

					finish();
				}
			} else {
				hasChage = true;
				

			}

			// Returning true lets every draw pass go ahead.
			return true;
		}

	}
}
