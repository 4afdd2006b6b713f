/*
 * Withdraws a USD amount to a payment source that the user picks on SelectPayMethodActivity, after
 * fingerprint or password verification. initData loads the wallet and the source list. Tapping the
 * pay-way field opens the picker with that list, and onActivityResult stores the chosen card and
 * type and labels the field. The next button requires an amount and a chosen card before
 * verifyAndWithdraw runs. Each verification path ends in withdraw, which opens SuccessActivity on
 * success.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.WalletBean;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WristbandWithdrawalActivity extends BaseActivity implements View.OnClickListener {
    private TextView paymentAmountTip;
    private FloatEditTextView amountEdit;
    private EditText remarkEdit;
    private Button nextButton;
    private TitleLayout titleLayout;
    private EditText targetText;
    private EditText payWayEdit;
    private TextView balanceText;

    WalletBean walletBean;
    private List<PayTypeBean.DataListBean> payTypeList=new ArrayList<>();

    private DialogFingerprintFragment fingerprintDialog;
    private DialogPwdFragment pwdDialog;
    /**
     * Replaced by the picked source's type in onActivityResult; withdraw sends it with the
     * request.
     */
    private String payType = "00";
    /**
     * Null until a source is picked, and onClick refuses to withdraw while it is null.
     */
    private String cardNo;
    private String recordId = "00";

    /**
     * The cardNo parameter is captured when the dialog opens; type "0" marks the password path.
     */
    private void showPwdDialog(String cardNo) {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((view, pass, remark) -> {
            onPasswordEntered(cardNo, view, pass, remark);
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void onPasswordEntered(String cardNo, View view, String pass, String remark) {
        withdraw(cardNo, "0", pass);
    }

    /**
     * Reads the cardNo field at callback time; type "1" marks the fingerprint path.
     */
    private void withdrawWithFingerprint(String pass) {

        withdraw(cardNo, "1", pass);
    }

    /**
     * Wired to the fingerprint dialog's OK button: it closes that dialog and falls back to the
     * password dialog.
     */
    private void onFingerprintVerified(View view, String pwd, String remark) {
        fingerprintDialog.dismiss();
        showPwdDialog(cardNo);
    }

    private void withdraw(String cardNo, String type, String pass) {
        // The amount text is read again here, and walletBean must already be set by initData.
        rxManager.add(AppModel.getDefault().wristbandWithdraw(payType, cardNo, walletBean.getPublicKey(), amountEdit.getText().toString(), "USD", type, pass)
                .compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<BaseToken>(context, isRefresh) {
            @Override
            protected void onFailure(String code, String msgd) {
                // the password dialog only exists when the password path was used
                if (pwdDialog != null) {
                    pwdDialog.setWorn(msgd);
                } else {
                    showShortToast(msgd);
                }
                onLoadFinished();
            }

            @Override
            protected void onSuccess(BaseToken data) {

                Bundle bundle = new Bundle();
                bundle.putString("status", "1");
                bundle.putString("msg", data.getRspmsg());
                navigateTo(SuccessActivity.class, bundle);

            }
        }));
    }

    private void verifyAndWithdraw() {
        // With biometrics enabled, reuses one fingerprint dialog built on first use; otherwise
        // opens a new password dialog.
        if(BaseApplication.isBioEnabled()){

            if(fingerprintDialog == null){
                fingerprintDialog=new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(pass -> {
                    withdrawWithFingerprint(pass);
                });
                fingerprintDialog.setOnButtonOkClickListener(((view, s, s1) -> {
                    onFingerprintVerified(view, s, s1);
                }));
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        }else {
            showPwdDialog(cardNo);

        }

    }

    @Override
    protected void onRefreshData() {

    }

    public void loadPayTypes(){
        // Requests USD sources with the fixed arguments "8" and "1". A failure keeps the previous
        // list and only ends loading.
        rxManager.add(AppModel.getDefault().payRecType("USD", "8", "1")
                .compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {
            @Override
            protected void onFailure(String code, String msg) {
                onLoadFinished();
            }

            @Override
            protected void onSuccess(PayTypeBean data) {
                payTypeList = data.getData();

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a selection from the pay-method picker is handled; any other request or result code
        // changes nothing.
        if(requestCode == ResultCodes.REQUEST_CODE_PAY_METHOD.intValue() && resultCode == ResultCodes.RESULT_CODE_SELECTED.intValue()){
            String type, type_msg;

            // The picker's result must include cardNo, since its length is read below.
            cardNo = data.getStringExtra("cardNo");
            type = data.getStringExtra("type");
            payType = type;
            recordId = data.getStringExtra("id");
            type_msg = data.getStringExtra("type_msg");

            // Cards longer than four characters show their last four, so "123456789" gives
            // "(6789)" after the account label. Values of four characters or fewer show type_msg
            // instead.
            if(cardNo.length()>4){
                String card_no_hide = cardNo.substring(cardNo.length() - 4, cardNo.length());
                payWayEdit.setText(getString(R.string.account) + " (" + card_no_hide + ")");
            }else{
                payWayEdit.setText(data.getStringExtra("type_msg"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {


            String amount = amountEdit.getText().toString();
            // Empty amount text gets a toast; no parsing or positive check happens here.
            if (amount.length() < 1) {
                showLongToast(getString(R.string.plz_enter_amount));
                return;
            }
            // Without a picked card, the tap is ignored and no message is shown.
            if (cardNo == null) return;

            verifyAndWithdraw();

        }else if (v.getId() == R.id.et_pay_way) {

            Bundle bundle = new Bundle();
            // The picker receives the current list, which stays empty until loadPayTypes succeeds.
            // The title goes in as a Serializable String.
            bundle.putSerializable("dataList", (Serializable) payTypeList);
            bundle.putSerializable("title", getString(R.string.loan));
            navigateForResult(SelectPayMethodActivity.class, bundle, ResultCodes.REQUEST_CODE_PAY_METHOD);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wristband_withdrawal;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        paymentAmountTip = findViewById(R.id.payment_amount_tip);
        amountEdit = findViewById(R.id.fetv_amount);
        remarkEdit = findViewById(R.id.remark);
        nextButton = findViewById(R.id.btn_next);
        targetText = findViewById(R.id.et_target);
        titleLayout = findViewById(androidx.media.R.id.title);
        payWayEdit = findViewById(R.id.et_pay_way);
        balanceText = findViewById(R.id.tv_balance);

        // amountEdit clicks reach onClick but match neither handled id.
        amountEdit.setOnClickListener(this);
        payWayEdit.setOnClickListener(this);

        walletBean = BaseApplication.getWallet();

        loadPayTypes();

        targetText.setText(walletBean.getWalletName());

        nextButton.setOnClickListener(this);
    }
}
