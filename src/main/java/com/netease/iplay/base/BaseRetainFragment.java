package com.netease.iplay.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.iplay.widget.loadingview.LoadingDialog;

/**
 * Fragment base that builds its view once through onInitView and hands the same view back each
 * time the fragment's view is recreated (for example when a ViewPager page comes back), so the
 * loaded content is kept. It also calls onLogin when the login broadcast arrives.
 */
public abstract class BaseRetainFragment extends Fragment {

    private View mRootView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog mLoadingDialog;
    private Context mReceiverContext;

    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLogin();
        }
    };

    /**
     * Builds the fragment's view. Called once per fragment instance.
     */
    public abstract View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            mReceiverContext = getActivity();
            mReceiverContext.registerReceiver(mLoginReceiver, new IntentFilter("com.netease.iplay.EVENT_LOGIN"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = onInitView(inflater, container, savedInstanceState);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            // The retained view is still attached to the old container; it must leave it first.
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        dismissLoading();
        if (mReceiverContext != null) {
            mReceiverContext.unregisterReceiver(mLoginReceiver);
            mReceiverContext = null;
        }
        super.onDestroy();
    }

    /**
     * 登录成功后回调（收到 com.netease.iplay.EVENT_LOGIN 广播）
     */
    protected void onLogin() {
    }

    public boolean isActivityFinished() {
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }

    public void postRunnable(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postRunnableDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void toast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void alert(String msg) {
        toast(msg);
    }

    /**
     * Shows one loading dialog for this fragment, replacing a previous one.
     */
    public LoadingDialog showLoading(String msg, boolean cancelable, boolean canceledOnTouchOutside) {
        dismissLoading();
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }
}
