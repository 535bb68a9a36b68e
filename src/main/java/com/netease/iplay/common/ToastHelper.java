/*
 * Shows custom-layout toasts for success, network failure, alerts and credit rewards. Most methods
 * reuse one Toast built at class initialization from the application context. They swap its view,
 * gravity and duration before show, so a new call replaces whatever that toast was displaying.
 * showSuccessBlack instead builds a fresh Toast on each call.
 */
package com.netease.iplay.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.iplay.R;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.util.DataTools;

public class ToastHelper {
    /**
     * Public and mutable; both start at 0, which equals Toast.LENGTH_SHORT, and SUCCESS_DURATION
     * sets the duration in every method here except showCommentSuccess and showNetWorkFail, which
     * force LENGTH_LONG.
     */
    public static int SUCCESS_DURATION = 0, FAIL_DURATION = 0;
    /**
     * Created once from MyApplication's application context when the class initializes, and shared
     * by every method except showSuccessBlack.
     */
    private static final Toast toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), "", Toast.LENGTH_LONG);

    public static void showCommentSuccess(Context context, String errMsg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_success_dialog_black, null);
        ((TextView) toastRoot.findViewById(R.id.msgText)).setText(errMsg);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showNetWorkFail(Context context, String errMsg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_fail_network, null);
        ((TextView) toastRoot.findViewById(R.id.textErrmsg)).setText(errMsg);
        toast.setView(toastRoot);
        // Toast offsets are in pixels, so this sits 172 px above the bottom at any screen density,
        // unlike creditAdded, which passes 73 through DataTools.dip2px first.
        toast.setGravity(Gravity.BOTTOM, 0, 172);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showSuccess(Context context, String msg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_success_dialog_black, null);
        ((TextView) toastRoot.findViewById(R.id.msgText)).setText(msg);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(SUCCESS_DURATION);
        toast.show();
    }

    public static void showNetFail(Context context) {
        // No message is set here, so the failure layout shows whatever text its view already
        // holds.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_fail_network, null);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(SUCCESS_DURATION);
        toast.show();
    }

    public static void alert(Context context, String msg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_fail_network, null);
        ((TextView) toastRoot.findViewById(R.id.textErrmsg)).setText(msg);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(SUCCESS_DURATION);
        toast.show();
    }

    public static void creditAdded(Context context, Tasks task) {

        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_credit_add_success, null);
        TextView msgText = (TextView) toastRoot.findViewById(R.id.msgText);
        TextView winText = (TextView) toastRoot.findViewById(R.id.winText);
        TextView textView1 = (TextView) toastRoot.findViewById(R.id.textView1);
        // A positive act value shows the reward label and a "+act" badge, so act 5 gives +5, on
        // one background; zero or less shows the finish label on another background and leaves
        // winText's text unchanged.
        if (task.getAct() > 0) {
            textView1.setText(context.getString(R.string.jiangli));
            winText.setText("+" + task.getAct());
            winText.setBackgroundResource(R.drawable.rec5__pgmy);
        } else {
            textView1.setText(context.getString(R.string.finish));
            winText.setBackgroundResource(R.drawable.succed_pgmy);
        }
        msgText.setText(task.getMsg());
        toast.setView(toastRoot);
        int bottomMargin = DataTools.dip2px(context, 73);
        toast.setGravity(Gravity.BOTTOM, 0, bottomMargin);
        toast.setDuration(SUCCESS_DURATION);
        toast.show();
    }

    public static void showSuccessBlack(Context context, String msg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_success_dialog_black, null);
        ((TextView) toastRoot.findViewById(R.id.msgText)).setText(msg);

        // A separate Toast per call, so this message does not replace the shared toast and can
        // appear alongside it.
        Toast toste = new Toast(context);
        toste.setView(toastRoot);
        toste.setGravity(Gravity.CENTER, 0, 0);
        toste.setDuration(SUCCESS_DURATION);
        toste.show();
    }
}
