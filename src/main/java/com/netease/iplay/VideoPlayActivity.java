package com.netease.iplay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.netease.iplay.youku.SimplePlayerFragment;

/**
 * Plays an article's video (extra VIDEO_URL) in the simple player. Back leaves full screen first;
 * closing the player closes the page.
 */
public class VideoPlayActivity extends AppCompatActivity {

	private SimplePlayerFragment player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		player = (SimplePlayerFragment) getSupportFragmentManager().findFragmentById(R.id.videoContainer);
		final boolean restored = player != null;
		if (!restored) {
			player = SimplePlayerFragment.getInstance(getIntent().getStringExtra("VIDEO_URL"));
		}
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentDetached(FragmentManager fm, Fragment f) {
				if (f == player) {
					finish();
				}
			}
		}, false);
		if (!restored) {
			getSupportFragmentManager().beginTransaction().add(R.id.videoContainer, player).commit();
		}
	}

	@Override
	public void onBackPressed() {
		if (!player.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
