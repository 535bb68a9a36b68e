package com.netease.iplay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

/**
 * 提示对话框：标题、内容和一个按钮；按钮的回调拿到本对话框，自己决定何时 dismiss。
 */
public class AlertDialogImpl {

    private AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    public interface PositiveClickListener {
        void onClick(AlertDialogImpl dialog);
    }

    public static class AlertDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence buttonText;
        private PositiveClickListener listener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, PositiveClickListener listener) {
            this.buttonText = text;
            this.listener = listener;
            return this;
        }

        /**
         * Without a listener the button only closes the dialog.
         */
        public AlertDialogImpl show() {
            final AlertDialogImpl impl = new AlertDialogImpl();
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
            if (buttonText != null) {
                builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClick(impl);
                        } else {
                            impl.dismiss();
                        }
                    }
                });
            }
            impl.dialog = builder.show();
            return impl;
        }
    }

    public interface AlertDialogBtnClick {
        void onClick(AlertDialogImpl dialog);
    }

    /**
     * The builder the older screens use: content, title and one button, shown as AlertDialogBuilder
     * shows it.
     */
    public static class Builder {
        private final AlertDialogBuilder builder;

        public Builder(FragmentActivity activity) {
            builder = new AlertDialogBuilder(activity);
        }

        public Builder setContent(CharSequence content) {
            builder.setMessage(content);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setBtn(CharSequence text, final AlertDialogBtnClick listener) {
            builder.setPositiveButton(text, listener == null ? null : new PositiveClickListener() {
                @Override
                public void onClick(AlertDialogImpl dialog) {
                    listener.onClick(dialog);
                }
            });
            return this;
        }

        public AlertDialogImpl show() {
            return builder.show();
        }
    }
}
