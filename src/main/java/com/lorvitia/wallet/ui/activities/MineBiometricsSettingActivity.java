/*
 * Ties a switch on the biometrics settings screen to a strong-biometric prompt that unlocks an
 * AES/CBC/PKCS7 cipher backed by the Android Keystore key "default_key". Each tap makes sure that
 * key exists. It then builds an encrypt cipher when Hawk holds no ciphertext under "test_key", or
 * a decrypt cipher set up with the IV stored under "test_iv". After a successful scan, the
 * callback either encrypts a fixed string and saves both the ciphertext and the IV, or decrypts
 * the saved ciphertext. Because decryption reuses both saved values, they must come from the same
 * encryption.
 */
package com.lorvitia.wallet.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

@SuppressWarnings("CharsetObjectCanBeUsed")
public class MineBiometricsSettingActivity extends BaseActivity {
    private final Handler handler3 = new Handler();
    /**
     * Callbacks are posted to a Handler created with the looper of the thread that builds the
     * activity. BiometricPrompt callbacks therefore run on that thread and can show toasts
     * directly.
     */
    private final Executor executor = handler3::post;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //指纹登录
        SwitchCompat scBioLogin = findViewById(R.id.sc_bio_login);
        // The listener never reads the switch's checked state, so turning it on and turning it off
        // both start the same prompt.
        scBioLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBiometricPrompt();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_biometrics_setting;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void generateKey(KeyGenParameterSpec keyGenParameterSpec)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        // The key is created and stored inside the AndroidKeyStore provider and is not returned;
        // later code looks it up by alias through getSecretKey.
        @SuppressLint("WrongConstant") KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    /**
     * Returns an uninitialised cipher, or null when the AES/CBC/PKCS7Padding transformation is
     * unavailable.
     */
    private Cipher createCipher() {
        Cipher cipher = null;
        try {
            // The mode and padding must match those declared in the key spec, since a keystore key
            // only accepts the block modes and paddings it was generated with.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * Returns a ready to use Decryption Cipher for the default key.
     */
    private Cipher getDecryptCipher() {
        SecretKey key = getSecretKey();
        Cipher cipher = createCipher();

        try {
            // CBC decryption needs the exact IV produced at encryption, which the success callback
            // saves here next to the ciphertext.
            byte[] iv = (byte[]) Hawk.get("test_iv");
            new StringBuilder().append("getDecryptCipher: ").append(iv.length);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return cipher;
    }


    /**
     * Returns a ready to use Encryption Cipher for the default key.
     */
    private Cipher getEncryptCipher() {
        Cipher cipher = createCipher();
        try {
            // No IV is passed, so the cipher picks a random IV during init. The success callback
            // reads it back with getIV() and stores it.
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * Returns the default key.
     */
    private SecretKey getSecretKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // An AndroidKeyStore instance must be loaded, with a null parameter, before it can be
            // queried. Entries have no password, hence the null at getKey. A missing alias returns
            // null, and showBiometricPrompt uses that as its signal to generate the key.
            keyStore.load(null);
            return (SecretKey) keyStore.getKey("default_key", null);
        } catch (KeyStoreException | UnrecoverableKeyException | CertificateException | IOException |
                 NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Generates the key if missing, builds a cipher on it and asks for a strong biometric; the cipher only
     * becomes usable after authentication succeeds.
     */
    private void showBiometricPrompt() {
        // A CryptoObject prompt needs BIOMETRIC_STRONG, and a negative button text is required
        // whenever device credentials are not among the allowed authenticators.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometrics))
                .setSubtitle("wtf")
                .setNegativeButtonText(getString(R.string.cancel))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();

        BiometricPrompt biometricPrompt = new BiometricPrompt(this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                // Covers cancellation, the negative button and lockout: only a toast is shown, and
                // nothing stored in Hawk changes.
                super.onAuthenticationError(errorCode, errString);
                Toast.makeText(getApplicationContext(),
                        "Authentication error: " + errString, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for a biometric that did not match. The prompt stays open, so the user
                // can retry without a new authenticate call.
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "Authentication failed",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                // This is the CryptoObject handed to authenticate. Its cipher can only perform an
                // operation now, because the key requires user authentication.
                BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
                byte[] TEST_KEY_TO_ENCRYPT = (byte[]) Hawk.get("test_key");
                // This mirrors the choice made before authenticate: no stored ciphertext means the
                // cipher was initialised for encryption.
                if(TEST_KEY_TO_ENCRYPT == null) {
                    try {
                        // "plaintext-string" is 16 ASCII bytes. PKCS7 adds a full padding block to
                        // a block-aligned input, so the stored ciphertext is 32 bytes.
                        byte[] encryptedInfo = cryptoObject.getCipher().doFinal(
                                "plaintext-string"
                                        .getBytes(Charset.defaultCharset()));
                        new StringBuilder().append("Encrypted information: ").append(Arrays.toString(encryptedInfo));

                        Hawk.put("test_key", encryptedInfo);
                        // The IV must be saved together with the ciphertext; otherwise the decrypt
                        // path has no IV to build its IvParameterSpec from.
                        Hawk.put("test_iv", cryptoObject.getCipher().getIV());
                    } catch (BadPaddingException | IllegalBlockSizeException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        // This throws BadPaddingException when the stored bytes or IV do not
                        // belong to the current key, for example after the key was regenerated.
                        byte[] decryptedBytes = cryptoObject.getCipher().doFinal(TEST_KEY_TO_ENCRYPT);
                        new StringBuilder().append("Decrypted information: ").append(new String(decryptedBytes, StandardCharsets.UTF_8));
                    } catch (BadPaddingException | IllegalBlockSizeException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        try {
            // The key is generated only when the alias is missing. With user authentication
            // required and no timeout, every cipher use needs a biometric via CryptoObject.
            // Enrolling a new biometric permanently invalidates the key, and init then throws
            // KeyPermanentlyInvalidatedException, an InvalidKeyException subclass that the cipher
            // getters catch.
            if (getSecretKey() == null) generateKey(new KeyGenParameterSpec.Builder(
                "default_key",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes("CBC")
                .setEncryptionPaddings("PKCS7Padding")
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build());
        } catch (NoSuchAlgorithmException | NoSuchProviderException |
                 InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        getSecretKey();
        // The same Hawk test decides both the cipher mode here and the branch taken in
        // onAuthenticationSucceeded, so the two always agree.
        Cipher cipher = Hawk.get("test_key") == null ? getEncryptCipher() : getDecryptCipher();

        // Binding the cipher to the prompt is what lets the keystore authorise it once the user
        // authenticates.
        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
    }
}
