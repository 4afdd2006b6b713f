/*
 * Final step of a collateral loan. Loan parameters and a deposit address arrive as intent extras,
 * and the address is shown as a QR code. The Next button follows the agreement checkbox's checked
 * state, and tapping it submits goMortgageLoan with the stored fields and the fixed type "04". On
 * success, SuccessActivity opens with status "3" and the amount formatted in USD, and this screen
 * finishes.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.MortgageCurrency;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import qrcode.QrCodeCreator;

public class MortgageBlockAddressActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private CheckBox agreeCheckBox;
    private Button nextButton;
    private ImageView addressImage;

    private String amount;
    private String typeId, rateId, recType, recAccount, morAmount;

    private MortgageCurrency.Data.CoinVoList coinItem;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_block_address;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        addressImage = findViewById(R.id.iv_address);
        agreeCheckBox = findViewById(androidx.appcompat.R.id.checkbox);
        nextButton = findViewById(R.id.btn_next);
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeChanged);


        // Extras are read without a null check. pswType and password stay local and reach
        // submitMortgage only through the click lambda below.
        Bundle extras = getIntent().getExtras();
        typeId = extras.getString("typeId");
        rateId = extras.getString("rateId");
        amount = extras.getString("amount");
        String pswType = extras.getString("pswType");
        String password = extras.getString("password");
        coinItem = (MortgageCurrency.Data.CoinVoList) extras.getSerializable("coin");
        String cardNo = extras.getString("cardNo");
        recAccount = extras.getString("recAccount");
        recType = extras.getString("recType");
        morAmount = extras.getString("morAmount");
        String address = extras.getString("address");

        // The QR code encodes the address string as passed in.
        addressImage.setImageBitmap(QrCodeCreator.getInstance().createQrCode(address));
        nextButton.setOnClickListener((View view) -> onNextClick(pswType, password, view));

    }

    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the box disables Next again, so submission needs the box to be checked at the
        // moment of the tap.
        nextButton.setEnabled(isChecked);
    }

    private void onNextClick(String pswType, String password, View view) {
        submitMortgage(pswType, password);
    }


    private void submitMortgage(String pswType, String password) {
        // The coin's code and name both come from the "coin" extra, so coinItem must be set before
        // the tap.
        eventBus.add(AppModel.getDefault()
                .goMortgageLoan(amount, pswType, password, rateId, typeId, recType,
                        recAccount, "04", morAmount, coinItem.getCode(), coinItem.getName())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, true) {
                    @Override
                    protected void onFailure(String errorMsg, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(BaseToken data) {
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "3");
                        bundle.putString("msg", StringUtil.formatAmount("USD", amount));
                        navigateTo(SuccessActivity.class, bundle);
                        // Finishing removes this screen, so going back from the success page does
                        // not return to a form that was already submitted.
                        finish();
                    }
                }));
    }
}
