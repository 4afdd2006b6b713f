/*
 * Lets the user set a new phone number and area code, confirmed by a code sent to that number. The
 * area code starts from LocationUtil's country and can be replaced with a country picked in
 * SelectCountryListActivity, whose result onActivityResult applies. The send view requests a code
 * through BaseVerCodeActivity's requestVerCode. OK calls submitNewPhone, which sends the number,
 * the area code, the KEY_PWD password, the base class token, the typed code and the forwarded
 * smsToken and smsCode extras to updatePhone. On success the saved UserStatus gets the new phone
 * and area code and the stack returns to MineSettingActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import common.ActivityStack;
import constants.AppConstants;
import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseVerCodeActivity;
import com.lorvitia.wallet.entity.CountryList;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.LocationUtil;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.ClearEditText;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

/**
 * Implements View.OnClickListener so that the area code view, the send view and okButton can share
 * one onClick.
 */
public class MineNewPhoneActivity extends BaseVerCodeActivity implements View.OnClickListener {


    private Button okButton;
    /**
     * Replaced in initData by the located country's code and later by any country picked in
     * SelectCountryListActivity; it is sent both when requesting a code and when submitting.
     */
    private String areaCode = "86";
    private EditText smsCodeInput;
    private TextView smsSendView;
    private TextView areaCodeView;
    private ClearEditText telInput;
    private TitleLayout titleLayout;

    @Override
    protected void onRefreshData() {

    }



    @Override
    protected boolean isUsingASmsCode() {
        return false;
    }

    @Override
    protected TextView createSendCodeView() {
        return smsSendView;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_new_phone;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        titleLayout = findViewById(R.id.title);
        areaCodeView = findViewById(R.id.tv_area_code);
        telInput = findViewById(R.id.regist_edit_tel);
        smsSendView = findViewById(R.id.tv_sms_send);
        smsCodeInput = findViewById(R.id.regist_sms_code);
        okButton = findViewById(R.id.btn_ok);
        // okButton starts disabled; EditTextChangeListener below watches both the number field and
        // the code field for it.
        okButton.setEnabled(false);
        CountryList.GSysCountryBean country = LocationUtil.getCountry(this);
        areaCode = country.getArea_code();
        areaCodeView.setText(country.getDisplayCode());
        new EditTextChangeListener(okButton)
                .setEditText(telInput, smsCodeInput);

        areaCodeView.setOnClickListener(this);
        smsSendView.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }


    public String getAreaCode() {
        return areaCode;
    }

    /**
     * KEY_PWD is the password that MineInputPwdActivity checked and added to the forwarded extras;
     * this returns an empty string when there are no extras.
     */
    public String getKeyPwd() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getString("KEY_PWD");
        else
            return "";
    }

    public String getSmsCodeText() {
        return smsCodeInput.getText().toString();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result carrying SELECT_COUNTRY updates the code. The label becomes the name, a plus
        // sign and the code; for example, code 44 gives the name followed by +44.
        if (resultCode == ResultCodes.SELECT_COUNTRY.intValue())
        {
            String country = data.getStringExtra("KEY_COUNTRY");
            areaCode = data.getStringExtra("KEY_AREA_CODE");
            areaCodeView.setText(country + "+" + areaCode);
        }

    }

   private void submitNewPhone()
    {

        // Arguments to updatePhone in order: the number, the area code, the fixed "0", the
        // password, the base class token, the typed code, then the smsToken and smsCode extras.
        // This puts the token before the code, unlike setUserEmail.
        RxHelper.add(AppModel.getDefault().updatePhone( getPhoneText(),getAreaCode(), "0",
                getKeyPwd(), getSmsToken3(), getSmsCodeText(), getSmsToken6(), getSmsCode())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, true) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(okButton, msg).warning().show();
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken loginToken) {
                        showShortToast(loginToken.getRspmsg());
                        UserStatus userStatus = BaseApplication.getUserStatus2();
                        // Both the number and the area code are written to the saved status, so
                        // later reads of it show the change.
                        userStatus.getData().setPhone(getPhoneText());
                        userStatus.getData().setPhoneArea(getAreaCode());
                        BaseApplication.saveUserStatus(userStatus);
                        ActivityStack.getInstance().returnTo(MineSettingActivity.class);
                    }


                }));
    }



    public String getPhoneText()
    {
        return telInput.getText().toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sms_send:
                // Phone mode: the number and area code are filled, the email is empty, and the
                // type is "0" with VER_CODE_TYPE_PHONE.
                requestVerCode(getPhoneText(), getAreaCode(), "", "0",
                        AppConstants.VER_CODE_TYPE_PHONE);

                break;
            case R.id.btn_ok:
                // Submits directly; there is no getSmsToken3() check before the submit as in
                // MineNewEmailActivity.
                submitNewPhone();
                break;
            case R.id.tv_area_code:
                navigateForResult(SelectCountryListActivity.class, ResultCodes.SELECT_COUNTRY);
                break;
        }
    }

    /**
     * Returns the smsCode extra forwarded from MineInputPwdActivity, or an empty string when there
     * are no extras; it is updatePhone's last argument.
     */
    private String getSmsCode()
    {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            return bundle.getString("smsCode");
        }


        return "";
    }

    /**
     * Returns the smsToken extra, or an empty string when there are no extras; it is passed to
     * updatePhone just before getSmsCode.
     */
    private String getSmsToken6()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            return bundle.getString("smsToken");
        }
        return "";

    }
}
