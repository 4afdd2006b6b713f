/*
 * Asks the user to confirm a fingerprint twice before returning RESULT_OK. initData creates an
 * AES/CBC/PKCS7 key in the Android Keystore that requires user authentication, builds an encrypt
 * cipher from it, and gets a FingerprintManagerCompat. onResume starts a listening session with
 * that cipher wrapped in a CryptoObject, and onPause cancels it. authCount is kept across pause
 * and resume, so a match made before leaving the screen still counts.
 */
package com.lorvitia.wallet.ui.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.TitleLayout;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class VerifyFingerprintActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private LinearLayout fingerprintLayout;
    private ImageView fingerprintIcon;
    private TextView hintText;
    private TextView errorText;



    private KeyStore keyStore;
    private Cipher cipher;
    /**
     * Alias used both to generate the key and to look it up again in initCipher.
     */
    private String keyName = "default_key";
    private FingerprintManagerCompat fingerprintManager;
    private CancellationSignal cancellationSignal;

    /**
     * Number of successful matches so far. Reaching 2 ends the screen.
     */
    private int authCount = 0;

    @TargetApi(Build.VERSION_CODES.M)
    private void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initCipher() {
        // The field is set only after init succeeds. On any exception it keeps its previous value.
        try {
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            this.cipher = cipher;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Each call replaces cancellationSignal, so stopListening always cancels the newest session.
     */
    private void authenticate(final Cipher cipher) {
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(new FingerprintManagerCompat.CryptoObject(cipher),0,cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Only error code 7 writes its message to the screen. Other errors leave the text
                // unchanged.
                if (errMsgId == 7){
                   errorText.setText(errString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // First match: the count becomes 1, listening restarts and a toast asks for the
                // finger again. Second match: the count becomes 2, listening stops and the screen
                // finishes with RESULT_OK.
                authCount++;
                if (authCount>=2){
                    stopListening();
                    setResult(RESULT_OK);
                    finish();
                }
                if (authCount==1){
                    authenticate(cipher);
                    showLongToast(getString(R.string.verify_finger_again));
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger only updates the message, and the session keeps listening.
                errorText.setText(getString(R.string.Fingerprint_authentication_failed_please_try_again));
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                errorText.setText(helpString.toString());
            }
        },null);
    }

    private void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }



    @Override
    protected void onRefreshData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        authenticate(cipher);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_fingerprint;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        fingerprintLayout = findViewById(R.id.cl_fingerprint);
        fingerprintIcon = findViewById(R.id.iv_img);
        hintText = findViewById(R.id.tv_hint);
        errorText = findViewById(R.id.tv_error_msg);

        // The key must exist before initCipher reads it, and the manager must be set before
        // onResume calls authenticate.
        createKey();
        initCipher();
        fingerprintManager = FingerprintManagerCompat.from(this);
    }
}
