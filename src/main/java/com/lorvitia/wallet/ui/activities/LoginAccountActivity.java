/*
 * Email and password login screen. login disables the button, then sends loginByPwd and saves the
 * returned data through BaseApplication.saveProxyCode. It then calls loadUserStatus, which stores
 * the referral code and opens MainActivity. If either request fails, a snackbar is shown and the
 * button is enabled again. The email field is prefilled from the stored, decrypted account config,
 * and the picker callbacks send the user to other login screens.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.EncryptUtils;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.LoginPickerPopupView;
import com.orhanobut.hawk.Hawk;

import schedulers.RxSchedulers;

public class LoginAccountActivity extends BaseActivity implements LoginPickerPopupView.SelectListener, View.OnClickListener {
    private RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    private TextView backView;
    private TextView scanView;
    private ClearEditText telEdit;
    private CheckBox pwSwitcher;
    private ClearEditText passwordEdit;
    private TextView forgetPasswordView;
    private Button loginButton;
    private TextView fastLoginView;
    private LoginPickerPopupView pickerPopup;

    @Override
    protected void onRefreshData() {

    }

    /**
     * Returns the raw field text, untrimmed, exactly as it is sent to loginByPwd.
     */
    public String getPasswordText() {
        return this.passwordEdit.getText().toString();
    }

    public String getTelText() {
        return this.telEdit.getText().toString();
    }

    private UserStatus getSavedUserStatus() {
        // Reads the value stored under USER_ACCOUNT_KEY, with an empty default, decrypts and
        // parses it, and returns the status only when its data is present. The storage is read and
        // decoded twice per call.
        return AccountUtil.getAccountConfig(EncryptUtils.DataConvDec(Hawk.get(AppConstants.USER_ACCOUNT_KEY, ""))).getUserStatus().getData() != null ? AccountUtil.getAccountConfig(EncryptUtils.DataConvDec(Hawk.get(AppConstants.USER_ACCOUNT_KEY, ""))).getUserStatus() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_account;
    }

    /**
     * Enabling and disabling come in pairs: login disables first, and every end of the request
     * chain calls enableLoginButton.
     */
    private void enableLoginButton() {
        this.loginButton.setEnabled(true);
        this.loginButton.setText(this.getString(R.string.login));
    }

    private void disableLoginButton() {
        this.loginButton.setEnabled(false);
        this.loginButton.setText(this.getString(R.string.logining));
    }

    public void loadUserStatus() {
        // Runs only after a successful password login, as the second step of the chain.
        this.rxManager.add(AppModel.getDefault().userStatus().compose(RxSchedulers.io_main()).subscribe(new RxHandleSubscriber<UserStatus>(this.context, true) {
            @Override
            protected void onSuccess(UserStatus bean) {
                // The referral code is saved only when data is present, but the move to
                // MainActivity happens either way.
                if (bean != null && bean.getData() != null) {
                    Hawk.put("PROXY_CODE", bean.getData().getReferredBy());
                }
                enableLoginButton();
                LoginAccountActivity.this.navigateTo(MainActivity.class);
                LoginAccountActivity.this.finish();
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                SnackBarUtils.Short(LoginAccountActivity.this.loginButton, errorMsg).danger().show();
                LoginAccountActivity.this.onLoadFinished();
                LoginAccountActivity.this.enableLoginButton();
            }
        }));
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.rootView);
        this.titleLayout = (RelativeLayout)this.findViewById(R.id.title);
        this.backView = (TextView)this.findViewById(R.id.tv_back);
        this.scanView = (TextView)this.findViewById(R.id.scan);
        this.telEdit = (ClearEditText)this.findViewById(R.id.login_edit_tel);
        this.pwSwitcher = (CheckBox)this.findViewById(R.id.login_pw_switcher);
        this.passwordEdit = (ClearEditText)this.findViewById(R.id.login_edit_password);
        this.forgetPasswordView = (TextView)this.findViewById(R.id.login_text_password_forget);
        this.loginButton = (Button)this.findViewById(R.id.login_button_login);
        this.fastLoginView = (TextView)this.findViewById(R.id.login_fast);
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.rootView);
        this.backView.setOnClickListener(this);
        this.scanView.setOnClickListener(this);
        this.telEdit.setOnClickListener(this);
        this.pwSwitcher.setOnClickListener(this);
        this.passwordEdit.setOnClickListener(this);
        this.forgetPasswordView.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.fastLoginView.setOnClickListener(this);
        (new EditTextChangeListener(this.loginButton)).setEditText(this.telEdit, this.passwordEdit);
        // The fast-login entry is hidden, so its picker only opens if this visibility is changed.
        this.fastLoginView.setVisibility(View.GONE);
        // A non-null result means the data is present, so getEmail can be read. The second call
        // reads and decodes storage again.
        if (this.getSavedUserStatus() != null) {
            this.telEdit.setText(this.getSavedUserStatus().getData().getEmail());
        }

        this.pwSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Checked shows the password as plain text; unchecked masks it.
                if (checked) {
                    LoginAccountActivity.this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    LoginAccountActivity.this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                LoginAccountActivity.this.pwSwitcher.setSelected(checked);
                // Puts the cursor after the last character once the display mode has changed.
                LoginAccountActivity.this.passwordEdit.setSelection(LoginAccountActivity.this.passwordEdit.getText().toString().length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on the phone field, password field, scan view or switcher match no case and do
        // nothing here.
        switch(v.getId()) {
            case R.id.login_button_login:
                this.login();
                break;
            case R.id.login_fast:
                // The picker is created once, with item 1 hidden, and then reused.
                if (this.pickerPopup == null) {
                    this.pickerPopup = new LoginPickerPopupView(this.context, this);
                    this.pickerPopup.hideItem(1);
                }

                // The popup is anchored to the bottom of the root layout.
                this.pickerPopup.showAtLocation(this.rootLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.login_text_password_forget:
                this.navigateTo(LoginPwdForgetActivity.class);
                break;
            case R.id.tv_back:
                // This is the last case, so the missing break has no effect.
                this.finish();
        }

    }

    /**
     * Sends the typed email and password; a success saves the returned data, then loads the user
     * status before leaving the screen.
     */
    void login() {
        this.disableLoginButton();
        this.rxManager.add(AppModel.getDefault().loginByPwd(this.getTelText(), this.getPasswordText()).compose(RxSchedulers.io_main()).subscribe(new RxHandleSubscriber<LoginToken>(this.context, true) {
            @Override
            protected void onSuccess(LoginToken bean) {

                BaseApplication.saveProxyCode(bean.getData());
                LoginAccountActivity.this.loadUserStatus();
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                SnackBarUtils.Short(LoginAccountActivity.this.loginButton, errorMsg).danger().show();
                LoginAccountActivity.this.onLoadFinished();
                LoginAccountActivity.this.enableLoginButton();
            }
        }));
    }

    @Override
    public void selectEmail() {
    }

    @Override
    public void selectEmailCode() {
        // This screen stays open, so Back from the code login returns here.
        this.navigateTo(LoginEmailCodeActivity.class);
    }

    @Override
    public void selectSms() {
        // Unlike the email-code option, the SMS option closes this screen.
        this.navigateTo(LoginFastActivity.class);
        this.finish();
    }

    @Override
    public void selectPhoneNumber() {
        // Only closes this screen.
        this.finish();
    }
}
