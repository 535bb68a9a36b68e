/*
 * Listener contract reporting a clicked item view together with its position.
 */
package com.netease.iplay.common;

import android.view.View;

public interface RecycleViewItemClick {

    public void onItemClick(View view, int postion);
}
