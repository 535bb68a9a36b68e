/*
 * Wires the winning-info dialog. The arguments and the clipboard service are loaded before the
 * base onCreate runs. Once the view exists, onViewChanged binds the card number, password and
 * layout views, attaches three click handlers and finally calls bindWinningInfo. The root view
 * from onCreateView backs every findViewById and falls back to inflating
 * fragment_dialog_view_winning_info. Listener registration goes to a notifier that is current only
 * during onCreate.
 */
package com.netease.iplay.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.netease.iplay.R;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.widget.DClick2FullScreenLayout;
import com.netease.iplay.widget.textview.autofittextview.AutofitTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewWinningInfoDialog_
    extends ViewWinningInfoDialog
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has stored a view and again after onDestroyView.
        return ((rootView) == null)?null:rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the base onCreateView returns null. The view is not attached to the
            // container here.
            rootView = inflater.inflate(R.layout.fragment_dialog_view_winning_info, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        // Needs the hosting activity. A fragment's onCreate runs after it is attached, so
        // getActivity is available at this point.
        this.clipboardManager = ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionButton = ((Button) hasViews.findViewById(R.id.copyNumBtn));
        passwordLayout = ((DClick2FullScreenLayout) hasViews.findViewById(R.id.dfPwd));
        cardNumText = ((AutofitTextView) hasViews.findViewById(R.id.giftNum));
        passwordRow = hasViews.findViewById(R.id.linearPw);
        passwordText = ((AutofitTextView) hasViews.findViewById(R.id.giftPw));
        cardNumLayout = ((DClick2FullScreenLayout) hasViews.findViewById(R.id.dfCard));
        progressView = hasViews.findViewById(R.id.autoAnimImg);
        {
            View view = hasViews.findViewById(R.id.copyPwBtn);
            // Each listener is set only when its view exists. A layout without copyPwBtn or
            // closeDialogBtn leaves that action unbound instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ViewWinningInfoDialog_.this.copyPassword();
                    }

                }
                );
            }
        }
        {
            // Reuses the actionButton field assigned above rather than looking the view up again,
            // so a missing copyNumBtn skips this listener.
            if (actionButton!= null) {
                actionButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ViewWinningInfoDialog_.this.onActionClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.closeDialogBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ViewWinningInfoDialog_.this.closeDialog();
                    }

                }
                );
            }
        }
        // Called last, so bindWinningInfo sees every view field and listener already in place.
        bindWinningInfo();
    }

    private void readArguments() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // Each key is read only when present, and a missing key leaves its field untouched.
            // For example, arguments holding only WINNING_DATA set winningInfo and leave the other
            // three fields as they were. With no arguments bundle, nothing is set.
            if (args.containsKey("is_welfare")) {
                this.isSubstantialBoon = args.getBoolean("is_welfare");
            }
            if (args.containsKey("exchange_info")) {
                this.exchangeInfo = ((ExchangeInfo) args.getSerializable("exchange_info"));
            }
            if (args.containsKey("welfare_type")) {
                this.boonType = args.getString("welfare_type");
            }
            if (args.containsKey("WINNING_DATA")) {
                this.winningInfo = args.getString("WINNING_DATA");
            }
        }
    }

}
