package com.netease.iplay.widget.tabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页面顶部的标签栏，即 design 库的 TabLayout（setupWithViewPager 取 PagerAdapter 的页标题）。
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
