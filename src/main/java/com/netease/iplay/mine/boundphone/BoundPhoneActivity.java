/*
 * Runs a screen that binds a phone number to the signed-in user. Typing a number enables the
 * get-code button, which starts a 60-second countdown and requests a verification code. Once both
 * the phone and code fields hold text, the confirm area sends the bind request. Both requests
 * carry the user token, the device id read in onCreate and NEConfig.getId(), and both replies go
 * through handleBindResult, whose flag decides whether a result is toasted or broadcast. The
 * countdown runnable, button helpers and text watchers share the phone, code and countdown fields,
 * and onDestroy clears the handler so no tick outlives the screen.
 */
package com.netease.iplay.mine.boundphone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseEditText;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.DeviceInfo;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.common.ToastUtils;
import com.netease.iplay.util.PhoneValidator;
import com.netease.iplay.retrofit.RetrofitClient;
import com.netease.iplay.widget.AutoAnimImageView;
import com.netease.loginapi.NEConfig;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoundPhoneActivity extends BaseActivity {

    /**
     * Of these, handleBindResult compares only CODE_ERROR and CODE_SUCCESS with the "code" field
     * of a JSON reply.
     */
    private static int CODE_ERROR = 500;
    private static int CODE_SUCCESS = 200;
    private static int CODE_TOO_FREQUENT = 429;
    private static int CODE_PRECONDITION_FAILED = 412;
    private static int CODE_CREATED = 201;
    /**
     * Extra key of the BOUND_PHONE broadcast; its value is "1" after a code-200 bind reply and "0"
     * after a code-500 one.
     */
    private static String RESULT_EXTRA_KEY = "BOUNDFHONERESULT";
    private ImageView closeButton;
    private BaseTextView getCodeButton;
    private BaseTextView noCodeButton;
    private BaseTextView ensureButton;
    private BaseEditText phoneInput;
    private BaseEditText codeInput;

    private String code;
    private String phone;
    private String resendText;
    /**
     * Seconds left on the resend timer; onCreate sets it to totalCountdown, each tick decrements
     * it, and the final tick resets it.
     */
    private int countdown;
    private PopupWindow errorPopup;
    /**
     * These padding values go to setPadding, which takes pixels, while textSize goes to
     * setTextSize(float), which takes sp.
     */
    private int paddingLeft = 8;
    private int paddingRight = 10;
    private int paddingTop = 8;
    private int paddingBottom = 12;
    private float textSize = 9.5f;
    private float lineSpacingExtra = 4;
    /**
     * The error text view's natural size, measured once in createErrorPopup and used by
     * showErrorPopup to place the popup.
     */
    private int popupWidth;
    private int popupHeight;
    private String sessionKey;
    private int totalCountdown = 60;
    private BaseTextView codeErrorText;
    /**
     * Created during construction, so on the main thread; every countdown tick runs on it, and
     * removeCallbacksAndMessages(null) clears the whole countdown.
     */
    private Handler handler = new Handler();
    private AutoAnimImageView loadingView;
    private RelativeLayout sureLayout;
    /**
     * Starting from 60, the first tick shows "( 60 )", reposts itself one second later and drops
     * countdown to 59. The tick that shows "( 1 )" leaves 0, so the next tick, 60 seconds after
     * the first, re-enables the button, unlocks the phone field and resets countdown to 60 for the
     * next press.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 0) {
                enableGetCodeButton();
                getCodeButton.setText(getResources().getString(R.string.get_phone_code));
                phoneInput.setFocusable(true);
                phoneInput.setFocusableInTouchMode(true);
                phoneInput.requestFocus();
                countdown = totalCountdown;
                // Nothing is reposted on this branch, so the chain ends here.
                handler.removeCallbacksAndMessages(null);
            } else {
                disableGetCodeButton();
                getCodeButton.setText(resendText + " ( " + countdown + " ) ");
                // The phone field stays locked while the timer runs, and focus moves to the code
                // field, which becomes focusable here for the first time.
                phoneInput.setFocusable(false);
                phoneInput.setFocusableInTouchMode(false);
                codeInput.requestFocus();
                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                // Reposting before the decrement is harmless: the next run happens on this thread
                // only after this one returns.
                handler.postDelayed(this, 1000);
                countdown--;
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BoundPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boundphone);
        // resendText and sessionKey are set before any click can reach the countdown runnable or a
        // request, both of which read them.
        resendText = getResources().getString(R.string.again_get_code);
        sessionKey = DeviceInfo.getDeviceId();
        initViews();
        createErrorPopup();
        countdown = totalCountdown;
    }

    /**
     * 初始化错误提示PopupWindow
     */
    private void createErrorPopup() {
        TextView textView = new TextView(this);
        LinearLayout contentView = new LinearLayout(this);
        textView.setText(getResources().getString(R.string.code_error_message));
        textView.setBackgroundResource(R.drawable.img_pgbinding5_toast);
        textView.setTextSize(textSize);
        textView.setLineSpacing(lineSpacingExtra, 1.0f);
        textView.setTextColor(getResources().getColor(R.color.I_222222_50));
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        contentView.removeAllViews();
        contentView.addView(textView);
        // The last argument makes the popup focusable, and with outside touches enabled a tap
        // outside closes it.
        errorPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        errorPopup.setTouchable(true);
        errorPopup.setOutsideTouchable(true);
        errorPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 获取视图宽度和高度
        textView.measure(0, 0);
        popupWidth = textView.getMeasuredWidth();
        popupHeight = textView.getMeasuredHeight();
    }

    private void initViews() {
        loadingView = (AutoAnimImageView) findViewById(R.id.pbLoading);
        sureLayout = (RelativeLayout) findViewById(R.id.rlSure);
        // The confirm area starts disabled; refreshSureButton enables it once both fields hold
        // text.
        sureLayout.setEnabled(false);
        codeInput = (BaseEditText) findViewById(R.id.editCode);
        codeErrorText = (BaseTextView) findViewById(R.id.tvCodeError);
        // The code field cannot take focus until the first countdown tick makes it focusable.
        codeInput.setFocusable(false);
        codeInput.setFocusableInTouchMode(false);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is kept untrimmed and sent as is by requestBindPhone.
                code = s.toString();
                refreshSureButton();
            }
        });
        phoneInput = (BaseEditText) findViewById(R.id.editPhone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored number is trimmed only when requestBindPhone sends it.
                phone = s.toString();
                refreshGetCodeState();
                refreshSureButton();
            }
        });
        getCodeButton = (BaseTextView) findViewById(R.id.tvGetCode);
        getCodeButton.setEnabled(false);
        getCodeButton.setClickable(false);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation uses the trimmed text, while the button state only checks that the
                // field is non-empty.
                String phoneNum = phoneInput.getText().toString().trim();
                if (PhoneValidator.isValid(phoneNum)) {
                    // Clearing the handler first keeps a single countdown chain. The first tick,
                    // which disables this button, runs after this click returns, while the code
                    // request is enqueued right away.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(countdownRunnable, 0);
                    requestPhoneVerifyCode(phoneNum);
                } else {
                    ToastUtils.showError(getResources().getString(R.string.phonenumerr));
                }
            }
        });
        noCodeButton = (BaseTextView) findViewById(R.id.tvNoCode);
        noCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorPopup(v);
            }
        });
        ensureButton = (BaseTextView) findViewById(R.id.tvEnsure);
        sureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either callback of requestBindPhone hides the spinner again.
                loadingView.setVisibility(View.VISIBLE);
                requestBindPhone();
            }
        });
        closeButton = (ImageView) findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void requestBindPhone() {
        // phone is non-null here because the confirm area is only clickable after both watchers
        // have stored text. On Android, Retrofit delivers these callbacks on the main thread, so
        // they touch views directly.
        RetrofitClient.getApi().BoundPhone(MyApplication.userToken, phone.trim(), code, sessionKey, NEConfig.getId())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        loadingView.setVisibility(View.GONE);
                        // A non-2xx reply only hides the spinner; nothing else is shown.
                        if (response.isSuccessful()) {
                            String re = response.body();
                            // With true, a 200 or 500 reply ends the screen with a broadcast
                            // instead of a toast.
                            handleBindResult(re, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.showNetworkError();
                    }
                });
    }

    /**
     * Reads "code" and "message" from a JSON reply. With the flag true (bind path), 200 broadcasts
     * BOUND_PHONE with "1" and finishes, and 500 broadcasts "0" and finishes. With false
     * (code-request path), 200 toasts the message as a success and 500 as an error. Any other
     * code, including a missing one that optInt turns into 0, toasts the message as an error on
     * either path.
     */
    private void handleBindResult(String re, boolean reslutToastEnable) {
        try {
            JSONObject js = new JSONObject(re);
            // This local code shadows the field that holds the typed verification code.
            int code = js.optInt("code");
            String message = js.optString("message");
            if (CODE_SUCCESS == code) {
                if (reslutToastEnable) {
                    Intent intent = new Intent("BOUND_PHONE");
                    intent.putExtra(RESULT_EXTRA_KEY, "1");
                    sendBroadcast(intent);
                    finish();
                } else {
                    ToastUtils.showSuccess(message);
                }
            } else if (CODE_ERROR == code) {
                if (reslutToastEnable) {
                    Intent intent = new Intent("BOUND_PHONE");
                    intent.putExtra(RESULT_EXTRA_KEY, "0");
                    sendBroadcast(intent);
                    finish();
                } else {
                    ToastUtils.showError(message);
                }
            } else {
                ToastUtils.showError(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("parse error");
        }
    }

    /**
     * 显示错误提示
     */
    private void showErrorPopup(View view) {
        // Puts the popup's right edge on the view's right edge and its bottom half the view's
        // height above the view's top. Example: a view at (100, 800) that is 200 wide and 40 high,
        // with a 150 by 60 popup, gives x = 100 + 200 - 150 = 150 and y = 800 - 20 - 60 = 720, so
        // the popup spans y 720 to 780.
        int showViewWidth, showViewHeight;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showViewWidth = location[0] + view.getWidth();
        showViewHeight = location[1] - view.getHeight() / 2;
        errorPopup.showAtLocation(view, Gravity.NO_GRAVITY, showViewWidth - popupWidth, showViewHeight - popupHeight);
    }


    /**
     * 获取验证码
     */
    private void requestPhoneVerifyCode(String phoneNum) {
        // The same device id as in requestBindPhone is sent. A successful reply is handled with
        // false, so results are toasted and the screen stays open; the countdown keeps running
        // whatever the reply.
        RetrofitClient.getApi().getPhoneVerifyCode(MyApplication.userToken, phoneNum, sessionKey, NEConfig.getId())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String re = response.body();
                            handleBindResult(re, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.showNetworkError();
                    }
                });
    }


    private void refreshGetCodeState() {
        // TextUtils.isEmpty treats null, the value before any typing, as empty.
        if (!TextUtils.isEmpty(phone)) {
            enableGetCodeButton();
        } else {
            disableGetCodeButton();
        }
    }

    /**
     * Clickable and enabled change together, and the text colour is dimmer while the button is
     * disabled.
     */
    private void disableGetCodeButton() {
        getCodeButton.setClickable(false);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.I_222222_30));
    }

    private void enableGetCodeButton() {
        getCodeButton.setClickable(true);
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(getResources().getColor(R.color.I_222222_50));
    }

    private void refreshSureButton() {
        // Both fields only need text; their contents are not validated here.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            sureLayout.setEnabled(true);
            sureLayout.setClickable(true);
            sureLayout.setBackgroundResource(R.drawable.shape_dialog_coomonbtnbg_red);
        } else {
            sureLayout.setEnabled(false);
            sureLayout.setClickable(false);
            sureLayout.setBackgroundResource(R.drawable.shape_red_rect_bg);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so it cannot update the views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
