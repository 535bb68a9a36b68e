/*
 * Shows a card or boon the user has just received: its code and optional password, a status line,
 * share options, a follow-game hint and an action button. setupCard reads giftPackage, game,
 * cardKey, cardNumber, savedToBoon, boonType and activateDeadline, so they must be set before it
 * runs. It fills the views through showGiftInfo, builds the share link and wires double-click
 * full-screen views for both card faces. User actions then copy text, run an exchange or follow
 * task, or share, and resultCode records whether the last copy succeeded so finishWithResult can
 * report it.
 */
package com.netease.iplay;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.analytics.EventTracker;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.boon.ExchangeTask;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.dialog.AlertDialogImpl;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.GameEntity;
import com.netease.iplay.entity.GotGiftPackageEntity;
import com.netease.iplay.entity.TermDetailEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.task.FollowGameTask;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.DClick2FullScreenLayout;
import com.netease.iplay.widget.ScaleAllImageView;
import com.netease.iplay.widget.ShareCardHelper;
import com.netease.iplay.widget.textview.autofittextview.AutofitTextView;

public class ShowSuccessActivity extends BaseActivity {

	ShareCardHelper shareCardHelper;

	protected String shareContent;

	protected String boonType;

	protected String activateDeadline;

	DClick2FullScreenLayout cardFrontLayout;
	DClick2FullScreenLayout cardBackLayout;
	AutofitTextView cardCodeText;
	TextView cardLabel;
	AutofitTextView cardPasswordText;
	TextView shareText;
	LinearLayout cardPasswordLayout;
	ScaleAllImageView gameCoverImage;
	TextView gameNameText;
	LinearLayout followHintLayout;
	LinearLayout emptyDataLayout;
	LinearLayout codeDataLayout;
	TextView hintText;
	TextView footerText;
	LinearLayout followButton;
	TextView followText;
	ImageView followIcon;
	View spacerView;
	TextView addressHintText;
	TextView statusText;
	Button actionButton;
	View exchangingProgress;

	protected ClipboardManager clipboardManager;

	/**
	 * Share link is the card path plus cardKey; a user id such as "12345" adds "?uid=12345", while
	 * "abc12" adds nothing. Boon cards use the boon share data, and others also pass the game
	 * name.
	 */
	void setupCard() {
		showGiftInfo(giftPackage, game);
		shareCardHelper = new ShareCardHelper(getBaseContext());
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("http://cards.example/card/").append(cardKey);
		UserInfoEntity userInfoEntity = UserManager.getUserInfo();
		// the share link carries the user id only when it is numeric
		if (userInfoEntity != null) {
			String uid = userInfoEntity.getId();
			if (uid.matches("[0-9]+"))
				urlBuffer.append("?uid=").append(uid);
		}
		if (savedToBoon)
			shareCardHelper.setBoonShareData(cardNumber, game.getCover_pic_url(), new String(urlBuffer));
		else
			shareCardHelper.setGiftShareData(game.getName(), cardNumber, game.getCover_pic_url(), new String(urlBuffer));

		gameCoverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Initial follow state passed to the first FollowGameTask.
		followed = true;
		cardFrontLayout.setDoubleClickListener(new DClick2FullScreenLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick() {
				// Both card faces open the same full-screen view, built from the current label,
				// code and password texts.
				cardFrontLayout.showFullScreen(cardLabel.getText().toString(), cardCodeText.getText().toString(),
						getResources().getString(R.string.input_pass_hint), cardPasswordText.getText().toString());
			}
		}, this);
		cardBackLayout.setDoubleClickListener(new DClick2FullScreenLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick() {
				cardBackLayout.showFullScreen(cardLabel.getText().toString(), cardCodeText.getText().toString(),
						getResources().getString(R.string.input_pass_hint), cardPasswordText.getText().toString());
			}
		}, this);
	}

	/**
	 * Boon cards hide the follow hint, and the substantial boon type also turns the action button
	 * into exchange with its own label and hint. Gift cards show the follow hint, but it is hidden
	 * again below unless the package asks for it and a game is present.
	 */
	void showGiftInfo(GotGiftPackageEntity giftPackage, GameEntity game) {
		addressHintText.setText("请在" + activateDeadline + "内进行激活，逾期自动公开");
		cardLabel.setText(getString(R.string.cardNum) + "：");
		if (savedToBoon) {
			statusText.setText(R.string.savedToMyBoon);
			followHintLayout.setVisibility(View.GONE);
			if (TermDetailEntity.SUBSTANTIAL_BOON.equals(boonType)) {
				actionButton.setText(R.string.exchangeNow);
				addressHintText.setText(R.string.beQuickToAddress);
				cardLabel.setText(getString(R.string.exchangeCode) + "：");
			} else
				actionButton.setText(R.string.copy);
		} else {
			statusText.setText(R.string.savedToMyGift);
			followHintLayout.setVisibility(View.VISIBLE);
		}
		String loginedData = giftPackage.getData();
		// the data holds the card code, optionally followed by a password after a space
		if (!TextUtils.isEmpty(loginedData)) {
			emptyDataLayout.setVisibility(View.GONE);
			codeDataLayout.setVisibility(View.VISIBLE);
			// Data is split on single spaces: "ABC 123" gives code ABC and password 123, "ABC"
			// hides the password row, and any parts after the second are dropped. Empty data
			// leaves the empty and code layouts unchanged.
			String[] splitData = loginedData.split(" ");
			if (splitData.length == 1) {
				cardPasswordLayout.setVisibility(View.GONE);
				cardCodeText.setText(splitData[0]);
			} else {
				cardCodeText.setText(splitData[0]);
				cardPasswordText.setText(splitData[1]);
			}

		}
		Integer credit = giftPackage.getShare_card_credit();
		// A zero credit gives plain share text; any other value puts the credit amount in the
		// text.
		if (credit == 0)
			shareText.setText("分享给朋友");
		else
			shareText.setText("分享给朋友获得" + credit + "积分");
		if (giftPackage.isFollow_game_hint() && game != null) {
			String cpu_url = game.getCover_pic_url();
			String game_name = game.getName();
			ImageLoader.getInstance().displayImage(cpu_url, gameCoverImage, R.drawable.game_defult_pgcard);
			gameNameText.setText(game_name);
		} else
			followHintLayout.setVisibility(View.GONE);
	}

	/**
	 * Runs only when LoginChecker confirms a login. On code 0 the task's wasFollowed flag flips
	 * followed and switches the button between the gray and red styles. Code 2001 shows a
	 * one-button dialog, and other codes toast the server message.
	 */
	protected void toggleFollow() {
		if (LoginChecker.checkLogin(this)) {
			new FollowGameTask(this, buildFollowRequest(game), followed) {
				@Override
				protected void onPostExecute(Object o) {
					handleResult((Response) o);
				}

				protected void handleResult(Response groupResponse) {
					switch (groupResponse.code) {

					case 0:
						if (wasFollowed) {
							followed = false;
							followButton.setBackgroundResource(R.drawable.border_gray);
							followIcon.setVisibility(View.GONE);
							followText.setText(R.string.action_focused);
							followText.setTextColor(getResources().getColor(R.color.focused));
						} else {
							followed = true;
							followButton.setBackgroundResource(R.drawable.border_red);
							followIcon.setVisibility(View.VISIBLE);
							followText.setText(R.string.action_do_focus);
							followText.setTextColor(getResources().getColor(R.color.main_color_red));
						}
						break;

					case 2001:
						new AlertDialogImpl.AlertDialogBuilder(ShowSuccessActivity.this).setMessage("你可前往“我的游戏”进行管理").setTitle("最多关注10个游戏")
								.setPositiveButton("确定", new AlertDialogImpl.PositiveClickListener() {
									@Override
									public void onClick(AlertDialogImpl alertDialog) {
										alertDialog.dismiss();
									}
								}).show();
						break;
					default:
						ToastUtil.showMessage(groupResponse.getMsg());
						break;
					}

				};
			}.execute();
		}
	}

	private boolean followed;
	protected GameEntity game;

	/**
	 * -1 until a copy succeeds; each copy attempt overwrites it.
	 */
	private int resultCode = -1;

	protected boolean savedToBoon;

	protected GotGiftPackageEntity giftPackage;

	/**
	 * A null game yields an empty request entity, not null.
	 */
	private AttentionEntity buildFollowRequest(GameEntity game) {
		AttentionEntity attentionEntity = new AttentionEntity();
		if (game != null) {
			attentionEntity.setId(game.getId());
			attentionEntity.setIs_follow_game(game.getIs_follow_game());
			attentionEntity.setIs_mobile_game(game.getIs_mobile_game());
		}
		return attentionEntity;
	}

	protected void finishWithResult() {
		setResult(resultCode);
		finish();
	}

	protected String cardNumber;
	
	protected String cardKey;

	/**
	 * Substantial boons disable the button and show progress while ExchangeTask runs on the shown
	 * code, and the listener restores the button. Every other case copies the code.
	 */
	protected void onActionClick() {
		if (savedToBoon && TermDetailEntity.SUBSTANTIAL_BOON.equals(boonType)) {
			actionButton.setClickable(false);
			actionButton.setText(R.string.exchanging);
			exchangingProgress.setVisibility(View.VISIBLE);
			ExchangeTask exchangeTask = new ExchangeTask(ShowSuccessActivity.this);
			exchangeTask.setListener(new ExchangeTask.ExchangeListener() {
				@Override
				public void onExchanged(ExchangeInfo exchange) {
					actionButton.setText(R.string.exchangeNow);
					actionButton.setClickable(true);
					exchangingProgress.setVisibility(View.GONE);
				}
			});
			exchangeTask.execute(cardCodeText.getText().toString());
		} else {
			copyToClipboard(cardCodeText);
		}

	}

	protected void onCopyPasswordClick() {
		copyToClipboard(cardPasswordText);
	}

	/**
	 * Each share method passes its own index to ShareCardHelper.shareTo and logs the same two
	 * events.
	 */
	protected void shareCardToPlatform2() {
		shareCardHelper.shareTo(2);
		EventTracker.getInstance().onEvent("ShareCardAfterGet");
		EventTracker.getInstance().onEvent("ShareCard");
	}

	protected void shareCardToPlatform0() {
		shareCardHelper.shareTo(0);
		EventTracker.getInstance().onEvent("ShareCardAfterGet");
		EventTracker.getInstance().onEvent("ShareCard");
	}

	protected void shareCardToPlatform1() {
		shareCardHelper.shareTo(1);
		EventTracker.getInstance().onEvent("ShareCardAfterGet");
		EventTracker.getInstance().onEvent("ShareCard");
	}

	protected void shareCardToPlatform4() {
		shareCardHelper.shareTo(4);
		EventTracker.getInstance().onEvent("ShareCardAfterGet");
		EventTracker.getInstance().onEvent("ShareCard");
	}

	/**
	 * android.content.ClipboardManager exists from API 11. Empty text is not copied, and it resets
	 * resultCode to -1 with an error toast.
	 */
	@TargetApi(11)
	private void copyToClipboard(TextView tv) {
		String data = tv.getText().toString();
		if (!TextUtils.isEmpty(data)) {
			clipboardManager.setText(data);
			resultCode = 0;
			showToast("复制成功");
		} else {
			resultCode = -1;
			showToast("复制内容不能为空");
		}
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

}
