/*
 * Builds a themed dialog from one inflated layout with up to two text buttons and either a message
 * or a custom content view. The Builder collects text, a color and listeners through chained
 * setters. create() inflates the layout, hides each button whose text is null and routes clicks
 * through PositiveClickListener and NegativeClickListener. Those listeners read the Builder's
 * listener fields on every click, so replacing a listener after create() still changes what a
 * wired button does.
 */
package com.netease.bugease.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.bugease.R;

public class CustomDialog extends Dialog {
    /**
     * theme is a style resource; the Builder always passes bugease_dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message, negativeText, positiveText;
        /**
         * Placed in the layout's content container only when message is null.
         */
        private View contentView;
        /**
         * Package-private so NegativeClickListener can read it on each click.
         */
        DialogInterface.OnClickListener negativeListener;

        /**
         * Unqualified, this resolves to DialogInterface.OnClickListener, which Dialog inherits;
         * PositiveClickListener reads it on each click.
         */
        OnClickListener positiveListener;
        /**
         * Set by setMessage, not setPositiveButton; if setMessage is never called it stays 0 and
         * is still applied to the positive button text.
         */
        private int positiveTextColor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * color goes to the positive button's text, not to the message.
         */
        public Builder setMessage(String message, int color) {
            this.message = message;
            this.positiveTextColor = color;
            return this;
        }

        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CustomDialog dialog = new CustomDialog(context, R.style.bugease_dialog);
            View layout = inflater.inflate(R.layout.bugease_dialog, null);
            // The same layout is set again by setContentView at the end, which replaces this view.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A null text hides the button (GONE), so a listener without text shows nothing; a
            // text without a listener shows a button that does nothing when clicked.
            if (this.positiveText != null) {
                ((TextView) layout.findViewById(R.id.tv_positive)).setText(this.positiveText);
                ((TextView) layout.findViewById(R.id.tv_positive)).setTextColor(this.positiveTextColor);
                if (this.positiveListener != null) {
                    layout.findViewById(R.id.tv_positive)
                            .setOnClickListener(new PositiveClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.tv_positive).setVisibility(View.GONE);
            }

            // The negative button follows the same rules but keeps the layout's own text color.
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.tv_negative)).setText(this.negativeText);
                if (this.negativeListener != null) {
                    layout.findViewById(R.id.tv_negative)
                            .setOnClickListener(new NegativeClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.tv_negative).setVisibility(View.GONE);
            }

            // message takes precedence when both are set; with neither, the content area stays as
            // inflated.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.bugease_dialog_msg)).setText(this.message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;

        }
    }
}
