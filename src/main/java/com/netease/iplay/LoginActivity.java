package com.netease.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.adapter.AccountAdapter;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.task.login.LoginTask;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELoginAPIFactory;
import com.netease.loginapi.NEProductTicket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页：帐号密码经网易帐号登录，再登录应用与论坛（LoginTask）；本机其他产品已登录的帐号列在下面，
 * 点一个用它的票据换取 token 后登录。成功后关闭，失败时显示原因。
 */
public class LoginActivity extends BaseActivity implements LoginTask.OnLoginListener {

    protected EditText accountEdit;
    protected EditText passwordEdit;
    protected TextView errorText;
    protected View loginBtn;
    protected ListView accountList;

    private final List<NEProductTicket> tickets = new ArrayList<NEProductTicket>();

    private final Handler ticketHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 109) {
                showTickets((String) msg.obj);
            } else if (msg.what == 110) {
                LoginTask task = new LoginTask(LoginActivity.this, NEConfig.getUserName(), null);
                task.setOnLoginListener(LoginActivity.this);
                task.doShareLogin();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NELoginAPIFactory.getInstance().registerHandler(ticketHandler);
        NELoginAPIFactory.getInstance().requestGetTickets();
    }

    @Override
    protected void onDestroy() {
        NELoginAPIFactory.getInstance().removeHandler(ticketHandler);
        super.onDestroy();
    }

    protected void login() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        errorText.setText(null);
        loginBtn.setEnabled(false);
        LoginTask task = new LoginTask(this, account, password);
        task.setOnLoginListener(this);
        task.doLogin();
    }

    private void showTickets(String json) {
        tickets.clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                tickets.add(new NEProductTicket(o.optString("logo"), o.optString("product"), o.optString("productName"),
                        o.optString("scheme"), o.optString("ticket"), o.optString("uico"), o.optString("username")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        accountList.setAdapter(new AccountAdapter(this, tickets));
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NELoginAPIFactory.getInstance().requestExchangeToken(tickets.get(position).getTicket());
            }
        });
    }

    @Override
    public void onLogin(LoginTask.STATE state) {
        loginBtn.setEnabled(true);
        switch (state) {
            case LOGIN_SUCCESS:
            case NO_NICKNAME:
                setResult(RESULT_OK);
                finish();
                break;
            case LOGIN_ERROR:
                errorText.setText(R.string.login_error);
                break;
            default:
                errorText.setText(R.string.login_network_error);
                break;
        }
    }
}
