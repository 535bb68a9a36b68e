package com.netease.iplay.widget.pull_to_refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.netease.iplay.R;

/**
 * 上拉加载时的底部提示：还有下一页时为“正在加载”，最后一页时为“已经是最后一页”。
 */
public class MyFooterLoadLayout extends TextView {

    public MyFooterLoadLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setIsLastPage(false);
    }

    public void setIsLastPage(boolean lastPage) {
        setText(lastPage ? R.string.pull_last_page : R.string.pull_loading);
    }
}
