package com.netease.iplay.boon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.boon.entity.ReceiveInfo;
import com.netease.iplay.constants.Requests;

/**
 * 填写收货信息：a physical prize's code not exchanged yet (status 1, "exchangeInfo") is exchanged
 * by sending the receiver, address and mobile; the prize then shows in the exchange records.
 */
public class ReceiveInfoActivity extends BaseActivity {

    private ExchangeInfo exchangeInfo;
    private EditText userInput;
    private EditText addressInput;
    private EditText mobileInput;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_info);
        exchangeInfo = (ExchangeInfo) getIntent().getSerializableExtra("exchangeInfo");
        ((TextView) findViewById(R.id.codeText)).setText(getString(R.string.exchangeCode) + " " + exchangeInfo.getExchange_code());
        userInput = (EditText) findViewById(R.id.userInput);
        addressInput = (EditText) findViewById(R.id.addressInput);
        mobileInput = (EditText) findViewById(R.id.mobileInput);
        submitButton = findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submit() {
        final ReceiveInfo info = new ReceiveInfo(exchangeInfo.getExchange_code(), userInput.getText().toString().trim(),
                addressInput.getText().toString().trim(), mobileInput.getText().toString().trim(), exchangeInfo);
        if (TextUtils.isEmpty(info.receive_user) || TextUtils.isEmpty(info.receive_address) || TextUtils.isEmpty(info.receive_mobile)) {
            showToast(getString(R.string.receive_incomplete));
            return;
        }
        submitButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = Requests.exchange_receive_info.executePost("exchange_code", info.exchange_code,
                        "receive_user", info.receive_user, "receive_address", info.receive_address,
                        "receive_mobile", info.receive_mobile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setEnabled(true);
                        if (response.code == 0) {
                            showToast(getString(R.string.exchange_success));
                            finish();
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
            }
        }).start();
    }
}
