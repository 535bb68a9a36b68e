/*
 * Shows the activity_test layout and keeps its ExpandTextView with id test, which nothing else
 * here uses.
 */
package com.netease.iplay.test;

import android.os.Bundle;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.news.ExpandTextView;

public class TestActivity extends BaseActivity {
	ExpandTextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		textView = (ExpandTextView)findViewById(R.id.test);
	}
	
	
}
