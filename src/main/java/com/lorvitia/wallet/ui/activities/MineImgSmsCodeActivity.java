/*
 * Final step of several account-security flows: it collects a six-digit verification code on a
 * custom keypad and, depending on the integer "TYPE" extra, sends it to the matching server call.
 * Each call also carries password extras from the intent and an SMS token. initData binds the
 * views, sets the title and the shown phone number or email from the extras, and labels the switch
 * button from the default send type. Both the keypad's OK key and the submit button run
 * submitCode, which checks the code length and dispatches on type. Switching between SMS and email
 * requests a new code and replaces smsToken, which later submits use instead of the token passed
 * in the intent.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.SmsCodeToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.ACacheUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.KeyPayEditText;
import com.lorvitia.wallet.views.Keyboard;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

public class MineImgSmsCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Positions map to array indexes: 0 to 8 are the digits 1 to 9, 9 is backspace, 10 is "0" and
     * 11 is OK. The keypad listener in initData relies on these positions, so reordering the array
     * changes what each key does.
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
    private TextView switchButton;
    private Keyboard keyboard;
    /**
     * The last entered code. It is filled both by the input-finished callback and by the OK key,
     * and getInputCode reads it for every request.
     */
    private String smsCode;
    /**
     * Token paired with the code on every submit. It stays null until getSmsToken4 loads it from
     * the intent or switchSendType stores the one returned by a new code request.
     */
    String smsToken;
    /**
     * Code-request kind from the "SMS_TYPE" extra; it is passed back to the server when
     * switchSendType asks for a new code.
     */
    String smsType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_image_sms_code;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // Views are bound here rather than in initView, so every later step of this method that
        // touches a view must stay after these lookups.
        titleLayout = findViewById(R.id.title);
        tipText = findViewById(R.id.tv_tip);
        telText = findViewById(R.id.tv_tel);
        codeInput = findViewById(R.id.ke_smscode);
        backText = findViewById(R.id.tv_back);
        submitButton = findViewById(R.id.regist_button);
        switchButton = findViewById(R.id.tv_switch);
        keyboard = findViewById(R.id.keyboard);
        switchButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Must run after the lookups above because it writes to telText, tipText, switchButton and
        // titleLayout.
        initTitleAndTel();
        keyboard.setKeyboardKeys(keyboardKeys);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Digits are positions 0 to 8 and 10. For example, position 10 carries value "0"
                // and is appended, while position 9 falls through to the backspace branch below.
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
                        // The OK key reads the field directly, so a partly filled code still
                        // reaches submitCode and is rejected there with a toast.
                        submitCode();
                    }
                }
            }
        });

        // Fires once the field holds a complete code. It is the only place that re-enables the
        // submit button after a backspace has disabled it.
        codeInput.setOnInputFinishedListener(new KeyPayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String inputContent) {
                smsCode = inputContent;
                submitButton.setEnabled(true);
            }
        });

        //default switch sms type
        String defaultSendType = SystemUtils.getDefaultSendType();
        // Send type "0" means SMS, so the button offers the other channel: an SMS default shows
        // the email option, and any other value shows the phone option.
        if (!defaultSendType.equals("0")) {
            switchButton.setText(R.string.send_code_to_tel);
        } else {
            switchButton.setText(R.string.send_code_to_email);
        }
    }

    /**
     * 提交短信验证验证码，并作出处理
     */
    private void submitCode() {
        // Rejects null, empty or short codes; for example "12345" has five digits, so it shows the
        // hint and sends nothing.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            showShortToast(getString(R.string.enter_verify_code));
            return;
        }

        // Type mapping: 2 sets the login password, 1 modifies the pay password, 3 resets the pay
        // password, 5 resets the login password, 6 deletes the account and 7 shows bank-card
        // success. Types 0 and 4, and any other value, set a new pay password.
        if (getType() == 2) {
            setLoginPassword();
        } else if (getType() == 1) {
            modifyPayPassword();
        } else if (getType() == 3) {
            resetPayPassword();
        } else if (getType() == 5) {
            resetLoginPassword();
        } else if (getType() == 6) {
            deleteAccount2();
        } else if (getType() == 7) {
            showApplyBankSuccess();
        } else {
            setPayPassword();
        }
    }

    /**
     * 切换短信发送的方式
     */
    private void switchSendType() {
        // SystemUtils.switchSendType returns the newly selected type, and that value drives the
        // displayed target, the button label and the new code request below.
        String sendType = SystemUtils.switchSendType();
        showSendTarget(sendType);
        if (sendType.equals("0")) {
            switchButton.setText(R.string.send_code_to_email);
        } else {
            switchButton.setText(R.string.send_code_to_tel);
        }

        //re calling api
        String imgCode = getIntent().getExtras().getString("IMG_CODE");
        String imgCodeToken = getIntent().getExtras().getString("IMG_CODE_TOKEN");
        rxHelper.bind(AppModel.getDefault().getASmsCode(smsType, sendType, imgCodeToken, imgCode)
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<SmsCodeToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        SnackBarUtils.Short(switchButton, message).warning().show();
                    }

                    @Override
                    protected void onSuccess(SmsCodeToken model) {
                        SnackBarUtils.Short(switchButton, model.getRspmsg()).confirm().show();
                        // Replacing smsToken here means later submits pair the entered code with
                        // this new token instead of the "smsToken" extra.
                        smsToken = model.getData().getSmsToken();
                    }
                })
        );
    }

    /**
     * 发送短信的类型，0为短信，1为邮件
     *
     * @param sendType
     */
    private void showSendTarget(String sendType) {
        // The switch is shown only when StringUtil.isEmpty reports neither the email nor the phone
        // extra as empty; if either is empty, the button is hidden.
        if (StringUtil.isEmpty(getEmail()) || StringUtil.isEmpty(getTel())) {
            //disable switch button
            switchButton.setVisibility(View.GONE);
        } else {
            switchButton.setVisibility(View.VISIBLE);
        }

        // "1" shows the email and "0" shows the phone number; any other value leaves the tip and
        // target text unchanged.
        if (sendType.equals("1")) {
            tipText.setText(getString(R.string.sent_code_to_mailbox));
            telText.setText(getEmail());
        } else if (sendType.equals("0")) {
            tipText.setText(getString(R.string.default_sms_code));
            telText.setText(getTel());
        }
    }

    private void initTitleAndTel() {
        final Bundle bundle = getIntent().getExtras();
        // telText is first set to the phone number, and showSendTarget then replaces it with the
        // email when the default send type is "1".
        final String tel = bundle.getString("TEL");
        smsType = bundle.getString("SMS_TYPE");
        telText.setText(tel);
        showSendTarget(SystemUtils.getDefaultSendType());
        // The title is chosen from TYPE. Type 4 has its own title but no branch of its own in
        // submitCode, and 0 or any unlisted value gets the change-mobile title.
        if (getType() == 2) {
            titleLayout.setTitle(getString(R.string.modify_login_password));
        } else if (getType() == 1) {
            titleLayout.setTitle(getString(R.string.modify_security_password));
        } else if (getType() == 3)
            titleLayout.setTitle(getString(R.string.reset_security_password));
        else if (getType() == 4) {
            titleLayout.setTitle(getString(R.string.security_password));
        } else if (getType() == 5) {
            titleLayout.setTitle(getString(R.string.reset_login_psw));
        } else if (getType() == 6) {
            titleLayout.setTitle(getString(R.string.delete_account));
        } else if (getType() == 7) {
            titleLayout.setTitle(getString(R.string.apply_bank_cards));
        } else
            titleLayout.setTitle(getString(R.string.change_mobile));
    }


    public String getTel() {
        final Bundle bundle = getIntent().getExtras();
        // Returns "" only when the intent has no extras at all; if there are extras but no "TEL"
        // key, the result is null.
        return bundle != null ? bundle.getString("TEL") : "";
    }

    public String getEmail() {
        final Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("EMAIL") : "";
    }

    public Integer getType() {
        final Bundle bundle = getIntent().getExtras();
        // An absent "TYPE" key yields 0, which submitCode routes to setPayPassword.
        return bundle.getInt("TYPE", 0);
    }

    public String getOldPwd() {
        final Bundle bundle = getIntent().getExtras();
        return bundle.getString("OLD_PWD");
    }

    public String getKeyPwd() {
        final Bundle bundle = getIntent().getExtras();
        return bundle.getString("KEY_PWD");
    }

    public String getInputCode() {
        return smsCode;
    }

    public String getSmsToken4() {
        // Falls back to the intent's "smsToken" extra only while no token is set, so a token
        // stored by switchSendType takes precedence.
        if (smsToken == null) {
            final Bundle bundle = getIntent().getExtras();
            smsToken = bundle.getString("smsToken");
        }
        return smsToken;
    }

    @Override
    public void onClick(View v) {
        // Handles the three click listeners registered in initData; clicks on any other view id
        // are ignored.
        int i = v.getId();
        if (i == R.id.tv_back) {
            finish();
        } else if (i == R.id.regist_button) {
            submitCode();
        } else if (i == R.id.tv_switch) {
            switchSendType();
        }
    }

    void resetLoginPassword() {
        // The phone area comes from the cached user status. The send type passed is SystemUtils'
        // default, not a value kept by this screen.
        final String phoneCode = BaseApplication.getUserStatus2().getData().getPhoneArea();
        rxHelper.bind(AppModel.getDefault().resetLoginPwd(phoneCode, getTel(), getEmail(), SystemUtils.getDefaultSendType(), getKeyPwd(), getSmsToken4(), getInputCode())
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String message) {
                        SnackBarUtils.Long(submitButton, message).warning().show();
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken model) {
                        showShortToast(model.getRspmsg());
                        onLoadFinished();

                        // On success, clears the login-password reset flag and marks biometric
                        // data for reset before popping back to MineSetPwdActivity.
                        BaseApplication.getPreferences().edit().putBoolean(AppConstants.KEY_LOGIN_PWD_RESET, false).apply();
                        Hawk.put("BIO_NEED_RESET", true);
                        ActivityStack.getInstance().popTo(MineSetPwdActivity.class);
                    }
                }));
    }

    void showApplyBankSuccess() {
        // Makes no network call: it opens SuccessActivity directly with status "1" and the
        // bank-card success text.
        Bundle bundle = new Bundle();
        bundle.putString("status", "1");
        bundle.putString("msg", "Success");
        bundle.putString("content", getString(R.string.hint_apply_bank_card_success));
        navigateTo(SuccessActivity.class, bundle);
    }

    void deleteAccount2() {
        // Sends only the code and the token. On success, every activity on the stack is finished
        // before SuccessActivity opens with "logout" set to true.
        rxHelper.bind(AppModel.getDefault().deleteAccount(getInputCode(), getSmsToken4())
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        SnackBarUtils.Long(submitButton, message).warning().show();
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(BaseToken model) {
                        showShortToast(model.getRspmsg());
                        onLoadFinished();
                        ActivityStack.getInstance().finishAll();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1");
                        bundle.putString("msg", model.getRspmsg());
                        bundle.putString("content", getString(R.string.delete_account_hint_3));
                        bundle.putBoolean("logout", true);
                        navigateTo(SuccessActivity.class, bundle);
                    }
                }));
    }

    void setPayPassword() {
        rxHelper.bind(AppModel.getDefault().newPayPwd(getKeyPwd(), getSmsToken4(), getInputCode())
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        SnackBarUtils.Long(submitButton, message).warning().show();
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken model) {
                        // Marks the pay password as set ("1") in the cached user status and writes
                        // the object back under the same key. It then clears the pay-password
                        // reset flag and pops back to MineAccountSettingActivity.
                        UserStatus status = (UserStatus) ACacheUtil.get(baseContext).getAsObject(AppConstants.KEY_USER_STATUS);
                        if (status != null) {
                            status.getData().setPayPwdStatus("1");
                        }

                        ACacheUtil.get(baseContext).put(AppConstants.KEY_USER_STATUS, status);
                        BaseApplication.getPreferences().edit().putBoolean(AppConstants.KEY_PAY_PWD_RESET, false).apply();
                        Hawk.put("BIO_NEED_RESET", true);
                        ActivityStack.getInstance().popTo(MineAccountSettingActivity.class);
                        onLoadFinished();
                    }
                }));
    }

    void modifyPayPassword() {
        // Sends the new pay password (KEY_PWD) before the old one (OLD_PWD), then the token and
        // code. On success, it clears the pay-password reset flag and returns to
        // MineSetPwdActivity.
        rxHelper.bind(AppModel.getDefault().modifyPayPwd(getKeyPwd(), getOldPwd(), getSmsToken4(), getInputCode())
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        SnackBarUtils.Long(submitButton, message).warning().show();
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken model) {
                        showShortToast(model.getRspmsg());
                        onLoadFinished();
                        BaseApplication.getPreferences().edit().putBoolean(AppConstants.KEY_PAY_PWD_RESET, false).apply();
                        Hawk.put("BIO_NEED_RESET", true);
                        ActivityStack.getInstance().popTo(MineSetPwdActivity.class);
                    }
                }));

    }

    void setLoginPassword() {
        // The argument order here is old password first, then new, which is the reverse of
        // modifyPayPassword.
        rxHelper.bind(AppModel.getDefault().setLoginPwd(getOldPwd(), getKeyPwd(), getSmsToken4(), getInputCode())
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        SnackBarUtils.Long(submitButton, message).warning().show();
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken model) {
                        showShortToast(model.getRspmsg());
                        onLoadFinished();
                        BaseApplication.getPreferences().edit().putBoolean(AppConstants.KEY_LOGIN_PWD_RESET, false).apply();
                        Hawk.put("BIO_NEED_RESET", true);
                        ActivityStack.getInstance().popTo(MineSetPwdActivity.class);
                    }
                }));
    }

    void resetPayPassword() {
        // Sends the reset type and three security answers from the intent, together with the new
        // password, the token and the code.
        rxHelper.bind(AppModel.getDefault().resPayPwd(getKeyPwd(), getResetType(), getAnswer1(), getAnswer2(), getAnswer3(), getSmsToken4(), getInputCode())
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        SnackBarUtils.Long(submitButton, message).warning().show();
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken model) {
                        showShortToast(model.getRspmsg());
                        BaseApplication.getPreferences().edit().putBoolean(AppConstants.KEY_PAY_PWD_RESET, false).apply();
                        Hawk.put("BIO_NEED_RESET", true);
                        // Pops back to MineSetPwdActivity when it is on the stack. Otherwise it
                        // removes MineSecurityNewPwdActivity if present and closes only this
                        // screen.
                        if (ActivityStack.getInstance().containsActivity(MineSetPwdActivity.class))
                            ActivityStack.getInstance().popTo(MineSetPwdActivity.class);
                        else {
                            if (ActivityStack.getInstance().containsActivity(MineSecurityNewPwdActivity.class))
                                ActivityStack.getInstance().removeActivity(MineSecurityNewPwdActivity.class);

                            finish();
                        }
                        onLoadFinished();
                    }
                }));
    }

    public String getResetType() {
        final Bundle bundle = getIntent().getExtras();
        // Reads the lowercase "type" string extra, which is separate from the integer "TYPE" that
        // getType reads.
        return bundle.getString("type");
    }

    private String getAnswer1() {
        final Bundle bundle = getIntent().getExtras();
        return bundle.getString("answers1");
    }

    private String getAnswer2() {
        final Bundle bundle = getIntent().getExtras();
        return bundle.getString("answers2");
    }

    private String getAnswer3() {
        final Bundle bundle = getIntent().getExtras();
        return bundle.getString("answers3");
    }
}
