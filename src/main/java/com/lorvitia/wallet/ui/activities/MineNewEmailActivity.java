/*
 * Lets the user set a new email address, confirmed by a code sent to that address, by reusing the
 * phone-change layout: the area code row is hidden and the phone field becomes the email field.
 * The send view calls requestVerCode from BaseVerCodeActivity. OK calls submitNewEmail only when
 * getSmsToken3() is non-empty. submitNewEmail sends the address, the typed code, that token, and
 * the smsCode and smsToken extras from the intent to setUserEmail. On success the saved UserStatus
 * gets the new email and the activity stack returns to MineSettingActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

public class MineNewEmailActivity extends BaseVerCodeActivity {

    private Button okButton;
    /**
     * Overwritten twice in initData, first from a string resource and then from the located
     * country. The located country's code is therefore what requestVerCode receives, unless a
     * country result arrives later.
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

    /**
     * Hands BaseVerCodeActivity the send-code view kept in smsSendView.
     */
    @Override
    protected TextView createSendCodeView() {
        return smsSendView;
    }


    @Override
    public int getLayoutId() {
        // Uses the phone layout; initData retitles it and turns its number field into an email
        // field.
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
        areaCode = getString(R.string.area_code_lang);
        okButton.setEnabled(false);


        CountryList.GSysCountryBean country = LocationUtil.getCountry(this);
        areaCode = country.getArea_code();
        areaCodeView.setText(country.getDisplayCode());


        // okButton starts disabled, and EditTextChangeListener watches both the address field and
        // the code field on its behalf.
        new EditTextChangeListener(okButton)
                .setEditText(telInput, smsCodeInput);


        // the phone layout is reused for entering the new email address
        titleLayout.setTitle(getString(R.string.set_email));
        // The area code row is hidden because an email needs no dialling code, although
        // getAreaCode is still passed to requestVerCode.
        areaCodeView.setVisibility(View.GONE);
        telInput.setHint(getString(R.string.plz_enter_new_email));
        telInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);


        // All three views share onClick, which switches on the view id.
        areaCodeView.setOnClickListener(this::onClick);
        smsSendView.setOnClickListener(this::onClick);
        okButton.setOnClickListener(this::onClick);


    }


    public String getAreaCode() {
        return areaCode;
    }

    public String getSmsCodeText() {
        return smsCodeInput.getText().toString();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked. The chosen country name and area code come back as
        // KEY_COUNTRY and KEY_AREA_CODE and are shown as the name, a plus sign and the code; for
        // example, code 44 gives the name followed by +44.
        if (resultCode == ResultCodes.SELECT_COUNTRY.intValue())
        {
            String country = data.getStringExtra("KEY_COUNTRY");
            areaCode = data.getStringExtra("KEY_AREA_CODE");
            areaCodeView.setText(country + "+" + areaCode);
        }

    }

   private void submitNewEmail()
    {

        // Arguments to setUserEmail in order: the address, the typed code, the base class token,
        // then the smsCode and smsToken extras that MineInputPwdActivity forwarded.
        RxHelper.add(AppModel.getDefault().setUserEmail(getEmailText(),  getSmsCodeText(),getSmsToken3(),
                getSmsCode(), getSmsToken5())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(baseContext, true) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(okButton, msg).warning().show();
                    }

                    @Override
                    protected void onSuccess(LoginToken loginToken) {
                        showShortToast(loginToken.getRspmsg());
                        // The saved user status is changed and saved again, so later reads of it
                        // carry the new address.
                        UserStatus userStatus = BaseApplication.getUserStatus2();
                        userStatus.getData().setEmail(getEmailText());
                        BaseApplication.saveUserStatus(userStatus);
                        // Goes back to MineSettingActivity through the activity stack, which ends
                        // this flow.
                        ActivityStack.getInstance().returnTo(MineSettingActivity.class);
                    }


                }));
    }



    private String getEmailText()
    {
        return telInput.getText().toString();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sms_send:
                // Email mode: the phone argument is empty, the typed text goes in the email
                // position with "1" and VER_CODE_TYPE_EMAIL, and the area code is still sent.
                requestVerCode("", getAreaCode(), getEmailText(), "1",
                        AppConstants.VER_CODE_TYPE_EMAIL);

                break;
            case R.id.btn_ok:

                // With an empty getSmsToken3() the user is prompted to get a code and nothing is
                // submitted.
                if (getSmsToken3().isEmpty())
                {
                    SnackBarUtils.Short(okButton, getString(R.string.plz_get_code)).warning().show();
                }
                else
                {
                    submitNewEmail();
                }
                break;
            case R.id.tv_area_code:
                navigateForResult(SelectCountryListActivity.class, ResultCodes.SELECT_COUNTRY);
                break;
        }
    }

    /**
     * Returns the smsCode extra forwarded from MineInputPwdActivity, or an empty string when there
     * are no extras; it becomes setUserEmail's fourth argument.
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
     * Returns the smsToken extra, or an empty string when there are no extras; it is the last
     * argument to setUserEmail.
     */
    private String getSmsToken5()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            return bundle.getString("smsToken");
        }
        return "";

    }
}
