/*
 * Static entry points that open the app's dialogs for an activity. The confirm and alert helpers
 * fill ConfirmDialogImpl or AlertDialogImpl builders with fixed text. The others create a dialog
 * fragment, pass data through an arguments Bundle or setters, and show it under a fixed fragment
 * tag. Bundle keys must match the argument names the dialog reads; for ShareDialogImpl these are
 * "news", "CARD", "SHORT_URL", "WEB_URL" and "thread". showDialogConfirm and toConfirmReceipt form
 * one flow: the right button posts the exchange code, and a successful result reaches the caller's
 * onConfirmReceipt listener.
 */
package com.netease.iplay.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;

import com.netease.iplay.MyTaskActivity_;
import com.netease.iplay.api.IplayCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.TermDetailEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.entity.bbs.ThreadEntity;

public class DialogHelper {
	public static void showAttentionFailMaxError(FragmentActivity act) {
		new AlertDialogImpl.Builder(act)
				.setContent("你可前往“我的游戏”进行管理").setTitle("最多关注10个游戏").setBtn("确定", null).show();
	}

	public static void showDialogCodeNotEnough(final FragmentActivity act) {
		// The left button has a null listener, so it only dismisses. The right button opens
		// MyTaskActivity_ and then dismisses. setIsShow(true) turns on the face image.
		new ConfirmDialogImpl.Builder(act).setTitle("积分不足  赚够再来").setLeftBtn("取消", null).setIsShow(true)
				.setRightBtn("查看积分任务", new ConfirmDialogImpl.ConfirmDialogBtnClick() {
					@Override
					public void onClick(ConfirmDialogImpl dialog) {
						act.startActivity(new Intent(act, MyTaskActivity_.class));
						dialog.dismiss();
					}
				}).show();
	}
	
	public static void showDialogConfirm(final FragmentActivity act, final String exchange_code, final onConfirmReceipt listener) {
		// setIsShow(false) is set explicitly because the confirm parameters are static, and an
		// earlier showDialogCodeNotEnough would otherwise leave the face image on.
		new ConfirmDialogImpl.Builder(act).setTitle("请在收到货品后，选择确认收货").setLeftBtn("我未收货", null).setIsShow(false)
				.setRightBtn("确认收货", new ConfirmDialogImpl.ConfirmDialogBtnClick() {
					@Override
					public void onClick(ConfirmDialogImpl dialog) {
						toConfirmReceipt(act, exchange_code, listener);
						// dismiss() is called as soon as toConfirmReceipt returns. The request's
						// outcome is reported by toast, not inside this dialog.
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * On failure the server message is shown as a toast. On success a toast is shown and the
	 * listener is called with no null check, so callers must pass one.
	 */
	public static void toConfirmReceipt(final FragmentActivity act, String exchange_code, final onConfirmReceipt listener) {
		RequestManager.getInstance().doPostConfirmReceipt(exchange_code, new IplayCallBack<String>() {
			@Override
			public void onFailure(Exception error, String msg) {
				ToastHelper.alert(act, msg);
			}
			@Override
			public void onResult(String response) {
				ToastHelper.showSuccessBlack(act, "收货成功！");
				listener.onConfirmReceipt();
			}
		});
	}

	/**
	 * times is spliced between a line break and a red font tag. For example, "3" gives a two-line
	 * title with the 3 in red.
	 */
	public static void showDialogCodeNotEnough(FragmentActivity act,String times) {
		new AlertDialogImpl.Builder(act)
				.setTitle(Html.fromHtml("当前积分只能参与"+"<br>"+"<font color='#cf2b28' >"+times+"</font>"+"次摇号排队"))
				.setBtn("确定", null).show();
	}
	
	public static void showWinnigInfo(FragmentActivity act, TermDetailEntity entity, ExchangeInfo exchangeInfo) {
		// entity must be non-null because its getters are called directly. exchangeInfo travels in
		// the Bundle as a Serializable.
		ViewWinningInfoDialog_ impl = new ViewWinningInfoDialog_();
		Bundle args = new Bundle();
		args.putString("WINNING_DATA", entity.getData());
		args.putString("welfare_type", entity.getCard_type());
		args.putBoolean("is_welfare", entity.is_welfare());
		args.putSerializable("exchange_info", exchangeInfo);
		impl.setArguments(args);
		impl.show(act.getSupportFragmentManager(), "winning_info");
	}
	
	public static void showNick(FragmentActivity act, UserInfoEntity mobileUseEntity) {
		NicknameDialog_ impl = new NicknameDialog_();
		Bundle args = new Bundle();
		args.putSerializable("USER_INFO", mobileUseEntity);
		impl.setArguments(args);
		impl.show(act.getSupportFragmentManager(), "nick_info");
	}

	/**
	 * Here y comes before news, while showItemPostTip takes news before y. Each calls a different
	 * setter on PostTipDialog_ and uses its own tag.
	 */
	public static void showPostTip(FragmentActivity act, View v,String docid, String queto, String text, String hint, int y, IndexNewsEntity news) {
		PostTipDialog_ impl = new PostTipDialog_();
		impl.setShowParms(v, docid, queto, text, hint, y);
		impl.setNews(news);
		impl.show(act.getSupportFragmentManager(), "PostTip");
	}

	public static void showItemPostTip(FragmentActivity act, View v,String docid,
			String queto, String text, String hint, IndexNewsEntity news, int y) {
		PostTipDialog_ impl = new PostTipDialog_();
		impl.setitemShowParms(v, docid, queto, text, hint, y);
		impl.setNews(news);
		impl.show(act.getSupportFragmentManager(), "ItemPostTip");
	}

	public static void showShareNews(FragmentActivity act, IndexNewsEntity news) {
		ShareDialogImpl_ impl = new ShareDialogImpl_();
		Bundle bundle = new Bundle();
		bundle.putSerializable("news", news);
		impl.setArguments(bundle);
		impl.show(act.getSupportFragmentManager(), "ShareNews");
	}
	
	/**
	 * This overload is for callers that hold a FragmentManager rather than an activity, such as a
	 * child fragment manager.
	 */
	public static void showShareNews(FragmentManager fm, IndexNewsEntity news) {
		ShareDialogImpl_ impl = new ShareDialogImpl_();
		Bundle bundle = new Bundle();
		bundle.putSerializable("news", news);
		impl.setArguments(bundle);
		impl.show(fm, "ShareNews");
	}

	/**
	 * The keys "CARD" and "SHORT_URL" feed ShareDialogImpl's termDetail and short_url, which drive
	 * the card or welfare share.
	 */
	public static void showShareCard(FragmentActivity act,TermDetailEntity termDtail, String short_url) {
		ShareDialogImpl_ impl = new ShareDialogImpl_();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CARD", termDtail);
		bundle.putString("SHORT_URL", short_url);
		impl.setArguments(bundle);
		impl.show(act.getSupportFragmentManager(), "ShareCard");
	}

	public static void showShareBbs(FragmentActivity act, ThreadEntity termDtail) {
		ShareDialogImpl_ impl = new ShareDialogImpl_();
		Bundle bundle = new Bundle();
		bundle.putSerializable("thread", termDtail);
		impl.setArguments(bundle);
		impl.show(act.getSupportFragmentManager(), "ShareBbs");
	}
	public static void showShareWeb(FragmentActivity act, String url) {
		ShareDialogImpl_ impl = new ShareDialogImpl_();
		Bundle bundle = new Bundle();
		bundle.putString("WEB_URL", url);
		impl.setArguments(bundle);
		impl.show(act.getSupportFragmentManager(), "ShareWeb");
	}
	
	/**
	 * Called after the server accepts a confirm-receipt request.
	 */
	public interface onConfirmReceipt {
		public void onConfirmReceipt();
	}

}
