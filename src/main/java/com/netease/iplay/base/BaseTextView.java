/*
 * Text view that always draws with the app-wide typeface from FontManager while keeping its own
 * bold or italic style. It applies that typeface whenever it is attached to a window. While
 * attached, it listens on a local broadcast to apply the typeface again when the font changes, and
 * detaching stops the listening.
 */
package com.netease.iplay.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.iplay.font.FontManager;

public class BaseTextView extends TextView {

	public BaseTextView(Context context) {
		this(context, null);
	}
	
	public BaseTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}
	
    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The field initializer below runs after super() and replaces any style recorded by a
        // setTypeface call made during the superclass constructor, so the style is read back from
        // the current typeface here.
        fontStyle = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
    }

    private int fontStyle = Typeface.NORMAL;

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        // Styles outside NORMAL..BOLD_ITALIC (0 to 3) fall back to NORMAL; for example, 5 is
        // stored as 0.
        fontStyle = (style >= Typeface.NORMAL && style <= Typeface.BOLD_ITALIC) ? style : Typeface.NORMAL;
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fontStyle = Typeface.NORMAL;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTypeface(FontManager.getTypeface(), fontStyle);
        IntentFilter intentFilter = new IntentFilter("com.netease.iplay.FONTTYPE_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(fontChangeReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(fontChangeReceiver);
    }

    private BroadcastReceiver fontChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "com.netease.iplay.FONTTYPE_CHANGED") {
                setTypeface(FontManager.getTypeface(), fontStyle);
                invalidate();
            }
        }
    };

}
