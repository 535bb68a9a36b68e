/*
 * Shows a comment box anchored to the bottom of the screen. onCreate wires the back key and the
 * send button, init restores any draft, and onAttachedToWindow raises the soft keyboard. A send
 * tap hides the keyboard and, 300 ms later, if the user is logged in, starts a CommentTask on the
 * thread pool. The task posts the fields plus a token, then on response code 0 broadcasts a
 * PostEntity on the EventBus and closes the dialog. dismiss passes the current text to the static
 * TextAfterFinish callback, if one is set, and cancels an unfinished task.
 */
package com.netease.iplay.news;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import de.greenrobot.event.EventBus;
import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseAsyncTask;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.task.UserCreditTask;
import com.netease.iplay.util.LoginUtil;
import com.netease.iplay.util.TimeUtil;
import com.netease.iplay.util.TokenUtil;
import com.netease.iplay.widget.AutoAnimImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WritePostDialog extends Dialog {
	/**
	 * Receives the field's text on every dismiss. After a successful send it gets an empty string,
	 * because showCommentSuccess clears the field before calling dismiss.
	 */
	public interface TextAfterFinish {
		public void setTextBeforeSend(String textValue);
	}

	AutoAnimImageView progressBar1;
	PreImeEditText et_writepost;
	Button buttonSend;
	View rootLayout;
	String docId,hint,imgSetId;
	String quote,localpost;
	/**
	 * Stays empty unless a QUOTE value was given; then realDoInBackground sets it to docId + "_" +
	 * quote, so docId "123" and quote "45" give "123_45".
	 */
	String postid = "";
	/**
	 * 1 selects the game_bbs board with docId. Any other value, including the default 0 when the
	 * bundle has no news_img key, selects photoview_bbs with imgSetId.
	 */
	int type;
	/**
	 * Static, so one callback is shared by every dialog instance and stays set until
	 * setSetTextAfterFinish replaces it.
	 */
	static TextAfterFinish afterFinish;
	
	InputMethodManager imm;

	@Override
	public void dismiss() {
		imm.hideSoftInputFromWindow(et_writepost.getWindowToken(), 0);
		// The text is read before super.dismiss, so the callback sees what was typed.
		String post = et_writepost.getText().toString();
		if(afterFinish!=null) {
			afterFinish.setTextBeforeSend(post);
		}
		if (mCommentTask != null && mCommentTask.getStatus() != AsyncTask.Status.FINISHED) {
			mCommentTask.cancel(true);
		}
		super.dismiss();
	}

	/**
	 * A null bundle leaves every string field null and type at 0.
	 */
	public WritePostDialog(Context context, Bundle bundle) {
		super(context, R.style.common_dialog_noAnim_dim);
		if (bundle != null) {
			docId = bundle.getString("DOC_ID");
			imgSetId = bundle.getString("setid");
			quote = bundle.getString("QUOTE");
			localpost = bundle.getString("POST_TEXT");
			hint = bundle.getString("HINT");
			if(bundle.containsKey("news_img")){
				 type= bundle.getInt("news_img"); 
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.dialog_writepost);
		rootLayout = findViewById(R.id.rootLayout);
		et_writepost = (PreImeEditText)findViewById(R.id.et_writepost);
		// Back presses reported by the edit text go through this dialog's dismiss, so the text
		// callback and task cancel run on that path too.
		et_writepost.setOnBackPressedListener(new PreImeEditText.OnBackPressedListener() {
			@Override
			public void onBackPressed() {
				WritePostDialog.this.dismiss();
			}
		});

		progressBar1 = (AutoAnimImageView) findViewById(R.id.progressBar1);
		buttonSend = (Button) findViewById(R.id.buttonSend);
		buttonSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onButtonSendClick();
			}
		});

		// init must run after the views are looked up, since it uses et_writepost and buttonSend.
		init();

		// Removes the decor padding and pins the window to the bottom at full width, with height
		// following its content.
		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted to the view's queue so the keyboard request runs after the view has been
		// attached.
		et_writepost.post(new Runnable() {
			@Override
			public void run() {
				imm.showSoftInput(et_writepost, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	void init() {
		// A non-empty draft is restored with the cursor at its end and sending enabled; with no
		// draft, send starts disabled.
		if (!StringUtil.isEmpty(localpost)) {
			et_writepost.setText(localpost);
			et_writepost.setSelection(localpost.length());
			buttonSend.setEnabled(true);
		} else {
			buttonSend.setEnabled(false);
		}
		if(!StringUtil.isEmpty(hint)) {
			et_writepost.setHint(hint);
		}

		et_writepost.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send is enabled while there is at least one character; a field holding only
				// spaces still counts.
				if (s.length() != 0) {
					buttonSend.setEnabled(true);
				} else {
					buttonSend.setEnabled(false);
				}
			}
		});
		et_writepost.requestFocus();
	}

	public static void setSetTextAfterFinish(TextAfterFinish my) {
		afterFinish = my;
	}

	/**
	 * 点击发送按钮
	 */
	protected void onButtonSendClick() {
		// The send runs 300 ms later on a Handler bound to the calling thread. When the user is
		// not logged in, neither the loading UI nor the request starts here.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(LoginUtil.isLogined(getContext())) {
					setLoadingUI(true);
					sendComment();
				}
				
			}
		}, 300);
	}

	private CommentTask mCommentTask;

	public void sendComment() {
		// A new task starts only when none exists or the last one has finished, so taps during a
		// pending send do not post twice.
		if(mCommentTask==null|| mCommentTask.getStatus() == AsyncTask.Status.FINISHED) {
			mCommentTask = new  CommentTask(getContext());
			mCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private class CommentTask extends BaseAsyncTask<Void, Void, Void> {
		private Response response;
		private final String body;
		public CommentTask(Context context) {
			super(context);
			// Captured in the constructor, which runs on the UI thread inside sendComment, so the
			// background step never reads the view.
			body = et_writepost.getText().toString();
		}

		@Override
		protected Void realDoInBackground(Void... unused) throws IplayException {

			if (!StringUtil.isEmpty(quote)) {
				postid = docId + "_" + quote;
			}

			// params is a flat list of alternating names and values, handed to executePost as one
			// array.
			List<String> params = new ArrayList<String>();

			String userId = "";
			String nickName = "";
			UserInfoEntity userInfo = ShUtil.getUserInfo();
			if (userInfo != null) {
				userId = userInfo.getUsername();
				nickName = userInfo.getNickname();
			}
			
			// The game_bbs branch also sends quote, fingerprintType and fingerprint; the other
			// branch sends only board and threadid before the shared fields.
			if(type ==1){
	            params.add("board");
	            params.add("game_bbs");
	            params.add("threadid");
	            params.add(docId);
	            params.add("quote");
	            params.add(postid);
	            params.add("fingerprintType");
	            params.add("android");   
	            params.add("fingerprint");
	            params.add(ShUtil.getDeviceID());		
			}else{
	            params.add("board");
	            params.add("photoview_bbs");
	            params.add("threadid");
	            params.add(imgSetId);
			}
			params.add("body");
            params.add(body);	
            params.add("userid");
            params.add(userId);
            params.add("nickname");
            params.add(nickName);

            // The five values feeding the token: board, body, nickname, threadid and userid, the
            // same values placed in params.
            Map<String, String> dataMap = new HashMap<String, String>();
            if(type== 1){
            	dataMap.put("board", "game_bbs");
            	dataMap.put("body", body);
            	dataMap.put("nickname", nickName);
            	dataMap.put("threadid", docId);
            	dataMap.put("userid", userId);
            }else{
            	dataMap.put("board", "photoview_bbs");
            	dataMap.put("body", body);
            	dataMap.put("nickname", nickName);
            	dataMap.put("threadid", imgSetId);
            	dataMap.put("userid", userId);
            }

            // With no stored user info the user id is empty, so the key input is just the fixed
            // suffix.
            String tokenkey = userId+"NewReplyAPI";

            // If building the token throws, the error is printed and the request is still sent,
            // without a token parameter.
            try {
				String data = TokenUtil.getBaseString(dataMap);
				String key = TokenUtil.getKey(tokenkey);
				String generatedToken = TokenUtil.HMACSHA1Encode(data,key);

				params.add("token");
				params.add(generatedToken);
			} catch (Exception e) {
				e.printStackTrace();
			}
			response = Requests.comment_insert_new.executePost(params.toArray());
			return null;
		}

		@Override
		protected void realOnPostExecute(Void unused) {
			// Code 0 is success. 1001 shows the response message. Any other code shows the errMsg
			// field read from the response info JSON.
			switch (response.code) {
			case 0:
				// The broadcast entity uses the current user's avatar and nickname and the current
				// time as its timestamp.
				PostEntity pe = new PostEntity();
				pe.setTimg(ShUtil.getUserInfo().getMiddle_logo_url());
				pe.setU("");
				pe.setF("网易网友");
				pe.setV(0);
				pe.setNu(ShUtil.getUserInfo().getNickname());
				// The body that was sent, not the field, which may have been edited since.
				pe.setB(""+body);
				pe.setT(TimeUtil.getYyyyMMddhhmmss());
				EventBus.getDefault().post(pe);
				showCommentSuccess("评论成功！");
				
				// The reply_news credit task starts only while that task is not yet complete.
				if (!UserCreditTask.isTaskComplete(Tasks.reply_news.getId())){
					UserCreditTask task = new UserCreditTask(getContext(), Tasks.reply_news);
					task.execute();
				}
				
				break;
			case 1001:
				showNetWorkFail(response.getMsg());
				break;
			default:
				showCommentFail(JSONUtil.getString((JSONObject)response.info,"errMsg"));
			}
		}

		
	}

	/**
	 * Each of the three result handlers restores the send button first; only the success handler
	 * clears the text and closes the dialog.
	 */
	protected void showCommentFail(String errStr) {
		setLoadingUI(false);
		ToastHelper.showCommentSuccess(getContext(), errStr);
	}

	protected void showNetWorkFail(String errStr) {
		setLoadingUI(false);
		ToastHelper.showCommentSuccess(getContext(), errStr);
	}

	protected void showCommentSuccess(String msg) {
		setLoadingUI(false);
		ToastHelper.showCommentSuccess(getContext(), msg);
		et_writepost.setText("");
		dismiss();
	}

	/**
	 * Swaps the send button for the progress image while a request is pending, and back
	 * afterwards.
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

}
