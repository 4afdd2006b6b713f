/*
 * Verification-code screen that checks a six-digit code with the server before moving on to
 * password entry. The shown phone number or email, send type, country id and SMS token all come
 * from intent extras, and they are read again from the intent each time they are needed. Both the
 * keypad's OK key and the confirm button go through validateAndVerify, which rejects short codes
 * before verifySmsCode calls the server. On success, these values plus the entered code and the
 * "target" extra are forwarded to MineInputPwdActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.SmsCodeToken;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.KeyPayEditText;
import com.lorvitia.wallet.views.Keyboard;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class MineInputCodeActivity extends BaseActivity {
    /**
     * Same layout as the other code screen: positions 0 to 8 are the digits 1 to 9, 9 is
     * backspace, 10 is "0" and 11 is OK.
     */
    private static final String[] keyboardKeys = {
            "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "<<", "0", "OK"
    };
    private TitleLayout titleLayout;
    private TextView tipText;
    private TextView telText;
    private KeyPayEditText codeInput;
    private TextView backText;
    private Button submitButton;
    private Keyboard keyboard;
    private String smsCode;

    private AppCompatButton backButton;
    /**
     * Read from the "target" extra and passed on unchanged in the bundle for the next screen.
     */
    private String flowTarget;   //target to next step

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_input_code;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        tipText = findViewById(R.id.tv_tip);
        telText = findViewById(R.id.tv_tel);
        codeInput = findViewById(R.id.ke_smscode);
        backText = findViewById(R.id.tv_back);
        backButton = findViewById(R.id.btn_back);
        submitButton = findViewById(R.id.regist_button);
        keyboard = findViewById(R.id.keyboard);

        // Reads SEND_TYPE and the target through the intent itself, so it does not depend on the
        // extras read later in this method.
        showAccountTarget();
        keyboard.setKeyboardKeys(keyboardKeys);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Digit keys are positions 0 to 8 and 10; for example, position 10 appends "0",
                // and position 9 is handled as backspace.
                if (position < 11 && position != 9) {   //点击0~9按钮
                    codeInput.add(value);
                } else {
                    if (position == 9) {      //点击退格键
                        //删除前先让确认按钮不可点击
                        submitButton.setEnabled(false);
                        codeInput.remove();
                    } else if (position == 11) {    //点击确认键
                        //验证短信验证码
                        smsCode = codeInput.getText().toString();
                        validateAndVerify();
                    }
                }
            }
        });

        // The only place that re-enables the submit button after a backspace has disabled it.
        codeInput.setOnInputFinishedListener(new KeyPayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String inputContent) {
                smsCode = inputContent;
                submitButton.setEnabled(true);
            }
        });


        BaseBundle bundle = getIntent().getExtras();
        final String sendType = bundle.getString("SEND_TYPE");
        flowTarget = bundle.getString("target");
        // For send type "1" (email), the tip and title change; for any other type, the layout's
        // defaults stay.
        if (sendType.equals("1")) {
            tipText.setText(getString(R.string.sent_code_to_mailbox));
            titleLayout.setTitle(getString(R.string.set_email));
        }

        backText.setOnClickListener(this::onBackClicked);
        submitButton.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * 发送短信的类型，0为短信，1为邮件
     */
    private void showAccountTarget() {
        final String sendType = getSendType();
        // "0" shows the TEL extra, and any other send type shows the EMAIL extra.
        if (sendType.equals("0")) {
            final String tel = getIntent().getExtras().getString("TEL");
            telText.setText(tel);
        } else {
            final String tel = getIntent().getExtras().getString("EMAIL");
            telText.setText(tel);
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onConfirmClicked(View v) {
        validateAndVerify();
    }

    /**
     * 提交短信验证验证码，并作出处理
     */
    private void validateAndVerify() {
        // Codes shorter than six characters, for example "1234", show a hint and make no request.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            showShortToast(getString(R.string.enter_verify_code));
            return;
        }

        verifySmsCode();
    }

    void verifySmsCode() {
        rxHelper.bind(AppModel.getDefault().verifSmsCode(getTel(), getCountryId(), getEmail(), getSendType(), getSmsToken(), smsCode)
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<SmsCodeToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        // Shows a fixed code-error string regardless of the failure code or the
                        // server's message.
                        final String msg = getString(R.string.smscode_error);
                        SnackBarUtils.Short(submitButton, msg).show();
                        String tag = TAG;
                    }

                    @Override
                    protected void onSuccess(SmsCodeToken model) {
                        // Forwards the verified code together with the original token, contact
                        // details, country id, send type and target to the password screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("smsCode", smsCode);
                        bundle.putString("TEL", getTel());
                        bundle.putString("EMAIL", getEmail());
                        bundle.putString("CountryID", getCountryId());
                        bundle.putString("smsToken", getSmsToken());
                        bundle.putString("SEND_TYPE", getSendType());
                        bundle.putString("target", flowTarget);
                        navigateTo(MineInputPwdActivity.class, bundle);
                    }
                })
        );
    }

    public String getEmail() {
        BaseApplication.getUserStatus2();
        return getIntent().getExtras().getString("EMAIL");
    }

    public String getSendType() {
        BaseApplication.getUserStatus2();
        return getIntent().getExtras().getString("SEND_TYPE");
    }

    public String getCountryId() {
        BaseApplication.getUserStatus2();
        return getIntent().getExtras().getString("CountryID");
    }

    public String getSmsToken() {
        return getIntent().getExtras().getString("smsToken");
    }

    public String getTel() {
        return getIntent().getExtras().getString("TEL");
    }
}
