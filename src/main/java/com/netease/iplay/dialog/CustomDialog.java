package com.netease.iplay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;

/**
 * 带图标、提示语和确定/取消按钮的对话框，由 Builder 组装。按钮没有监听时点击只关闭对话框。
 */
public class CustomDialog extends android.app.Dialog {

    public interface ButtonListener {
        void onClick(CustomDialog dialog);
    }

    public CustomDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_custom);
    }

    private void bindButton(int id, int text, final ButtonListener listener) {
        Button button = (Button) findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private int icon;
        private int message;
        private int positiveText;
        private int negativeText;
        private ButtonListener positiveListener;
        private ButtonListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, ButtonListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, ButtonListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            ImageView iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
            if (icon != 0) {
                iconView.setImageResource(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
            if (message != 0) {
                ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            }
            if (positiveText != 0) {
                dialog.bindButton(R.id.dialog_positive, positiveText, positiveListener);
            }
            if (negativeText != 0) {
                dialog.bindButton(R.id.dialog_negative, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
