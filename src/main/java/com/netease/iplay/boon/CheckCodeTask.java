/*
 * Looks up an exchange code on the server in the background and then, on the UI thread, shows a
 * toast or opens the screen that fits the result. The login check in onPreExecute can cancel the
 * task before any request is made. realDoInBackground stores a failing reply code in errorCode,
 * which realOnPostExecute reads to pick the message when no ExchangeInfo came back. The listener
 * receives the looked-up info, or null, at the end of realOnPostExecute.
 */
package com.netease.iplay.boon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.iplay.LoginActivity_;
import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseAsyncTask;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.util.LoginUtil;

public class CheckCodeTask extends BaseAsyncTask<String, Void, ExchangeInfo> {

    private OnQueryFinishedListener mListener;
    /**
     * Server reply code of a failed lookup; stays 0 when the lookup succeeded.
     */
    private int errorCode = 0;

    public CheckCodeTask(Context reference) {
        super(reference);
    }

    public OnQueryFinishedListener getListener() {
        return mListener;
    }

    public void setListener(OnQueryFinishedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Without a login the task is cancelled and the listener is told at once with null.
        if (!LoginUtil.isLogined(getContext())) {
            cancel(true);
            if (null != mListener)
                mListener.onQueryFinished(null);
        }
    }

    @Override
    protected ExchangeInfo realDoInBackground(String... params) {
        // Expects the exchange code as the first parameter.
        String exchangeCode = params[0];
        Response exchangeInfoRs = Requests.query_exchange_info.executeGet("exchange_code", exchangeCode);
        ExchangeInfo info = null;

        // Only code 0 is converted into an ExchangeInfo; any other code leaves the result null.
        switch (exchangeInfoRs.code) {
            case 0:
                info = JSONUtil.doCovert(exchangeInfoRs.info, ExchangeInfo.class);
                break;
            default:
                errorCode = exchangeInfoRs.code;
                break;
        }
        return info;
    }

    @Override
    protected void realOnPostExecute(ExchangeInfo exchangeInfo) {
        if (null == exchangeInfo) {
            // 1001 and 1002 show the network-failure toast, -201 opens login, and every other
            // value, including 0 with null info, reports the code as unavailable.
            if (errorCode == 1002 || errorCode == 1001) {
                ToastHelper.showNetFail(mReference.get());
            } else if (errorCode == -201) {
                Intent intent = new Intent(mReference.get(), LoginActivity_.class);
                mReference.get().startActivity(intent);
            } else {
                ToastHelper.alert(mReference.get(), mReference.get().getString(R.string.unavailableExchangeCode));
            }


        } else {
            int status = exchangeInfo.getStatus();
            if ((!TextUtils.isEmpty(ShUtil.getUserInfo().getId()))) {
                Logger.e(ShUtil.getUserInfo().getId());
            }
            if (exchangeInfo.isExchanged()) {
                // If the current user redeemed the code, GiftStateActivity_ opens with just the
                // exchange code; anyone else sees CodeExchangedActivity with the full info.
                if (ShUtil.isLogined() && TextUtils.equals(ShUtil.getUserInfo().getId(), exchangeInfo.getExchange_user_id())) {
                    Intent intent = new Intent(getContext(), GiftStateActivity_.class);
                    intent.putExtra("exchange_code",exchangeInfo.getExchange_code());
                    intent.putExtra("is_not_show_iknow",true);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(mReference.get(), CodeExchangedActivity.class);
                    intent.putExtra("exchange_info", exchangeInfo);
                    mReference.get().startActivity(intent);
                }


            } else {
                // Status 1 opens the receive-info screen, 5 shows the expired toast, and any other
                // status shows nothing.
                if (status == 1) {
                    Intent intent = new Intent(mReference.get(), ReceiveInfoActivity.class);
                    intent.putExtra("exchangeInfo", exchangeInfo);
                    mReference.get().startActivity(intent);
                } else if (status == 5) {
                    ToastHelper.alert(mReference.get(), mReference.get().getString(R.string.exchangeCodeExpired));
                }
            }
        }

        // Runs after every branch above, so the listener gets null on failure.
        if (null != mListener) {
            mListener.onQueryFinished(exchangeInfo);
        }
    }

    public interface OnQueryFinishedListener {
        void onQueryFinished(ExchangeInfo result);
    }
}
