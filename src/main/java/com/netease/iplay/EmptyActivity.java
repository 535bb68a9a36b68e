package com.netease.iplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 未登录时由 LoginUtil 打开：转到登录页后关闭自己。
 */
public class EmptyActivity extends Activity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity_.class));
        finish();
    }
}
