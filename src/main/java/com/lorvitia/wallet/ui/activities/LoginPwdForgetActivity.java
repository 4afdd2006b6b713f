/*
 * Lets a user reset the login password by phone or email with a verification code. initData binds
 * the views, starts on the phone tab and wires the clicks. The tab listener sets loginType to the
 * tab position ("0" phone, "1" email), swaps the visible inputs and rebinds the change listener to
 * that tab's fields. Tapping send asks the base class for a code for the current account. Once the
 * base class holds a token from that request, the button calls resetPassword, which sends area
 * code, account, type, new password, token and typed code, and closes the screen on success.
 * getAccount reads phoneEdit or emailEdit by loginType, so both requests follow the selected tab.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseVerCodeActivity;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.tabs.TabLayout;

import schedulers.RxSchedulers;

public class LoginPwdForgetActivity extends BaseVerCodeActivity implements View.OnClickListener {

    private ClearEditText emailEdit;
    private TextView sendCodeText;
    private CheckBox pwSwitcher;
    private AppCompatEditText passwordEdit;
    private View passwordLine;
    private Button registButton;
    private TabLayout tabLayout;
    private AppCompatEditText areaCodeEdit;
    private AppCompatEditText phoneEdit;
    private EditText smsCodeEdit;

    /**
     * Dialing prefix sent with both requests; initData replaces this default with the located
     * country's code, and onActivityResult replaces it with the picked one.
     */
    private String areaCode = "86";
    /**
     * Mirrors the selected tab position as a string, "0" for phone and "1" for email; getAccount
     * and both requests depend on it.
     */
    private String loginType = "0";
    private int selectedTab = 0;
    private LinearLayoutCompat phoneLayout;
    private TitleLayout titleLayout;

    @Override
    protected boolean isUsingASmsCode() { return false; }

    @Override
    protected TextView createSendCodeView() {
        // Hands the base class the send-code label; the label is only assigned in initData, so
        // this returns null if asked earlier.
        return sendCodeText;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the country picker's result code is handled; the field shows country, '+' and code,
        // so "Spain" and "34" give "Spain+34", while areaCode keeps just "34" for requests.
        if(resultCode == ResultCodes.SELECT_COUNTRY) {
            String country = data.getStringExtra("KEY_COUNTRY");
            areaCode = data.getStringExtra("KEY_AREA_CODE");
            areaCodeEdit.setText(country + '+' + areaCode);
        }
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public void onClick(View v) {
        if ( v.getId() == R.id.tv_sms_send ) {

            new StringBuilder().append("onClick: ").append(getAccount());  // send sms

            // The account goes in both the first and third argument, with loginType choosing phone
            // or email and the reset-login-password purpose constant.
            requestVerCode(getAccount(), getAreaCode(), getAccount(), loginType, AppConstants.VER_CODE_RESET_LOGIN_PWD);
        } else if ( v.getId() == R.id.et_area_code ) {
            navigateForResult(SelectCountryListActivity.class, ResultCodes.SELECT_COUNTRY);
        } else if ( v.getId() == R.id.regist_button ) {

            // A token exists only after a code request through the base class; without one the
            // reset call is skipped and a warning is shown instead.
            if( getSmsToken3().isEmpty() ) {
                SnackBarUtils.Short(registButton, getString(R.string.plz_get_code)).warning().show();
            } else {
                resetPassword();
            }
        }
    }

    private void resetPassword() {

        // Disabled before the request so repeated taps can't send a second reset while one is
        // pending; both callbacks turn it back on.
        disableRegistButton();

        String password = getPassword();
        rxManager.add(AppModel.getDefault()
                .resetLoginPwd(getAreaCode(), getAccount(), getAccount(), loginType, password, getSmsToken3(), getSmsCode())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, false) {

                    @Override
                    protected void onFailure(String errorCode, String message) {

                        SnackBarUtils.Short(registButton, message).warning().show();
                        onLoadFinished();
                        enableRegistButton();
                    }

                    @Override
                    protected void onSuccess(LoginToken result) {

                        enableRegistButton();
                        // Shows the server's response message, then closes this screen.
                        showLongToast(result.getRspmsg());
                        finish();
                    }
                }));
    }

    private void enableRegistButton() {
        registButton.setEnabled(true);
    }
    private void disableRegistButton() {registButton.setEnabled(false);}

    private void onPwSwitchChanged(CompoundButton view, boolean isChecked) {
        setPasswordVisible(isChecked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pw;
    }

    @Override
    public void initView() { }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        titleLayout = findViewById(androidx.media.R.id.title);
        emailEdit = findViewById(R.id.et_email);
        sendCodeText = findViewById(R.id.tv_sms_send);
        pwSwitcher = findViewById(R.id.regist_pw_switcher);
        passwordEdit = findViewById(R.id.regist_edit_password);
        passwordLine = findViewById(R.id.login_layout_line_password);
        registButton = findViewById(R.id.regist_button);
        tabLayout = findViewById(R.id.tab);
        phoneLayout = findViewById(R.id.ll_phone);
        areaCodeEdit = findViewById(R.id.et_area_code);
        phoneEdit = findViewById(R.id.et_mobile_phone);
        smsCodeEdit = findViewById(R.id.sms_code);
        areaCode = getString(R.string.area_code_lang);

        // The listener gets the button and the active tab's fields; it starts bound to the phone
        // fields because the screen opens on the phone tab.
        final EditTextChangeListener listener = new EditTextChangeListener(registButton);
        listener.setEditText(phoneEdit, areaCodeEdit, smsCodeEdit, passwordEdit);

        // Preselects the area code from the device's located country; areaCode gets the bare code
        // while the field shows the display form.
        CountryList.GSysCountryBean c = LocationUtil.getCountry(this);
        areaCode = c.getArea_code();
        areaCodeEdit.setText(c.getDisplayCode());

        pwSwitcher.setOnCheckedChangeListener((buttonView, isChecked) -> onPwSwitchChanged(buttonView, isChecked));
        sendCodeText.setOnClickListener(this);
        areaCodeEdit.setOnClickListener(this);
        registButton.setOnClickListener(this);

        TabLayout.Tab phoneTab = tabLayout.newTab();
        TabLayout.Tab emailTab = tabLayout.newTab();
        phoneTab.setText(getString(R.string.mobile_phone_tab));
        emailTab.setText(getString(R.string.email));

        // Tabs are added before the selection listener is registered, so no callback fires for the
        // first tab and the phone state set here stays until the user switches.
        tabLayout.addTab(phoneTab);
        tabLayout.addTab(emailTab);

        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator);
        tabLayout.setTabIndicatorFullWidth(false);

        areaCodeEdit.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in));
        // Starts disabled; only the change listener or a tab switch can enable it.
        registButton.setEnabled(false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                registButton.setEnabled(false);
                // Tab position becomes the type string, so the tab order must stay phone first,
                // email second.
                loginType = "" + tab.getPosition();

                if( tab.getPosition() == 0 ) {  // Phone

                    listener.setEditText(phoneEdit, areaCodeEdit, smsCodeEdit, passwordEdit);
                    // On a switch only the account fields are checked, so a filled phone and area
                    // code enable the button even with empty code and password.
                    registButton.setEnabled( !phoneEdit.getText().toString().isEmpty() && !areaCodeEdit.getText().toString().isEmpty() );
                    phoneLayout.setVisibility( View.VISIBLE );
                    emailEdit.setVisibility( View.GONE );
                    phoneLayout.startAnimation(AnimationUtils.loadAnimation(baseContext, R.anim.slide_in_from_left) );
                } else {    // Email

                    // Email mode binds three fields; the area code no longer counts.
                    listener.setEditText(emailEdit, smsCodeEdit, passwordEdit);
                    registButton.setEnabled( !emailEdit.getText().toString().isEmpty() );
                    phoneLayout.setVisibility( View.GONE );
                    emailEdit.setVisibility( View.VISIBLE );
                    emailEdit.startAnimation(AnimationUtils.loadAnimation(baseContext, R.anim.slide_in) );
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public String getAreaCode() {
        return areaCode;
    }
    public String getPassword() {
        return passwordEdit.getText().toString();
    }
    public String getSmsCode() {
        return smsCodeEdit.getText().toString();
    }
    public String getAccount() {
        // Any type other than "0" reads the email field.
        if( loginType.equals("0") ) {
            return phoneEdit.getText().toString();
        } else {
            return emailEdit.getText().toString();
        }
    }

    public void setPasswordVisible(boolean visible) {
        if( visible ) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        pwSwitcher.setSelected(visible);
        // Puts the cursor at the end after swapping the transformation method, so with 8
        // characters typed it lands at position 8.
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }
}
