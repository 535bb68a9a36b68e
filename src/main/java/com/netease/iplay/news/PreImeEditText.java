package com.netease.iplay.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key pressed while the keyboard is up, before the keyboard takes it.
 */
public class PreImeEditText extends EditText {

	public interface OnBackPressedListener {
		void onBackPressed();
	}

	private OnBackPressedListener onBackPressedListener;

	public PreImeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBackPressedListener(OnBackPressedListener listener) {
		onBackPressedListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackPressedListener != null) {
			onBackPressedListener.onBackPressed();
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
