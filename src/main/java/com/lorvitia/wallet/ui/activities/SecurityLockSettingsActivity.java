/*
 * Lets the user pick how the app is locked and shows the stored choice on radio buttons. Tapping
 * an option row first opens DialogPwdFragment, and its OK button carries out that option:
 * fingerprint starts VerifyFingerprintActivity for request 100, while none clears the lock at
 * once. A fingerprint or pattern lock is written only in onActivityResult, after RESULT_OK for
 * request 100 or 101. refreshSecurityState then re-reads the store to update the buttons and the
 * set-pattern link. The fingerprint row opens the dialog only after checkFingerprintAvailable
 * passes.
 */
package com.lorvitia.wallet.ui.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.TitleLayout;
import com.orhanobut.hawk.Hawk;

/**
 * Chooses the app lock stored in Hawk under "SECURITY_LOCK" as "NONE", "PATTERN" or "FINGERPRINT".
 * A missing value counts as "NONE". Each choice also sets "SECURITY_LOCK_ENABLE", which MainActivity
 * reads at start to show the lock screen.
 */
public class SecurityLockSettingsActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayout titleLayout;

    private RadioGroup radioGroup;
    private AppCompatRadioButton fingerRadioButton;
    private AppCompatRadioButton patternRadioButton;
    private AppCompatRadioButton noneRadioButton;
    private TextView setPatternText;

    private View fingerprintOption;
    private View patternOption;
    private View noneOption;

    /**
     * Holds the dialog currently shown so its OK listener can dismiss it; each showPwdDialog call
     * replaces it.
     */
    private DialogPwdFragment pwdDialog;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_lock_settings;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        fingerRadioButton = (AppCompatRadioButton) findViewById(R.id.rb_finger);
        patternRadioButton = (AppCompatRadioButton) findViewById(R.id.rb_pattern);
        noneRadioButton = (AppCompatRadioButton) findViewById(R.id.rb_none);
        setPatternText = (TextView) findViewById(R.id.set_pattern);
        fingerprintOption = findViewById(R.id.view_0);
        patternOption = findViewById(R.id.view_1);
        noneOption = findViewById(R.id.view_2);

        fingerprintOption.setOnClickListener(this);
        patternOption.setOnClickListener(this);
        noneOption.setOnClickListener(this);
        setPatternText.setOnClickListener(this);

        // For "NONE" or a missing value, no radio button is checked here; only the set-pattern
        // link is hidden.
        String securityLock = Hawk.get("SECURITY_LOCK", "NONE");

        if ("PATTERN" .equals(securityLock)) {
            patternRadioButton.setChecked(true);
            setPatternText.setVisibility(View.VISIBLE);
        } else {
            setPatternText.setVisibility(View.GONE);
        }

        if ("FINGERPRINT" .equals(securityLock)) {
            fingerRadioButton.setChecked(true);
        }

        refreshSecurityState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of verification, leaves the stored
        // lock unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 100 is the code startFingerprintVerification uses. The lock and its
                // enable flag are both stored before the screen is refreshed from the store.
                case 100:
                    Hawk.put("SECURITY_LOCK", "FINGERPRINT");
                    Hawk.put("SECURITY_LOCK_ENABLE", true);
                    fingerRadioButton.setChecked(true);
                    refreshSecurityState();
                    break;
                case 101:
                    Hawk.put("SECURITY_LOCK", "PATTERN");
                    Hawk.put("SECURITY_LOCK_ENABLE", true);
                    patternRadioButton.setChecked(true);
                    refreshSecurityState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the store rather than the click, so the screen shows what was saved. It only ever
     * checks a button; for "NONE" it just hides the set-pattern link, so callers that store "NONE"
     * check noneRadioButton themselves.
     */
    private void refreshSecurityState() {
        String securityLock = Hawk.get("SECURITY_LOCK", "NONE");

        if ("PATTERN" .equals(securityLock)) {
            patternRadioButton.setChecked(true);
            setPatternText.setVisibility(View.VISIBLE);
        } else {
            setPatternText.setVisibility(View.GONE);
        }

        if ("FINGERPRINT" .equals(securityLock)) {
            fingerRadioButton.setChecked(true);
        }
    }

    private void buildTargetBundle(String target) {
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
    }

    private void startFingerprintVerification() {
        navigateForResult(VerifyFingerprintActivity.class, 100);
    }

    /**
     * Checks in order for a fingerprint sensor, a secure lock screen and at least one enrolled
     * fingerprint. The first failure shows a long warning snackbar anchored on radioGroup and
     * returns false; the last two failures share one message.
     */
    private boolean checkFingerprintAvailable() {
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);

        if (!fingerprintManager.isHardwareDetected()) {
            SnackBarUtils.Long(radioGroup, getString(R.string.fingerprint_unavailable)).warning().show();
            return false;
        } else if (!keyguardManager.isKeyguardSecure()) {
            SnackBarUtils.Long(radioGroup, getString(R.string.no_fingerprint_yet)).warning().show();
            return false;
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            SnackBarUtils.Long(radioGroup, getString(R.string.no_fingerprint_yet)).warning().show();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * option is 0 for fingerprint, 1 for pattern and 2 for none, matching the row tapped in
     * onClick; the dialog is dismissed once the option has run.
     */
    private void showPwdDialog(final int option) {
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener((view, oldPwd, confirmPwd) -> {

            switch (option) {
                case 0:
                    startFingerprintVerification();
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("target", "set");
                    break;
                case 2:
                    // Clearing the lock also blanks UNLOCK_PATTERN, so no earlier pattern stays
                    // stored.
                    Hawk.put("SECURITY_LOCK", "NONE");
                    Hawk.put("SECURITY_LOCK_ENABLE", false);
                    Hawk.put("UNLOCK_PATTERN", "");
                    noneRadioButton.setChecked(true);
                    refreshSecurityState();
                    break;
            }
            pwdDialog.dismiss();
        });

        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_0:
                // When the device cannot use fingerprints, the fingerprint row never opens the
                // password dialog.
                if (checkFingerprintAvailable())
                    showPwdDialog(0);
                break;
            case R.id.view_1:
                showPwdDialog(1);
                break;
            case R.id.view_2:
                showPwdDialog(2);
                break;
            case R.id.set_pattern:
                buildTargetBundle("verification");
                break;
        }
    }
}
