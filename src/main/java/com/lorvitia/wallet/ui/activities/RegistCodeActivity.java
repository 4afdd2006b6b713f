/*
 * Second step of registration: it shows the phone number passed in the intent extras and collects
 * a six-digit code from a custom on-screen keyboard into a KeyPayEditText. It then checks the code
 * with AppModel.verifSmsCode. The launching intent must carry extras with TEL, CountryID,
 * smsToken, EMAIL and SEND_TYPE, and SEND_TYPE "0" or "1" picks the tip text. On success the same
 * bundle, with "smsCode" added, is forwarded to RegistSetPwdActivity. The smsCode field is filled
 * either when KeyPayEditText reports the input finished or when OK is pressed.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.SmsCodeToken;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.KeyPayEditText;
import com.lorvitia.wallet.views.Keyboard;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class RegistCodeActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView telText;
    private KeyPayEditText smsCodeEdit;
    private TextView backText;
    private Button registButton;

    private Keyboard keyboard;

    private Bundle extras;

    /**
     * The twelve keys form a grid. Positions 0–8 are digits 1–9, 9 is "<<", 10 is "0" and 11 is
     * "OK", and onKeyClick depends on exactly these positions.
     */
    private static final String[] keyboardKeys = new String[]{
            "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "<<", "0", "OK"
    };

    /**
     * Null until onInputFinished or the OK key sets it, and verifySmsCode rejects it while it is
     * null.
     */
    private String smsCode;

    private TextView tipText;

    /**
     * One handler serves both the back text and the register button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.regist_button:
                verifySmsCode();
                break;
        }
    }

    /**
     * Requires the launching intent to carry extras with a "TEL" entry.
     */
    private void fillTelFromExtras() {
        extras = getIntent().getExtras();
        String tel = extras.getString("TEL");
        telText.setText(tel);
    }

    private void verifySmsCode() {
        // Rejects a null, empty or too-short code before any request is made. For example, "12345"
        // (length 5) only shows the toast, while any code of six or more characters passes.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            showShortToast(getString(R.string.enter_verify_code));
            return;
        }

        extras = getIntent().getExtras();
        String tel = extras.getString("TEL");
        String cId = extras.getString("CountryID");
        String smsToken = extras.getString("smsToken");
        String email = extras.getString("EMAIL");
        String sendType = extras.getString("SEND_TYPE");
        new StringBuilder().append("next: ").append(sendType);
        rxHelper.add(
                AppModel.getDefault().verifSmsCode(tel, cId, email, sendType, smsToken, smsCode)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<SmsCodeToken>(baseContext, true) {
                            @Override
                            protected void onFailure(String code, String message) {
                                // Failure always shows the fixed smscode_error text and ignores
                                // the server message; the screen stays open for another try.
                                SnackBarUtils.Short(registButton, getString(R.string.smscode_error)).show();
                            }

                            @Override
                            protected void onSuccess(SmsCodeToken smsCodeToken) {
                                // RegistSetPwdActivity reads the code back from this "smsCode"
                                // entry when it completes sign-up.
                                extras.putString("smsCode", smsCode);
                                navigateTo(RegistSetPwdActivity.class, extras);
                            }
                        })
        );
        extras.putString("smsCode", smsCode);
    }


    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist_code;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(R.id.title);
        telText = findViewById(R.id.tv_tel);
        smsCodeEdit = findViewById(R.id.ke_smscode);
        backText = findViewById(R.id.tv_back);
        registButton = findViewById(R.id.regist_button);
        keyboard = findViewById(R.id.keyboard);
        tipText = findViewById(R.id.tv_tip);

        fillTelFromExtras();


        keyboard.setKeyboardKeys(keyboardKeys);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // This branch covers positions 0–8 and 10, the ten digit keys.
                if (position < 11 && position != 9) {   //点击0~9按钮
                    smsCodeEdit.add(value);
                } else {
                    if (position == 9) {      //按下删除键
                        // Deleting a digit disables the button until onInputFinished enables it
                        // again on a full code.
                        registButton.setEnabled(false);
                        smsCodeEdit.remove();
                    } else if (position == 11) {  //点击提交按钮
                        // OK reads the current text directly, so verification can start even if
                        // onInputFinished never fired; the length check in verifySmsCode still
                        // applies.
                        smsCode = smsCodeEdit.getText().toString();
                        verifySmsCode();
                    }
                }
            }
        });

        smsCodeEdit.setOnInputFinishedListener(new KeyPayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String code) {
                // The finished code is stored so the register button, once enabled, verifies that
                // code.
                smsCode = code;
                registButton.setEnabled(true);
            }
        });

        extras = getIntent().getExtras();
        String sendType = extras.getString("SEND_TYPE");
        // A SEND_TYPE that is null or anything other than "0" or "1" leaves the tip text as laid
        // out.
        if (null != sendType) {
            switch (sendType) {
                case "0":
                    tipText.setText(getString(R.string.default_sms_code));
                    break;
                case "1":
                    tipText.setText(getString(R.string.sent_code_to_mailbox));
                    break;
            }
        }

        backText.setOnClickListener(this::onClick);
        registButton.setOnClickListener(this::onClick);
    }
}
