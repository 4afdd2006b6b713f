/*
 * Sends the user from the bank card edit screen to SMS verification: the OK button fills a bundle
 * with the stored phone area, email and phone, the default send type, TYPE 7 and the bank-card SMS
 * type, and opens MineImgSmsCodeActivity with it.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.SystemUtils;

public class EditBankCardActivity extends BaseActivity {
    private Button okButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_bank_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this::onOkClick);
    }

    @Override
    protected void onRefreshData() {

    }

    private void onOkClick(View v) {
        goToSmsCode();
    }

    private void goToSmsCode() {
        Bundle bundle = new Bundle();

        // The stored user status and its data are dereferenced without a null check, so they must
        // be loaded before this button is pressed.
        UserStatus userStatus = BaseApplication.getUserStatus2();

        bundle.putString("CountryID", userStatus.getData().getPhoneArea());
        bundle.putString("EMAIL", userStatus.getData().getEmail());
        bundle.putString("TEL", userStatus.getData().getPhone());

        bundle.putString("SEND_TYPE", SystemUtils.getDefaultSendType());
        // The SMS token and both image-code fields are sent as empty strings.
        bundle.putString("smsToken", "");

        bundle.putInt("TYPE", 7);
        bundle.putString("SMS_TYPE", AppConstants.SMS_TYPE_BANK_CARD);
        bundle.putString("IMG_CODE", "");
        bundle.putString("IMG_CODE_TOKEN", "");

        navigateTo(MineImgSmsCodeActivity.class, bundle);
    }
}
