package com.netease.iplay.widget.headerbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of a screen: a back button on the left and the title in the middle.
 */
public class BaseHeadBar extends RelativeLayout {

    private final TextView backBtn;
    private final TextView titleText;

    public BaseHeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        backBtn = new TextView(context);
        backBtn.setText("‹");
        backBtn.setTextSize(24);
        backBtn.setPadding(padding, 0, padding, 0);
        backBtn.setGravity(Gravity.CENTER);
        addView(backBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleText = new TextView(context);
        titleText.setTextSize(17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setOnBackBtnClicked(View.OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }
}
