package com.netease.iplay.youku;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.plugin.PluginOverlay;
import com.youku.player.ui.interf.IMediaPlayerDelegate;

/**
 * The simple player's controls over the video: play / pause at the bottom, and a close button at
 * the top that only full screen shows (small screen has the fragment's own).
 */
public class PluginSimplePlayer extends PluginOverlay {

	private final TextView closeBtn;

	public PluginSimplePlayer(YoukuBasePlayerManager manager, final IMediaPlayerDelegate delegate) {
		super(manager.getBaseActivity());
		final TextView playPauseBtn = control("暂停");
		playPauseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate.isPause) {
					delegate.start();
				} else {
					delegate.pause();
				}
				playPauseBtn.setText(delegate.isPause ? "播放" : "暂停");
			}
		});
		addView(playPauseBtn, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.LEFT));
		closeBtn = control("关闭");
		closeBtn.setVisibility(View.GONE);
		addView(closeBtn, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
	}

	private TextView control(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0x99000000);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}

	public View getCloseBtn() {
		return closeBtn;
	}
}
