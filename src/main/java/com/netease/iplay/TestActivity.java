/*
 * A test screen that moves an ImgLoadingProgressBar from 0 to 100 on a background thread and hides
 * the bar when it finishes.
 */
package com.netease.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.widget.ImgLoadingProgressBar;

public class TestActivity extends BaseActivity {
    private ImgLoadingProgressBar progressBar;
    /**
     * Created while the activity is constructed, so its posts go to the main thread's looper.
     */
    private Handler handler = new Handler();
    private int progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        progressBar = (ImgLoadingProgressBar) findViewById(R.id.testProgressBar);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Progress steps by 2 every 100 ms, so 51 updates (0, 2 … 100) take about 5.1
                // seconds, and the loop ends when progress reaches 102.
                while (progress <= 100) {
                    progressBar.setProgress(progress);
                    progress += 2;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Hiding goes through handler so the visibility change runs on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }
}
