/*
 * Restarts a frame animation as a loop: the constructor turns off one-shot, doInBackground does
 * nothing, and onPostExecute stops and restarts it.
 */
package com.netease.iplay.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;

public class RunAnim extends AsyncTask<String, String, String>{
	private AnimationDrawable animation;
	
	public RunAnim(AnimationDrawable anim){
		animation=anim;
		animation.setOneShot(false);
	}
	@Override
	protected String doInBackground(String... params) {
		return "";
	}
	@Override
	protected void onPostExecute(String result) {
		if ( animation.isRunning() ){
			animation.stop();
		}
        animation.start();
	}
}
