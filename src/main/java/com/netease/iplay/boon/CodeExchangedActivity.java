package com.netease.iplay.boon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.boon.entity.ExchangeInfo;

/**
 * An exchange code that another user has already exchanged ("exchange_info").
 */
public class CodeExchangedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_state);
        ExchangeInfo info = (ExchangeInfo) getIntent().getSerializableExtra("exchange_info");
        ((TextView) findViewById(R.id.codeText)).setText(info.getExchange_code());
        ((TextView) findViewById(R.id.stateText)).setText(R.string.codeExchangedByOther);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
