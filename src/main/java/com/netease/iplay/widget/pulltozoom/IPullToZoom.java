/*
 * Pull-to-zoom view contract: access to the header, zoom and root views, styled-attribute setup,
 * and state flags.
 */
package com.netease.iplay.widget.pulltozoom;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
    View getHeaderView();

    T getPullRootView();

    View getZoomView();

    void handleStyledAttributes(TypedArray a);

    boolean isHideHeader();

    boolean isParallax();

    boolean isPullToZoomEnabled();

    boolean isZooming();
}
