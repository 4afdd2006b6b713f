/*
 * Verifies the user for a payment right after onCreate sets the layout: the fingerprint dialog
 * opens when biometrics are enabled and the password dialog otherwise. Both paths end in
 * onPasswordEntered, and payType records which one ran: "0" for password, "1" for fingerprint. The
 * fingerprint dialog's OK button dismisses it and falls back to the password dialog.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;

public class PayActivity extends AppCompatActivity {
    /**
     * Built once and reused by later calls to showVerifyDialog, so its callbacks are attached only
     * when it is first created.
     */
    private DialogFingerprintFragment fingerprintDialog;
    DialogPwdFragment pwdDialog;
    String payType;

    private void onPasswordEntered(String password) {

    }

    private void showPwdDialog() {
        // A new dialog is created on every call, replacing the previous reference, including when
        // falling back from fingerprint.
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((view, input, rsaInput) -> onPwdOk(view, input, rsaInput));
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void onPwdOk(View view, String input, String rsaInput) {
        payType = "0";
        onPasswordEntered(input);
    }

    private void showVerifyDialog() {
        if (BaseApplication.isBioEnabled()) {
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String transCode) {
                        // Fingerprint success passes a transaction code rather than a password to
                        // onPasswordEntered, and payType is what tells the two apart.
                        payType = "1";
                        onPasswordEntered(transCode);
                    }
                });
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View view, String input, String rsaInput) {
                        fingerprintDialog.dismiss();
                        showPwdDialog();
                    }
                });
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPwdDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        showVerifyDialog();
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
