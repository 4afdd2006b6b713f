/*
 * Shows a confirmation summary of a remittance and submits it after the user verifies with a
 * fingerprint or a payment password. initData reads the remittance details from the intent extras
 * into fields and fills the summary, showing either the card-number row or the phone and bank rows
 * depending on rec_type. The confirm button leads to verifyAndConfirm, which offers a fingerprint
 * dialog when biometrics are enabled and otherwise a password dialog. The password dialog is also
 * used when the user chooses it from the fingerprint dialog. Whichever check succeeds passes its
 * secret to goToSuccess, which sends the remit request and opens the success screen.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class RemitInfoActivity extends BaseActivity{
    private TitleLayout titleLayout;
    private TextView amountView;
    private TextView accountNumberView;
    private TextView firstNameView;
    private TextView lastNameView;
    private TextView receivingCnyView;
    private TextView payMethodView;
    private Button confirmButton;
    private String cardId;
    String balance;
    private String feeRate = "0.6";
    private String fee = "0";
    String currency;
    private String feeBase = "0";
    private String firstName;
    private String lastName;
    private String cardNo;
    private String digit;
    private String decimalPlaces = "2";
    private LinearLayout bankLayout;
    private TextView bankView;
    private LinearLayout phoneLayout;
    private TextView phoneView;
    private LinearLayout nameLayout;
    private TextView nameView;
    private LinearLayout cardNumLayout;
    /**
     * The "CNY" default is overwritten in initData by the rec_currency extra, which gives null if
     * that extra is absent.
     */
    String receiveCurrencyDefault = "CNY";
    private String remitType;
    private String recType;
    private String bankIns;
    private String payType;
    private String amount;
    private String payAmt;
    private String name;
    String phone ;
    String areaCode ;
    String bankName ;
    private String maskedCardNo;
    private String receiveAmount;
    private String originalMsgId;
    private DialogFingerprintFragment fingerprintDialog;

    /**
     * Records which check passed: "1" for fingerprint, "0" for password.
     */
    String verifyType;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remit_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        amountView = findViewById(R.id.tv_amount);
        accountNumberView = findViewById(R.id.tv_account_number);
        firstNameView = findViewById(R.id.tv_first_name);
        lastNameView = findViewById(R.id.tv_last_name);
        receivingCnyView = findViewById(R.id.tv_receiving_amount_in_cny);
        confirmButton = findViewById(R.id.btn_ok);
        payMethodView = findViewById(R.id.tv_pay_method);
        bankLayout = findViewById(R.id.ll_beneficiary_bank);
        bankView = findViewById(R.id.tv_beneficiary_bank);
        phoneLayout = findViewById(R.id.ll_phone);
        phoneView = findViewById(R.id.tv_mobile_phone);
        nameLayout = findViewById(R.id.ll_name);
        nameView = findViewById(R.id.tv_name);
        cardNumLayout = findViewById(R.id.ll_card_num);

        Bundle bundle = getIntent().getExtras();
        // A rec_type of "1" shows the card-number row and hides phone and bank; any other value
        // does the reverse. A missing rec_type would throw here, because equals is called on it.
        if (bundle.getString("rec_type").equals("1")){
            phoneLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.GONE);
            cardNumLayout.setVisibility(View.VISIBLE);
        }else {
            phoneLayout.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.VISIBLE);
            cardNumLayout.setVisibility(View.GONE);
        }

        balance = bundle.getString("balance");
        cardId = bundle.getString("card_id");
        bankIns = bundle.getString("bank_ins");
        currency = bundle.getString("currency");
        // Message id returned by the pre-check on the amount screen; it is sent back with the
        // final remit request.
        originalMsgId = bundle.getString("original_msg_id");
        digit = bundle.getString("digit");
        receiveCurrencyDefault = bundle.getString("rec_currency");
        recType = bundle.getString("rec_type");
        payType = bundle.getString("pay_type");
        areaCode = bundle.getString("area_code");
        name = bundle.getString("name");
        // amount is the total including fees and pay_amt the amount without them; the summary
        // shows amount, while the request sends payAmt.
        amount = bundle.getString("amount");
        payAmt = bundle.getString("pay_amt");
        receiveAmount = bundle.getString("amount_receive");
        phone = bundle.getString("phone");
        remitType = bundle.getString("remit_type");
        cardNo = bundle.getString("card_no");
        maskedCardNo = bundle.getString("card_mask_no");
        firstName = bundle.getString("first_name");
        lastName = bundle.getString("last_name");
        bankName = bundle.getString("bank");

        nameView.setText(name);
        accountNumberView.setText(cardNo);
        amountView.setText(StringUtil.formatAmount(currency,amount));
        lastNameView.setText(lastName);
        firstNameView.setText(firstName);
        payMethodView.setText(maskedCardNo);
        receivingCnyView.setText(receiveAmount);
        // Area code and phone are joined with no separator.
        phoneView.setText(areaCode + phone);
        bankView.setText(bankName);

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        verifyAndConfirm();
    }

    /**
     * Sends the final remit with payAmt, the verified secret as pinOrToken and originalMsgId; on
     * success it opens SuccessActivity with the formatted total amount.
     */
    private void goToSuccess(String pinOrToken) {
        rxManager.add(AppModel.getDefault().remit(remitType, cardId, payType, payAmt, currency, receiveCurrencyDefault, recType,
                bankIns, areaCode, phone, name, cardNo, pinOrToken, originalMsgId)
                .compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<TextRsp>(context, true) {
            @Override
            protected void onFailure(String code, String msg) {
                // A failure only shows the message, so the user stays here and can confirm again.
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(TextRsp data) {
                Bundle bundle = new Bundle();
                bundle.putString( "status", "1");
                bundle.putString( "content", StringUtil.formatAmount(currency, amount));
                bundle.putString("massage", getString(R.string.success));
                navigateTo(SuccessActivity.class, bundle);
            }
        }));
    }

    DialogPwdFragment pwdDialog;
    /**
     * A new password dialog is created on every call.
     */
    private void showPwdDialog() {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener(this::onPwdConfirmed);
        pwdDialog.show(getSupportFragmentManager(), DialogPwdFragment.class.getSimpleName());
    }

    /**
     * Only the entered password is used; the view and type arguments are ignored.
     */
    private void onPwdConfirmed(View view, String pwd, String type) {
        verifyType = "0";
        goToSuccess(pwd);
    }

    /**
     * The fingerprint dialog is built once and reused on later taps, so its callbacks are set only
     * when it is created.
     */
    private void verifyAndConfirm() {
        if (BaseApplication.isBioEnabled()) {
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String spKey) {
                        verifyType = "1";
                        goToSuccess(spKey);
                    }
                });
                // The dialog's OK button is the fallback: it closes the fingerprint dialog and
                // opens the password dialog.
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View view, String o, String type) {
                        fingerprintDialog.dismiss();
                        // turn to pwd dialog
                        showPwdDialog();
                    }
                });
            }
            // Shown on each confirm tap while biometrics are enabled.
            fingerprintDialog.show(getSupportFragmentManager(), DialogFingerprintFragment.class.getSimpleName());
        } else {
            // turn to pwd dialog
            showPwdDialog();
        }
    }

}
