/*
 * Sends the user on to the code verification page when OK is pressed. The phone area, email, phone
 * and default send type come from the user status held by BaseApplication, not from the edit
 * fields on this screen. The other bundle values are fixed, so this screen supplies no image code
 * or SMS token of its own.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;

public class BindBankAccountActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private EditText bankNameEdit;
    private EditText bankAccountEdit;
    private TextView descriptionView;
    private Button okButton;


    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title_layout);
        bankNameEdit = findViewById(R.id.et_bank_name);
        bankAccountEdit = findViewById(R.id.et_bank_account);
        descriptionView = findViewById(R.id.tv_description);
        okButton = findViewById(R.id.btn_ok);
        // OK is the only control given a listener here; the edit fields and the description view
        // are only looked up.
        okButton.setOnClickListener((v) -> onOkClick(v));
    }

    private void onOkClick(View view) {
        goToSmsCodePage();
    }

    private void goToSmsCodePage() {
        Bundle bundle = new Bundle();
        // The contact details come from the application-wide user status, not from what the user
        // typed into the bank name or account fields.
        UserStatus userStatus2 = BaseApplication.getUserStatus2();
        bundle.putString("CountryID", userStatus2.getData().getPhoneArea());
        bundle.putString("EMAIL", userStatus2.getData().getEmail());
        bundle.putString("TEL", userStatus2.getData().getPhone());
        // SEND_TYPE carries the app-wide default from SystemUtils, the same setting that
        // CardActivateActivity reads and switches.
        bundle.putString("SEND_TYPE", SystemUtils.getDefaultSendType());
        bundle.putString("smsToken", "");
        bundle.putInt("TYPE", 7);
        bundle.putString("SMS_TYPE", AppConstants.SMS_TYPE_VERIFY);
        bundle.putString("IMG_CODE", "");
        bundle.putString("IMG_CODE_TOKEN", "");
        // The bundle keys are plain string literals, so the receiving page has to read exactly
        // these spellings for the values to arrive.
        navigateTo(MineImgSmsCodeActivity.class, bundle);
    }
}
