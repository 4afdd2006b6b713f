/*
 * Sets a password in one of two modes, chosen by whether the intent has extras. With extras it
 * completes sign-up through quickSignUp2, using the phone, country, email, send type, SMS token
 * and code passed from RegistCodeActivity. It then clears the activity stack and opens
 * LoginActivity. Without extras it sets a first-login password via setFirstLoginPwd and finishes
 * with RESULT_OK. The resultCode field tracks both mode and outcome: 0 marks the no-extras mode,
 * where back leads to login, and onStop reports the field's value with setResult.
 */
package com.lorvitia.wallet.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import common.ActivityStack;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class RegistSetPwdActivity extends BaseActivity {

    private ClearEditText smsCodeEdit;
    private Button registButton;

    private ClearEditText passwordEdit;

    /**
     * 是否要隐藏密码的图标
     */
    private CheckBox passwordSwitcher;
    private TitleLayout titleLayout;
    /**
     * Starts at 111, becomes 0 in initData when there are no extras, and becomes RESULT_OK (-1) on
     * success. Only the value 0 turns on the back-to-login handling.
     */
    private int resultCode = 111;


    private void setRegistButtonIdle() {
        registButton.setEnabled(true);
        registButton.setText(getString(R.string.regist));
    }

    @Override
    protected void onRefreshData() {

    }

    private void setRegistButtonBusy() {
        registButton.setEnabled(false);
        registButton.setText(getString(R.string.registing));
    }

    /**
     * Finishes every activity tracked by ActivityStack, then opens login; initData attaches this
     * only in the no-extras mode.
     */
    private void onBackClicked(View view) {
        ActivityStack.getInstance().finishAll();
        navigateTo(LoginActivity.class);
    }

    private void onRegistClicked(View view) {
        submitRegist();
    }

    /**
     * This and the other extras getters read the intent on each call and need non-null extras,
     * which submitRegist checks before using them.
     */
    public String getCountryId() {
        return getIntent().getExtras().getString("CountryID");
    }

    public String getEmail() {
        return getIntent().getExtras().getString("EMAIL");
    }

    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public String getSendType() {
        return getIntent().getExtras().getString("SEND_TYPE");
    }

    public String getSmsCode() {
        return getIntent().getExtras().getString("smsCode");
    }

    public String getSmsToken() {
        return getIntent().getExtras().getString("smsToken");
    }

    public String getTel() {
        return getIntent().getExtras().getString("TEL");
    }

    void submitRegist() {
        // Null extras selects the first-login password path; the extras getters would fail on this
        // intent.
        if (getIntent().getExtras() == null) {
            setFirstLoginPassword();
            return;
        }
        setRegistButtonBusy();

        // Arguments go in this order: tel, country id, email, send type, password, SMS token, SMS
        // code.
        rxHelper.add(AppModel.getDefault().quickSignUp2(getTel(),
                getCountryId(),
                getEmail(), getSendType(), getPassword(),
                getSmsToken(),
                getSmsCode())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String message) {
                        // A long warning shows the server message, and the button goes back to
                        // idle so the user can retry.
                        SnackBarUtils.Long(registButton, message).warning().show();
                        onLoadFinished();
                        setRegistButtonIdle();
                    }

                    @Override
                    protected void onSuccess(LoginToken loginToken) {
                        // Records success before the stack is cleared, so the following onStop
                        // reports RESULT_OK.
                        resultCode = Activity.RESULT_OK;
                        setRegistButtonIdle();
                        // A null token skips the server message but still continues to the login
                        // screen.
                        if (loginToken != null)
                            showShortToast(loginToken.getRspmsg());
                        // Clearing the stack removes this screen and the earlier registration
                        // steps, so login becomes the only screen left.
                        ActivityStack.getInstance().finishAll();
                        navigateTo(LoginActivity.class);

                    }
                }));
    }

    private void setFirstLoginPassword() {
        rxHelper.add(AppModel.getDefault().setFirstLoginPwd(getPassword())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {
                    // Failure only shows the message; the button was never set busy on this path,
                    // so it needs no reset.
                    @Override
                    protected void onFailure(String code, String message) {
                        showLongToast(message);
                    }

                    @Override
                    protected void onSuccess(BaseToken token) {
                        resultCode = Activity.RESULT_OK;
                        // The result is set before finish; onStop sets the same RESULT_OK again.
                        setResult(resultCode);
                        finish();
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pw;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        passwordEdit = findViewById(R.id.login_edit_password);
        passwordSwitcher = findViewById(R.id.login_pw_switcher);
        smsCodeEdit = findViewById(R.id.login_edit_smscode);
        registButton = findViewById(R.id.regist_button);

        EditTextChangeListener listener = new EditTextChangeListener(registButton);
        listener.setEditText(
                passwordEdit
        );

        // The mode is decided once here, and at this point resultCode is 0 only when the intent
        // has no extras.
        if (getIntent().getExtras() == null)
            resultCode = 0;

        if (resultCode == 0) {
            titleLayout.setOnBackButtonClickListener(this::onBackClicked);
        }

        passwordSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordSwitcher.setSelected(isChecked);
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
            }
        });

        this.registButton.setOnClickListener(this::onRegistClicked);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the no-extras mode the back key clears the stack and opens login, and returning true
        // consumes the key; every other case uses the default handling.
        if (resultCode == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().finishAll();
            navigateTo(LoginActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports whatever resultCode holds at this point: 0, 111 or RESULT_OK, depending on the
        // mode and the outcome.
        setResult(resultCode);
    }
}
