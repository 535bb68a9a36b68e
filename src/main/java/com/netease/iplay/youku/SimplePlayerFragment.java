/*
 * Hosts a Youku player in a fragment that can close itself. onAttach creates the player manager;
 * its initialization callback builds the plugin, wires the close button, stores the player and
 * plays mId. onCreateView inflates the layout and initializes the player view with that manager,
 * so onAttach must come first. Lifecycle callbacks are forwarded to the manager. onPause and
 * onResume remember whether playback was already paused, so a video the user paused is not
 * restarted.
 */
package com.netease.iplay.youku;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseFragment;
import com.youku.player.ApiManager;
import com.youku.player.VideoQuality;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.ui.interf.IMediaPlayerDelegate;

/**
 * 最简单的播放器。
 */
public class SimplePlayerFragment extends BaseFragment {

	private YoukuBasePlayerManager mPlayerManager;
	private IMediaPlayerDelegate mDelegate;
	private YoukuPlayer mPlayer;
	private String mId;
	private View mCloseBtn;
	private View mLocalCloseBtn;
	private PluginSimplePlayer mPluginSimplePlayer;
	/**
	 * Set in onStop and cleared by the next onResume, so a resume that follows a stop does not
	 * call start itself.
	 */
	private boolean onStopCalled = false;
	/**
	 * Records whether the video was already paused when onPause ran.
	 */
	private boolean isPauseOnPause = false;

	private YoukuPlayerView mPlayerView;

	public boolean isPlayerManagerInitalSuccessed() {
		return isPlayerManagerInitalSuccessed;
	}

	public static SimplePlayerFragment getInstance(String id) {
		SimplePlayerFragment instance = new SimplePlayerFragment();
		instance.setVid(id);
		return instance;
	}

	/**
	 * 设置ID
	 */
	public void setVid(String id) {
		// Null or empty ids are ignored and the previous id kept; the equality test compares
		// references, not contents.
		if (id == mId || TextUtils.isEmpty(id)) {
			return;
		}
		mId = id;
	}


	private boolean isPlayerManagerInitalSuccessed = false;

	/**
	 * Needs onInitializationSuccess to have run first, since mPlayer is only set there.
	 */
	public void playVideo() {
		goPlay();

	}

	/**
	 * Returns true whenever a manager exists: in full screen the manager takes the key, otherwise
	 * the fragment closes itself.
	 */
	public boolean onBackPressed() {
		if (mPlayerManager != null) {
			if (isFullScreen()) {
				mPlayerManager.onBackPressed();
			} else {
				close();
			}
			return true;
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The manager's answer is overridden to false whenever it reports that the default key
		// handling should run.
		boolean result = mPlayerManager.onKeyDown(keyCode, event);
		if (mPlayerManager.shouldCallSuperKeyDown() == true) {
			result = false;
		}
		return result;
	}

	public boolean isFullScreen() {
		return mDelegate != null ? mDelegate.isFullScreen : false;
	}

	public void close() {
		// Nothing is removed once the host activity is finishing; the cast requires an
		// AppCompatActivity host.
		if (!isActivityFinished()) {
			((AppCompatActivity) getActivity()).getSupportFragmentManager()
					.beginTransaction().remove(this).commit();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Activity context = activity;
		// Created at attach time so it exists before onCreateView calls mPlayerView.initialize
		// with it.
		mPlayerManager = new YoukuBasePlayerManager(context) {

			@Override
			public void setPadHorizontalLayout() {

			}

			@Override
			public void onInitializationSuccess(YoukuPlayer arg0) {
				// Order matters here: the plugin and close button are set up and the plugins added
				// before the player is stored, the flag set and playback started.
				mPluginSimplePlayer = new PluginSimplePlayer(this,
						this.getMediaPlayerDelegate());
				mCloseBtn = mPluginSimplePlayer.getCloseBtn();
				if (mCloseBtn != null) {
					mCloseBtn.setOnClickListener(mCloseClickedListener);
				}
				this.setmPluginSmallScreenPlay(mPluginSimplePlayer);
				this.addPlugins();
				mPlayer = arg0;
				isPlayerManagerInitalSuccessed = true;
				goPlay();

			}

			@Override
			public void onFullscreenListener() {
				// Full screen shows the plugin's close button and hides the layout's own; small
				// screen does the reverse.
				mCloseBtn.setVisibility(View.VISIBLE);
				mLocalCloseBtn.setVisibility(View.GONE);

			}

			@Override
			public void onSmallscreenListener() {
				mCloseBtn.setVisibility(View.GONE);
				mLocalCloseBtn.setVisibility(View.VISIBLE);

			}

		};
		mPlayerManager.onCreate();
		mDelegate = mPlayerManager.getMediaPlayerDelegate();
	}

	public boolean isAdShowing() {
		return mDelegate != null ? mDelegate.isADShowing : false;
	}

	public boolean isPausing() {
		return mDelegate != null ? mDelegate.isPause : false;
	}

	public int[] getPlayerViewLocation() {
		if (mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			mPlayerView.getLocationOnScreen(location);
			// Returns the bottom-left corner: a view at y 200 with height 300 gives y 500. It
			// returns null when the view is gone or not visible.
			location[1] += mPlayerView.getHeight();
			return location;
		}
		return null;
	}

	private View.OnClickListener mCloseClickedListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isFullScreen()) {
				// In full screen a synthetic back key goes to the manager first, then the fragment
				// closes.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				close();
			} else {
				close();
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_simple_player,
				container, false);
		mLocalCloseBtn = rootView.findViewById(R.id.closeBtn);
		mLocalCloseBtn.setOnClickListener(mCloseClickedListener);
		mPlayerView = (YoukuPlayerView) rootView.findViewById(R.id.playerView);
		// Small screen spans the width with content height; full screen fills both dimensions.
		mPlayerView.setSmallScreenLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		mPlayerView.setFullScreenLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mPlayerView.initialize(mPlayerManager);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so getPlayerViewLocation returns null once the view is destroyed.
		mPlayerView = null;
	}


	/**
	 * 开始播放
	 */
	private void goPlay() {
		mPlayer.playVideo(mId);
	}

	/**
	 * 切换VideoQuality
	 */
	private void change(VideoQuality qua) {
		// Any exception from the quality switch is caught and dropped, so the method reports no
		// failure.
		try {
			ApiManager.getInstance().changeVideoQuality(qua, mPlayerManager);
		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mPlayerManager.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mPlayerManager.onLowMemory();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The manager gets both start and resume here, and onStop mirrors this with pause then
		// stop.
		mPlayerManager.onStart();
		mPlayerManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Skipped while an ad shows; otherwise the prior paused state is saved before pausing.
		if (!isAdShowing() && mDelegate != null) {
			if (mDelegate.isPause) {
				isPauseOnPause = true;
			} else {
				isPauseOnPause = false;
			}
			mDelegate.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isAdShowing()) {
			// Example: the user pauses, onPause stores true, and onResume does not start. After
			// onStop, this resume only clears the flag.
			if (!onStopCalled) {
				if (mDelegate != null && !isPauseOnPause) {
					mDelegate.start();
				}
			} else {
				onStopCalled = false;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mPlayerManager.onPause();
		mPlayerManager.onStop();
		onStopCalled = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player and manager references are dropped after the manager is destroyed, so later
		// calls through them would hit null.
		mPlayerManager.onDestroy();
		mPlayer = null;
		mPlayerManager = null;

	}

}
