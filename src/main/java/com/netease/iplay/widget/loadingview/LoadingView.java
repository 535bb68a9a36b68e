package com.netease.iplay.widget.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.iplay.R;

/**
 * Cover laid over a screen's content while it loads. It shows a spinner (loading), a message
 * that retries when tapped (error), or the no-content text; showContent and its aliases hide
 * it. It starts in the loading state.
 */
public class LoadingView extends FrameLayout {

    /**
     * Retry callback. Either method may be implemented; both are called on a tap.
     */
    public interface OnRetryListener {
        default void onRetry() {
        }

        default void OnRetry() {
        }
    }

    public interface RetryListener extends OnRetryListener {
        @Override
        void onRetry();
    }

    private ProgressBar progressBar;
    private TextView messageView;
    private OnRetryListener onRetryListener;
    private String noContentTxt;
    private boolean retryable;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(getResources().getColor(R.color.ui_loading_bg));
        setClickable(true);
        noContentTxt = getResources().getString(R.string.ui_no_content);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(context, null, 0, R.style.ui_progress);
        progressBar.setIndeterminate(true);
        box.addView(progressBar);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(getResources().getColor(R.color.ui_hint_text));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        box.addView(messageView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryable) {
                    showLoading();
                    if (onRetryListener != null) {
                        onRetryListener.onRetry();
                        onRetryListener.OnRetry();
                    }
                }
            }
        });
        showLoading();
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    public void setNoContentTxt(String text) {
        this.noContentTxt = text;
    }

    private void show(boolean loading, String message, boolean retry) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        retryable = retry;
    }

    public void showLoading() {
        show(true, null, false);
    }

    public void showError() {
        show(false, getResources().getString(R.string.ui_load_error), true);
    }

    public void loadError() {
        showError();
    }

    public void showRetry() {
        showError();
    }

    public void showNetworkError() {
        show(false, getResources().getString(R.string.ui_network_error), true);
    }

    public void showNoContent() {
        show(false, noContentTxt, false);
    }

    public void noContent() {
        showNoContent();
    }

    public void showContent() {
        setVisibility(View.GONE);
        retryable = false;
    }

    public void loadComplete() {
        showContent();
    }

    public void hide() {
        showContent();
    }

    public void hideLoading() {
        showContent();
    }
}
