package com.netease.iplay.widget.textview.autofittextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 卡号、密码文字：单行显示，过长时由 TextView 自身省略。
 */
public class AutofitTextView extends TextView {

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
