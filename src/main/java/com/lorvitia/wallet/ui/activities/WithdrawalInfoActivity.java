/*
 * Shows a pending wire withdrawal passed in through intent extras, asks the user to confirm it
 * with a fingerprint or a password, and then submits it. initData reads the extras into fields and
 * calls bindData, which hides the bank, SWIFT and address rows unless the receiver type is "07".
 * The confirm button leads to startVerification, whose dialog callbacks set verifyType and
 * password before they call submitWithdraw. That request reads every other argument from the same
 * fields. Success opens FinishActivity, and a failure shows the server message as a toast.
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
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class WithdrawalInfoActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView typeText;
    private TextView amountText;
    private TextView holderLabel;
    private TextView holderText;
    private TextView accountNumberLabel;
    private TextView accountNumberText;
    private LinearLayout bankLayout;
    private TextView bankLabel;
    private TextView bankText;
    private LinearLayout swiftCodeLayout;
    private TextView swiftCodeLabel;
    private TextView swiftCodeText;
    private LinearLayout addressLayout;
    private TextView addressLabel;
    private TextView addressText;
    private Button okButton;

    /**
     * Built on the first biometric confirmation and reused on later taps, so its callbacks are
     * attached only once.
     */
    private DialogFingerprintFragment fingerprintDialog;
    private DialogPwdFragment pwdDialog;

    private String totalAmount;
    private String originAmount;
    private String currency;
    private String remark;
    private String holderName;
    private String cardMaskNo;
    private String toCurr;
    private String rate;
    /**
     * Set to "1" on the fingerprint path and "0" on the password path, just before submitWithdraw
     * reads it.
     */
    private String verifyType;
    /**
     * Holds the secret from whichever dialog succeeded last; submitWithdraw passes it to
     * wireWithdraw.
     */
    private String password;
    private String recType;
    private String bankName;
    private String swiftCode;
    private String address;
    private String recordId;

    @Override
    protected void onRefreshData() {

    }

    private void onConfirmClick(View view) {
        startVerification();
    }

    /**
     * Every argument comes from the extras read in initData or from verifyType and password set by
     * a dialog callback, so this must run only after one of those callbacks.
     */
    private void submitWithdraw() {

        rxManager.add(AppModel.getDefault().wireWithdraw(originAmount, currency, recType , totalAmount, toCurr, recordId, verifyType, password, remark, rate)
                .compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<BaseToken>(context, true) {
            @Override
            protected void onFailure(String code, String msgd) {
                showShortToast(msgd);
            }

            @Override
            protected void onSuccess(BaseToken data) {
                Bundle bundle = new Bundle();
                // Joins the amount and the currency with no space, so "100" and "USD" give
                // "100USD", unlike the spaced text in bindData.
                bundle.putString("content",  totalAmount + toCurr);
                navigateTo(FinishActivity.class, bundle);
            }
        }));
    }


    private void showPwdDialog() {
        // A new dialog is made on every call, unlike the reused fingerprint dialog.
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View view, String pass, String remark) {
                verifyType = "0";
                password = pass;
                submitWithdraw();
            }
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");

    }

    private void bindData() {
        amountText.setText(totalAmount + " " + toCurr);

        // Only receiver type "07" fills bank name, SWIFT code and address, and any other type
        // hides those three rows. The extras must carry recType, since it is compared directly.
        if (recType.equals("07")) {
            holderText.setText(holderName);
            accountNumberText.setText(cardMaskNo);
            bankText.setText(bankName);
            swiftCodeText.setText(swiftCode);
            addressText.setText(address);
        } else {
            holderText.setText(holderName);
            accountNumberText.setText(cardMaskNo);
            bankLayout.setVisibility(View.GONE);
            swiftCodeLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Attached only to the five value TextViews in initData, so the cast to TextView holds for
     * those calls.
     */
    public void copyToClipboard(View view){

        SystemUtils.copyToClipboard(this, (TextView) view);
    }


    /**
     * With biometrics enabled, shows the fingerprint dialog, whose OK button falls back to the
     * password dialog; otherwise goes straight to the password dialog.
     */
    public void startVerification(){
        if(BaseApplication.isBioEnabled()){
            if(fingerprintDialog == null){
                fingerprintDialog=new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String pwd) {
                        verifyType = "1";
                        password = pwd;
                        submitWithdraw();

                    }
                });
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View view, String pwd, String remark) {
                        // Dismissed before the password dialog opens, so only one verification
                        // dialog is on screen.
                        fingerprintDialog.dismiss();
                        showPwdDialog();
                    }
                });
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        }else {
            showPwdDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(androidx.media.R.id.title);

        typeText = findViewById(R.id.tv_type);
        amountText = findViewById(R.id.tv_amount);

        holderLabel = findViewById(R.id.tv_holder_label);
        holderText = findViewById(R.id.tv_holder);

        accountNumberLabel = findViewById(R.id.tv_account_number_label);
        accountNumberText = findViewById(R.id.tv_account_number);

        bankLayout = findViewById(R.id.ll_bank);
        bankLabel = findViewById(R.id.tv_bank_label);
        bankText = findViewById(R.id.tv_bank);



        swiftCodeLayout = findViewById(R.id.ll_swift_code);
        swiftCodeLabel = findViewById(R.id.tv_swift_code_label);
        swiftCodeText = findViewById(R.id.tv_swift_code);

        addressLayout = findViewById(R.id.ll_address);
        addressLabel = findViewById(R.id.tv_address_label);
        addressText = findViewById(R.id.tv_address);

        okButton = findViewById(R.id.btn_ok);


        // Without extras no field is set and bindData is skipped, so the screen keeps its layout
        // defaults.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            recordId = extras.getString("id");
            recType = extras.getString("recType");
            totalAmount = extras.getString("totalAmount");
            originAmount = extras.getString("originAmount");
            currency = extras.getString("currency");
            rate = extras.getString("rate");
            toCurr = extras.getString("toCurr");
            remark = extras.getString("remark");
            cardMaskNo = extras.getString("card_mask_no");
            holderName = extras.getString("holder_name");
            bankName = extras.getString("bank_name");
            swiftCode = extras.getString("swift_code");
            address = extras.getString("address");

            bindData();


        }

        okButton.setOnClickListener(this::onConfirmClick);

        // Each value row copies its own text to the clipboard when tapped; these listeners are
        // attached even when no extras arrived.
        addressText.setOnClickListener((this::copyToClipboard));

        holderText.setOnClickListener((this::copyToClipboard));

        accountNumberText.setOnClickListener((this::copyToClipboard));

        swiftCodeText.setOnClickListener((this::copyToClipboard));

        bankText.setOnClickListener((this::copyToClipboard));



    }
}
