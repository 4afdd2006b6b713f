/*
 * Runs a fixed-amount payment flow started from the OK button. A tap requests the usable payment
 * types, and a non-empty response opens a confirm dialog showing USD 90. From that dialog the user
 * either authenticates or picks another card. Authentication uses the fingerprint dialog when
 * biometrics are enabled and the password dialog otherwise, with the fingerprint dialog able to
 * fall back to the password dialog. The credential is then checked on the server, and success
 * navigates to SuccessActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;

import schedulers.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaxPayActivity extends BaseActivity {

    /**
     * Set to "0" when the password dialog supplies the credential and "1" when the fingerprint
     * dialog does.
     */
    String payType;
    private Button okButton;

    /**
     * Created on first use and then reused, so its success and fallback callbacks are registered
     * only once.
     */
    private DialogFingerprintFragment fingerprintDialog;
    DialogPwdFragment pwdDialog;
    private DialogConfirmFragment confirmDialog;
    private DialogPayMethodFragment payMethodDialog;

    /**
     * Holds the most recent credential from either dialog; it is overwritten just before each
     * verifyPayPassword call.
     */
    private String password;


    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tax_pay;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this::onPayButtonClick);
    }

    private void onPayButtonClick(View view) {
        // Each tap issues a new pay-type request, so repeated taps can open several confirm
        // dialogs.
        loadPayTypes("USD","");
    }


    private void showPasswordDialog() {
        // A new dialog is built on every call, and the reference in pwdDialog is replaced with it.
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((v, pass, pass2) -> {
            payType = "0";
            password = pass;
            verifyPayPassword(password);
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * The amount and currency shown are fixed strings. The list is passed as a Serializable, which
     * works because loadPayTypes hands over the ArrayList from the response.
     */
    private void showConfirmDialog(List<PayTypeBean.DataListBean> canUseList) {
        confirmDialog = new DialogConfirmFragment();
        Bundle args = new Bundle();
        args.putString("currency", "USD");
        args.putString("money", "90");
        args.putString("title", getString(R.string.payment_method));
        args.putSerializable("canUseList", (Serializable) canUseList);
        confirmDialog.setArguments(args);
        confirmDialog.setOnButtonOkClickListener((v, tokenId, cardNum2) -> {
            // A tokenId equal to the "" literal leads to authentication. Any other value opens the
            // pay-method picker instead of paying.
            if (tokenId == "") {
                if (BaseApplication.isBioEnabled()) {
                    if (fingerprintDialog == null) {
                        fingerprintDialog = new DialogFingerprintFragment();
                        fingerprintDialog.setFingerSuccessCallback(pass -> {
                            payType = "1";
                            password = pass;
                            verifyPayPassword(password);
                        });
                        // Its OK button abandons fingerprint entry, dismisses this dialog and
                        // opens the password dialog.
                        fingerprintDialog.setOnButtonOkClickListener((v1, pass, pass2) -> {
                            fingerprintDialog.dismiss();
                            showPasswordDialog();
                        });
                    }
                    fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
                } else {
                    showPasswordDialog();
                }
            } else {
                Bundle args2 = new Bundle();
                payMethodDialog = new DialogPayMethodFragment();
                args2.putSerializable("canUseList", (Serializable) canUseList);
                payMethodDialog.setArguments(args2);
                // The chosen card only updates the masked number shown in the confirm dialog. No
                // payment or verification starts from here.
                payMethodDialog.setOnButtonOkClickListener((v12, cardinfo, carriernumer) -> {
                    confirmDialog.setCardMaskNo(cardinfo);
                });
                payMethodDialog.show(getSupportFragmentManager(), "DialogPayMethodFragment");
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "DialogConfirmFragment");
    }

    /**
     * 验证支付密码
     */
    private void verifyPayPassword(String pass) {
        // Failure shows the server message as a toast. Success passes status "1" and the response
        // message to SuccessActivity.
        rxManager.add(AppModel.getDefault().valPayPwd(pass)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, true) {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(BaseToken data) {
                        Bundle arg = new Bundle();
                        arg.putString("status", "1");
                        arg.putString("msg", data.getRspmsg());
                        navigateTo(SuccessActivity.class, arg);
                    }
                }));
    }


    /**
     * The confirm dialog opens only when the response holds a non-null list. A failed request
     * ends loading and shows the message.
     */
    public void loadPayTypes(String currencyCode, String totalAmount) {
        rxManager.add(AppModel.getDefault().payRecType(currencyCode,"17","2")
                .compose(RxSchedulers.io_main())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, false) {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        // Loading is ended only on this failure path; the success path does not
                        // call onLoadFinished.
                        onLoadFinished();
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {
                        ArrayList<PayTypeBean.DataListBean> datalist = data.getData();
                        if (datalist != null) {
                            showConfirmDialog(datalist);
                        }
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
