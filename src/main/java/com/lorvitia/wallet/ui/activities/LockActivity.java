/*
 * Lock screen that closes only after a successful biometric check. initData builds the
 * BiometricPrompt and its PromptInfo once and starts authentication right away. Tapping the image
 * area retries, and an error shows a hint asking the user to tap. Back sends the whole task to the
 * background instead of closing the screen. The login link clears the stored user and opens the
 * login screen instead.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.AccountUtil;

import java.util.concurrent.Executor;

public class LockActivity extends BaseActivity {
    private LinearLayoutCompat imageLayout;
    private TextView hintView, loginView;
    private BiometricPrompt.PromptInfo promptInfo;
    private BiometricPrompt biometricPrompt;
    private String defaultKey = "default_key";
    private int attempts = 0;
    private DialogPwdFragment pwdDialog;

    @Override
    protected void onRefreshData() {

    }

    /**
     * Shows the prompt only when weak biometrics are available. Otherwise nothing happens and no
     * hint is set, which leaves the login link as the way out. Both prompt fields must be set
     * first.
     */
    private void authenticateBiometric() {
        BiometricManager biometricManager = BiometricManager.from(getApplicationContext());
        if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
            biometricPrompt.authenticate(promptInfo);
        }
    }

    private BiometricPrompt createBiometricPrompt() {
        Executor executor = ContextCompat.getMainExecutor(this);
        // The callbacks run on the main executor, so they can update hintView directly.
        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback(){
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Errors include cancelling with the negative button. Afterwards a tap on
                // imageLayout calls authenticateBiometric again.
                hintView.setText(R.string.click_to_try_again);

            }

            @Override
            public void onAuthenticationFailed() {
                // A single failed match needs no handling, because the prompt stays open for
                // another try.
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Finishing removes the lock screen and reveals whatever is underneath.
                finish();
            }
        };

        BiometricPrompt prompt = new BiometricPrompt(this, executor, callback);


        return prompt;
    }

    private BiometricPrompt.PromptInfo createPromptInfo() {
        // The builder requires negative button text when device credentials are not allowed.
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometrics))
                .setSubtitle(getString(R.string.biometrics))
                .setNegativeButtonText(getString(R.string.cancel))
                .build();

        return info;
    }

    private void onImageLayoutClicked (View view) {
        authenticateBiometric();
    }

    private void onLoginClicked (View view) {
        navigateTo(LoginActivity.class);
        // The user data is cleared after the navigation is queued and before this screen finishes.
        AccountUtil.clearUser();
        finish();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back and moving the task to the background keeps the lock screen in place when
        // the app comes back.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The OK handler only closes the password dialog; the lock state does not change.
     */
    public void psw(View view) {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
            @Override
            public void onOkClick(View oOkTv, String sPwd, String nbrRecords) {
                Bundle dataLoanCard = new Bundle();
                dataLoanCard.putString("target", "set");
                pwdDialog.dismiss();
            }
        });
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        imageLayout = findViewById(R.id.ll_img);
        hintView = findViewById(R.id.tv_hint);
        loginView = findViewById(R.id.tv_login);
        // Both prompt objects must exist before authenticateBiometric runs on the next line.
        biometricPrompt = createBiometricPrompt();
        promptInfo = createPromptInfo();
        authenticateBiometric();

        imageLayout.setOnClickListener((view)->this.onImageLayoutClicked(view));
        loginView.setOnClickListener((view->this.onLoginClicked(view)));

    }
}
