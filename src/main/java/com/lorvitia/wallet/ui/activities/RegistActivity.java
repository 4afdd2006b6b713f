/*
 * Runs a one-screen phone sign-up: it collects the phone number, area code, SMS code and password,
 * then sends them in one AppModel.quickSignUp2 call. The area code is first taken from
 * LocationUtil's country in initData, and the country picker's result in onActivityResult can
 * replace it. While the request runs the register button is disabled with busy text. On failure it
 * goes back to idle so the user can retry, and on success the screen finishes. initData binds
 * every view, so it must run before any handler or getter that touches a view.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

@Deprecated
public class RegistActivity extends BaseActivity {

    /**
     * Stays "86" only until initData overwrites it with the located country's code;
     * onActivityResult may replace it again, and it is sent as the second argument of
     * quickSignUp2.
     */
    private String areaCode = "86";
    private Button registButton;
    private TitleLayout titleLayout;
    private TextView areaCodeText;
    private ClearEditText telEdit;
    private TextView smsSendText;
    private EditText smsCodeEdit;
    private CheckBox passwordSwitcher;
    private ClearEditText passwordEdit;
    private View passwordLine;
    private TextView agreementText;
    private TextView privacyText;

    /**
     * Restores the clickable state after a failed request; it is the counterpart of
     * setRegistButtonBusy.
     */
    private void setRegistButtonIdle() {
        registButton.setEnabled(true);
        registButton.setText(getString(R.string.regist));
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Disabling the button here keeps a second tap from sending a duplicate sign-up while one is
     * in flight.
     */
    private void setRegistButtonBusy() {
        registButton.setEnabled(false);
        registButton.setText(getString(R.string.registing));
    }

    /**
     * Opens the country picker with SELECT_COUNTRY; the chosen country comes back through
     * onActivityResult.
     */
    private void onAreaCodeClicked(View view) {
        navigateForResult(SelectCountryListActivity.class, ResultCodes.SELECT_COUNTRY);
    }

    private void onRegistClicked(View view) {
        submitRegist();
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * This flow never collects an invite code or email, so both are sent as empty strings.
     */
    public String getInviteCode() {
        return "";
    }

    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public String getSmsCode() {
        return smsCodeEdit.getText().toString();
    }

    public String getEmail() {
        return "";
    }

    public String getTel() {
        return telEdit.getText().toString();
    }

    /**
     * The request is added to rxHelper after the button is marked busy. Arguments go in this
     * order: tel, area code, tel again, invite code, password, email, SMS code.
     */
    void submitRegist() {
        setRegistButtonBusy();

        rxHelper.add(AppModel.getDefault().quickSignUp2(getTel(),
                getAreaCode(),
                getTel(), getInviteCode(), getPassword(), getEmail(), getSmsCode())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String message) {
                        SnackBarUtils.Short(registButton, message).warning().show();
                        // onLoadFinished and the idle button state together let the user edit the
                        // fields and submit again.
                        onLoadFinished();
                        setRegistButtonIdle();
                    }

                    @Override
                    protected void onSuccess(LoginToken loginToken) {
                        // The returned token is not read here; success only resets the button and
                        // closes the screen.
                        setRegistButtonIdle();
                        finish();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This matches on the result code, not the request code, so the picker must return
        // SELECT_COUNTRY as its result. For example, country "X" with area code "44" is shown as
        // "X+44".
        if (resultCode == ResultCodes.SELECT_COUNTRY) {
            String country = data.getStringExtra("KEY_COUNTRY");
            areaCode = data.getStringExtra("KEY_AREA_CODE");
            areaCodeText.setText(country + "+" + areaCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        areaCodeText = findViewById(R.id.tv_area_code);
        telEdit = findViewById(R.id.regist_edit_tel);
        smsSendText = findViewById(R.id.tv_sms_send);
        smsCodeEdit = findViewById(R.id.regist_sms_code);
        passwordSwitcher = findViewById(R.id.regist_pw_switcher);
        passwordEdit = findViewById(R.id.regist_edit_password);
        passwordLine = findViewById(R.id.login_layout_line_password);
        registButton = findViewById(R.id.regist_button);
        agreementText = findViewById(R.id.btn_zcxy);
        privacyText = findViewById(R.id.btn_ystk);

        // The first display uses getDisplayCode, which may be formatted differently from the
        // country+code text that onActivityResult writes.
        CountryList.GSysCountryBean current = LocationUtil.getCountry(this);
        areaCode = current.getArea_code();
        areaCodeText.setText(current.getDisplayCode());

        // The register button is handed to EditTextChangeListener together with the three inputs
        // it watches.
        EditTextChangeListener listener = new EditTextChangeListener(registButton);
        listener.setEditText(
                telEdit,
                smsCodeEdit,
                passwordEdit
        );

        // Checked shows the password as plain text and unchecked masks it. Changing the
        // transformation redraws the text, so the cursor is moved back to the end afterwards.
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
        // Click handlers are attached only after every view has been bound above.
        this.areaCodeText.setOnClickListener(this::onAreaCodeClicked);
        this.registButton.setOnClickListener(this::onRegistClicked);
    }
}
