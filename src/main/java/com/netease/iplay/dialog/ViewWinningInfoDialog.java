/*
 * Dialog showing a won card number, and a password when present, parsed from the space-separated
 * winningInfo string. bindWinningInfo fills the rows, wires double-tap full-screen views and
 * labels the action button. onActionClick then copies the card number, opens the exchange state
 * screen, or runs an ExchangeTask keyed by the card number. The protected fields, including the
 * clipboard manager, are expected to be set before these methods run.
 */
package com.netease.iplay.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.boon.ExchangeTask;
import com.netease.iplay.boon.GiftStateActivity_;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.common.BaseDialogFragment;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.entity.TermDetailEntity;
import com.netease.iplay.widget.DClick2FullScreenLayout;
import com.netease.iplay.widget.textview.autofittextview.AutofitTextView;

public class ViewWinningInfoDialog extends BaseDialogFragment {
	protected Button actionButton;
	protected View progressView;
	protected View passwordRow;
	protected AutofitTextView cardNumText;
	protected AutofitTextView passwordText;
	
	DClick2FullScreenLayout cardNumLayout;
	DClick2FullScreenLayout passwordLayout;
	
	protected ClipboardManager clipboardManager;
	protected String winningInfo;
	protected String boonType;
	protected ExchangeInfo exchangeInfo;
	protected boolean isSubstantialBoon;
	
	private String cardNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.common_dialog);
	}
	
	protected void bindWinningInfo() {
		if (!TextUtils.isEmpty(winningInfo)) {
			// E.g. "A1 B2" gives card A1 and password B2; a single token hides the password row,
			// and tokens past the second are ignored.
			String[] list = winningInfo.split(" ");
			if (list.length == 1) {
				passwordRow.setVisibility(View.GONE);
				cardNumText.setText(list[0]);
				cardNumLayout.setDoubleClickListener(new DClick2FullScreenLayout.OnDoubleClickListener() {

					@Override
					public void onDoubleClick() {
						cardNumLayout.showFullScreen(getResources().getString(R.string.cardNum), cardNumText.getText().toString());
					}
				}, getActivity());
			} else {
				cardNumText.setText(list[0]);
				passwordText.setText(list[1]);
				// With a password, both rows open the same full-screen view showing card number
				// and password together.
				cardNumLayout.setDoubleClickListener(new DClick2FullScreenLayout.OnDoubleClickListener() {

					@Override
					public void onDoubleClick() {
						cardNumLayout.showFullScreen(getResources().getString(R.string.cardNum), cardNumText.getText().toString(),
								getResources().getString(R.string.input_pass_hint),passwordText.getText().toString());
					}
				}, getActivity());
				passwordLayout.setDoubleClickListener(new DClick2FullScreenLayout.OnDoubleClickListener() {

					@Override
					public void onDoubleClick() {
						passwordLayout.showFullScreen(getResources().getString(R.string.cardNum), cardNumText.getText().toString(),
								getResources().getString(R.string.input_pass_hint),passwordText.getText().toString());
					}
				}, getActivity());
			}
			// Kept for the exchange request sent in onActionClick.
			cardNum = list[0];
			// The exchange path needs both the flag and a boon type equal to SUBSTANTIAL_BOON;
			// otherwise the button copies the card number.
			if (isSubstantialBoon&&TermDetailEntity.SUBSTANTIAL_BOON.equals(boonType)) {
				actionButton.setText(R.string.exchangeNow);
				if (exchangeInfo != null&&exchangeInfo.isExchanged()) {
					actionButton.setText(R.string.showMySubstantialBoon);
				}
			} else {
				actionButton.setText(R.string.copy);
			}
		} else {
			// Nothing to show, so the dialog closes itself.
			dismiss();
		}
	}
	
	/**
	 * Uses the same condition as bindWinningInfo, so the action matches the button label set
	 * there.
	 */
	protected void onActionClick() {
		if (isSubstantialBoon&&TermDetailEntity.SUBSTANTIAL_BOON.equals(boonType)) {
			if (exchangeInfo != null&&exchangeInfo.isExchanged()) {
				Intent intent = new Intent(getContext(),GiftStateActivity_.class);
				intent.putExtra("exchange_info", exchangeInfo);
				startActivity(intent);
			} else {
				// Disabled while the task runs so repeated taps cannot start more exchanges; the
				// listener re-enables it.
				actionButton.setClickable(false);
				actionButton.setText(R.string.exchanging);
				progressView.setVisibility(View.VISIBLE);
				ExchangeTask task = new ExchangeTask(getContext());
				ExchangeTask.ExchangeListener listener = new ExchangeTask.ExchangeListener() {
					
					@Override
					public void onExchangeFinished(ExchangeInfo info) {
						actionButton.setClickable(true);
						actionButton.setText(R.string.exchangeNow);
						progressView.setVisibility(View.GONE);
						// A null info leaves the dialog open with the button reset, so the user
						// can try again.
						if (info != null) {
							dismiss();
						}
					}
				};
				task.setListener(listener);
				task.execute(cardNum);
			}
		} else {
			copyToClipboard(cardNumText);
		}
	}

	protected void copyPassword() {
		copyToClipboard(passwordText);
	}
	
	/**
	 * Empty text is not copied and no toast appears; the clip label is the fixed string data.
	 */
	private void copyToClipboard(TextView textView) {
		CharSequence txt = textView.getText();
		if (!TextUtils.isEmpty(txt)) {
			clipboardManager.setPrimaryClip(ClipData.newPlainText("data", txt));
			ToastUtil.show("复制成功");
		}
	}
	
	protected void closeDialog() {
		dismiss();
	}	
}
