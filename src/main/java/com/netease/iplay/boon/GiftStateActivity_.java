package com.netease.iplay.boon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.leaf.lib.util.JSONUtil;

/**
 * 实物福利的兑换状态：兑换码和它的状态。Opened with the info ("exchange_info") or only its code
 * ("exchange_code"), which is then looked up.
 */
public class GiftStateActivity_ extends BaseActivity {

    private TextView codeText;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_state);
        codeText = (TextView) findViewById(R.id.codeText);
        stateText = (TextView) findViewById(R.id.stateText);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ExchangeInfo info = (ExchangeInfo) getIntent().getSerializableExtra("exchange_info");
        if (info != null) {
            showInfo(info);
        } else {
            final String code = getIntent().getStringExtra("exchange_code");
            codeText.setText(code);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Response response = Requests.query_exchange_info.executeGet("exchange_code", code);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            if (response.code == 0) {
                                showInfo(JSONUtil.doCovert(response.info, ExchangeInfo.class));
                            } else {
                                stateText.setText(response.getMsg());
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private void showInfo(ExchangeInfo info) {
        codeText.setText(info.getExchange_code());
        if (info.isExchanged()) {
            stateText.setText(R.string.exchanged);
        } else if (info.getStatus() == 5) {
            stateText.setText(R.string.exchangeCodeExpired);
        } else {
            stateText.setText(R.string.wfh);
        }
    }
}
