package com.netease.iplay.boon;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.netease.iplay.api.Response;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.leaf.lib.util.JSONUtil;

/**
 * Exchanges a physical prize's code: looks it up (query_exchange_info) and opens its state page
 * (GiftStateActivity_), where the prize's exchange is followed. The listener gets the info, or
 * null when the lookup failed.
 */
public class ExchangeTask extends AsyncTask<String, Void, Response> {

    /**
     * Callers override the one of the two they use.
     */
    public interface ExchangeListener {
        default void onExchanged(ExchangeInfo info) {
        }

        default void onExchangeFinished(ExchangeInfo info) {
        }
    }

    private final Context context;
    private ExchangeListener listener;

    public ExchangeTask(Context context) {
        this.context = context;
    }

    public void setListener(ExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected Response doInBackground(String... codes) {
        return Requests.query_exchange_info.executeGet("exchange_code", codes[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        ExchangeInfo info = null;
        if (response.code == 0) {
            info = JSONUtil.doCovert(response.info, ExchangeInfo.class);
            Intent intent = new Intent(context, GiftStateActivity_.class);
            intent.putExtra("exchange_info", info);
            context.startActivity(intent);
        } else {
            ToastUtil.show(response.getMsg());
        }
        if (listener != null) {
            listener.onExchanged(info);
            listener.onExchangeFinished(info);
        }
    }
}
