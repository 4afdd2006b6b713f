/*
 * Form for binding an external bank account by holder name, account number, bank name, country,
 * SWIFT code and bank address. Tapping the country field opens SelectCountryListActivity for a
 * result; the returned area id is kept in areaId and the country name is shown in the field.
 * Tapping OK sends all values through AppModel.addECard on the schedulers from RxSchedulers. A
 * failure shows the server message as a toast, and a success opens FinishActivity with a
 * bind-success message, title and icon.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class AddExternalAccountActivity extends BaseActivity {

    private String areaId;

    @Override
    protected void onRefreshData() {
    }

    private TitleLayout titleLayout;

    private EditText accountHolderNameEdit;
    private EditText accountNumberEdit;
    private EditText bankNameEdit;
    private EditText bankCountryEdit;
    private EditText swiftCodeEdit;
    private EditText bankAddressEdit;

    private RelativeLayout nextLayout;
    private Button okButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ResultCodes.RESULT_SELECTED) {
            // areaId stays null until a country is picked, and getAreaId passes that null through
            // to addECard unchanged.
            areaId = data.getStringExtra("KEY_AREA_ID");
            bankCountryEdit.setText(data.getStringExtra("KEY_COUNTRY_Name"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_external_account;
    }

    @Override
    public void initView() {
    }

    /**
     * Single click handler for both views wired in initData, dispatched by view id; any other id
     * does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                submitExternalCard();
                break;
            // The country EditText acts as a button: tapping it starts the country picker and its
            // text is filled from the result.
            case R.id.et_bank_country:
                navigateForResult(SelectCountryListActivity.class, ResultCodes.REQUEST_SELECT_COUNTRY);
                break;
        }
    }

    private String getAreaId() {
        return areaId;
    }

    private String getAccountNumber() {
        return accountNumberEdit.getText().toString();
    }

    private String getHolderName() {
        return accountHolderNameEdit.getText().toString();
    }

    private String getBankName() {
        return bankNameEdit.getText().toString();
    }

    private String getSwiftCode() {
        return swiftCodeEdit.getText().toString();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        accountHolderNameEdit = findViewById(R.id.et_bank_account_holder_name);
        accountNumberEdit = findViewById(R.id.et_bank_account);
        bankNameEdit = findViewById(R.id.et_bank);
        bankCountryEdit = findViewById(R.id.et_bank_country);
        swiftCodeEdit = findViewById(R.id.et_bank_swift_code);
        bankAddressEdit = findViewById(R.id.et_bank_address);
        nextLayout = findViewById(R.id.rl_next);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this::onViewClicked);
        bankCountryEdit.setOnClickListener(this::onViewClicked);
    }

    private void submitExternalCard() {

        // Arguments are positional and must follow addECard's order: holder, account number, bank
        // name, area id, SWIFT code, address. Fields are read at submit time with no empty check
        // here, and the subscription is registered with RxHelper.
        RxHelper.add(AppModel.getDefault()
                               .addECard(getHolderName(), getAccountNumber(), getBankName(), getAreaId(), getSwiftCode(), bankAddressEdit.getText().toString())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<BaseToken>(context, true) {

                            @Override
                            protected void onFailure(String code, String msg) {
                                showShortToast(msg);

                            }

                            @Override
                            protected void onSuccess(BaseToken baseToken) {
                                Bundle bundle = new Bundle();
                                // FinishActivity reads its message, title and icon from these
                                // keys, so the key strings must match what it expects.
                                bundle.putString("massage", getString(R.string.bind_success));
                                bundle.putString("titleText", getString(R.string.bind_account));
                                bundle.putInt("drawableId", R.mipmap.ic_success);
                                navigateTo(FinishActivity.class, bundle);

                            }
                        }));
    }

}
