package com.netease.iplay.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.iplay.api.Response;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.TermDetailEntity;

/**
 * Dialogs of the card pages (the same ones DialogHelper shows): follow limit, not enough credit,
 * confirming a prize's receipt, the winning code and sharing a card.
 */
public class DialogUtil {

    /**
     * 关注游戏已达上限
     */
    public static void show(FragmentActivity act) {
        new AlertDialogImpl.AlertDialogBuilder(act).setMessage("你可前往“我的游戏”进行管理").setTitle("最多关注10个游戏")
                .setPositiveButton("确定", null).show();
    }

    public static void showCreditNotEnough(FragmentActivity act) {
        new AlertDialogImpl.AlertDialogBuilder(act).setTitle("积分不足  赚够再来").setPositiveButton("确定", null).show();
    }

    /**
     * 确认收货: asks first, then tells the server (Requests.confirm_receipt) and the listener.
     */
    public static void showDialogConfirm(final FragmentActivity act, final String exchange_code, final onConfirmReceipt listener) {
        new AlertDialogImpl.AlertDialogBuilder(act).setTitle("请在收到货品后，选择确认收货")
                .setPositiveButton("确认收货", new AlertDialogImpl.PositiveClickListener() {
                    @Override
                    public void onClick(AlertDialogImpl dialog) {
                        dialog.dismiss();
                        toConfirmReceipt(act, exchange_code, listener);
                    }
                }).show();
    }

    private static void toConfirmReceipt(final FragmentActivity act, final String exchange_code, final onConfirmReceipt listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = Requests.confirm_receipt.executePost("exchange_code", exchange_code);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code == 0) {
                            ToastUtil.show("收货成功！");
                            listener.onConfirmReceipt();
                        } else {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                });
            }
        }).start();
    }

    public interface onConfirmReceipt {
        void onConfirmReceipt();
    }

    public static void showPrizeDialog(FragmentActivity act, TermDetailEntity entity, ExchangeInfo exchangeInfo) {
        ViewWinningInfoDialog_ impl = new ViewWinningInfoDialog_();
        Bundle args = new Bundle();
        args.putString("WINNING_DATA", entity.getData());
        args.putString("welfare_type", entity.getCard_type());
        args.putBoolean("is_welfare", entity.is_welfare());
        args.putSerializable("exchange_info", exchangeInfo);
        impl.setArguments(args);
        impl.show(act.getSupportFragmentManager(), "winning_info");
    }

    public static void showShareDialog(FragmentActivity act, TermDetailEntity card, String url) {
        ShareDialogImpl_ impl = new ShareDialogImpl_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CARD", card);
        bundle.putString("SHORT_URL", url);
        impl.setArguments(bundle);
        impl.show(act.getSupportFragmentManager(), "ShareCard");
    }
}
