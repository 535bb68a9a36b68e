package com.netease.iplay.boon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;

/**
 * 兑换：enter a prize's exchange code; it is looked up and routed (ExchangeTask): the address page,
 * its state page or a message.
 */
public class ExchangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        final EditText codeInput = (EditText) findViewById(R.id.codeInput);
        findViewById(R.id.exchangeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    new ExchangeTask(ExchangeActivity.this).execute(code);
                }
            }
        });
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
