package com.netease.iplay.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.netease.iplay.font.FontManager;

/**
 * EditText that draws with FontManager's typeface, as BaseTextView does.
 */
public class BaseEditText extends EditText {

	public BaseEditText(Context context) {
		super(context);
	}

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setTypeface(FontManager.getTypeface(), getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
	}
}
