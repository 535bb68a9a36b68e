package com.netease.iplay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.iplay.entity.IndexNewsEntity;

/**
 * Final subclass of PinnePostListActivity: reads the "news" extra before the screen is built.
 */
public final class PinnePostListActivity_ extends PinnePostListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readExtras();
        super.onCreate(savedInstanceState);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("news")) {
            this.news = (IndexNewsEntity) extras.getSerializable("news");
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readExtras();
    }
}
