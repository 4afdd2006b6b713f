/*
 * Lets the user submit a loan application once the policy checkbox is ticked, verifying them first
 * by fingerprint when biometrics are enabled app-wide and by transaction password otherwise. apply
 * picks the dialog, the dialog's callback hands a password to applyLoan2, and applyLoan2 sends the
 * request and reports the result. Both dialog fields are shared between the show methods and the
 * request callbacks, which push error text into whichever dialog exists. An OK press on the
 * fingerprint dialog falls back to the password dialog.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;

import schedulers.RxSchedulers;

public class LoanApplyActivity extends BaseActivity {

    /**
     * Replaced with a new instance on every showPwdDialog call, and null until the first one.
     */
    private DialogPwdFragment pwdDialog;
    /**
     * Created lazily once and reused for later attempts, so its two callbacks are wired only once.
     */
    DialogFingerprintFragment fingerprintDialog;
    private Button applyButton;
    private CheckBox agreeCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_apply;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        agreeCheckBox = findViewById(R.id.cb_agree_policy);
        applyButton = findViewById(R.id.btn_apply);
        // The button stays disabled until the checkbox is ticked, and unticking disables it again
        // through onAgreeChanged.
        applyButton.setEnabled(false);
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->{
            onAgreeChanged(buttonView, isChecked);
        });
    }

    @Override
    protected void onRefreshData() {
    }

    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        applyButton.setEnabled(isChecked);
    }

    /**
     * Click handler for the apply button; the bio setting is read on each click, so a change to it
     * takes effect on the next tap.
     */
    public void apply(View view) {
        boolean enabled = BaseApplication.isBioEnabled();
        if (enabled) {
            showFingerprintDialog();
        } else {
            showPwdDialog();
        }
    }

    /**
     * Static accessor for pwdDialog, used by the anonymous subscriber in applyLoan2.
     */
    static DialogPwdFragment getPwdDialog(LoanApplyActivity loanApplyActivity) {
        return loanApplyActivity.pwdDialog;
    }

    // checkFingerFlag is "1" when verified by fingerprint, "0" when verified by password
    private void applyLoan2(String transPwd, String checkFingerFlag) {
        // The request runs through RxSchedulers.ioMain and its subscription is kept in rxHelper;
        // the handler is built with the activity context and true.
        rxHelper.addSubscription(AppModel.getDefault().applyLoan(transPwd, checkFingerFlag).compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<BaseToken>(this.context, true) {
            @Override
            protected void onFailure(String code, String msg) {
                // Either dialog may still be null depending on which path the user took, so each
                // is checked before the server message is shown in it.
                if (LoanApplyActivity.getPwdDialog(LoanApplyActivity.this) != null) {
                    LoanApplyActivity.getPwdDialog(LoanApplyActivity.this).setWorn(msg);
                }
                DialogFingerprintFragment dialogFingerprintFragment = LoanApplyActivity.this.fingerprintDialog;
                if (dialogFingerprintFragment != null) {
                    dialogFingerprintFragment.setWorn(msg);
                }
                // The message is also toasted, so it is seen even when neither dialog exists.
                LoanApplyActivity.this.showShortToast(msg);
            }

            @Override
            protected void onSuccess(BaseToken data) {
                if (LoanApplyActivity.getPwdDialog(LoanApplyActivity.this) != null) {
                    LoanApplyActivity.getPwdDialog(LoanApplyActivity.this).setWorn("");
                }
                DialogFingerprintFragment dialogFingerprintFragment = LoanApplyActivity.this.fingerprintDialog;
                if (dialogFingerprintFragment != null) {
                    dialogFingerprintFragment.setWorn("");
                }
                // On success SuccessActivity receives status "1" and the server's response
                // message, and this screen is finished so Back does not return to the form.
                Bundle bundle = new Bundle();
                bundle.putString("status", "1");
                bundle.putString("msg", data.getRspmsg());
                LoanApplyActivity.this.navigateTo(SuccessActivity.class, bundle);
                LoanApplyActivity.this.finish();
            }
        }));
    }

    private void showFingerprintDialog() {
        if (fingerprintDialog == null) {
            fingerprintDialog = new DialogFingerprintFragment();
            fingerprintDialog.setFingerSuccessCallback(transPwd -> onFingerprintSuccess(transPwd));
            fingerprintDialog.setOnButtonOkClickListener((view, errorCode, errorMsg) -> onFingerprintDialogOk(view, errorCode, errorMsg));
        }
        // Showing the same cached instance again reuses its earlier callbacks.
        fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
    }

    private void showPwdDialog() {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((view, transPwd, checkFingerFlag) -> onPwdDialogOk(view, transPwd, checkFingerFlag));
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void onFingerprintSuccess(String transPwd) {
        // A fingerprint success sends "1" as the verification flag.
        applyLoan2(transPwd, "1");
    }

    /**
     * Any OK press on the fingerprint dialog, whatever its error code, closes it and switches to
     * password entry.
     */
    private void onFingerprintDialogOk(View view, String errorCode, String errorMsg) {
        fingerprintDialog.dismiss();
        showPwdDialog();
    }

    private void onPwdDialogOk(View view, String transPwd, String checkFingerFlag) {
        // The flag from the dialog is not forwarded; "0" is sent to mark password verification.
        applyLoan2(transPwd, "0");
    }
}
