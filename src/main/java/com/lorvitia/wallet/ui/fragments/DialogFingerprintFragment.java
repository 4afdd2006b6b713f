/*
 * Dialog that starts an androidx BiometricPrompt as soon as its view is built, shows prompt errors
 * and failures in errorMsg through setWorn, and passes a decoded stored value to
 * FingerSuccessCallback on success. Its cancel and sure views either dismiss or report to
 * onButtonOkClickListener. It also holds an AndroidKeyStore AES key and cipher setup (initKey,
 * then initCipher, which reads the keyStore that initKey loads) and a FingerprintManagerCompat
 * listening pair. That pair, startListening and stopListening, shares mCancellationSignal and
 * isSelfCancelled. startListening needs fingerprintManager set and a cipher built from that key.
 */
package com.lorvitia.wallet.ui.fragments;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.utils.AccountUtil;
import com.lorvitia.wallet.utils.EncryptUtils;
import com.lorvitia.wallet.utils.ToastUtil;

import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class DialogFingerprintFragment extends BaseDialogFragment {

    private TextView textView4;
    private TextView errorMsg;
    private View line;
    private TextView cancel;
    private View line2;
    private TextView sure;

    private KeyStore keyStore;
    /**
     * Key alias shared by initKey and initCipher; both must use the same name for the cipher to
     * find the generated key.
     */
    private String DEFAULT_KEY_NAME = "default_key";
    private Cipher mCipher;
    private FingerprintManagerCompat fingerprintManager;
    private CancellationSignal mCancellationSignal;
    /**
     * Set by stopListening so the error callback that follows a cancel this class requested is not
     * shown; startListening resets it.
     */
    private Boolean isSelfCancelled = false;
    private LinearLayoutCompat llImg;
    private FingerSuccessCallback fingerSuccessCallback;

    private final Handler handler = new Handler();
    /**
     * Handler() binds to the Looper of the thread that creates this fragment, so BiometricPrompt
     * callbacks are posted there before setWorn touches views.
     */
    private final Executor executor = handler::post;


    @Override
    protected int getLayoutResource() {
        return R.layout.bio_dialog;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initKey() {
        try {
            keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded before use; it takes a null load parameter.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec
                    .Builder(DEFAULT_KEY_NAME, KeyProperties.PURPOSE_ENCRYPT |
                                               KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initCipher() {
        try {
            //AES/CBC/PKCS7Padding
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES+"/"
                                               +KeyProperties.BLOCK_MODE_CBC+"/"
                                               +KeyProperties.ENCRYPTION_PADDING_PKCS7);
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            mCipher = cipher;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        llImg = (LinearLayoutCompat)view. findViewById(R.id.ll_img);
        textView4 = (TextView)view. findViewById(R.id.textView4);
        errorMsg = (TextView)view. findViewById(R.id.error_msg);
        line = (View)view. findViewById(R.id.line);
        cancel = (TextView)view. findViewById(R.id.cancel);
        line2 = (View)view. findViewById(R.id.line2);
        sure = (TextView)view. findViewById(R.id.sure);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonOkClickListener!= null){
                    onButtonOkClickListener.onOkClick(v,"","");
                }
            }
        });

        // The prompt is shown from initView, so it starts each time the dialog's view is created.
        showBiometricPrompt();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call makes a new CancellationSignal, since a cancelled signal stays cancelled and
     * cannot start another attempt.
     */
    private void startListening(Cipher cipher) {
        isSelfCancelled = false;
        mCancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(new FingerprintManagerCompat.CryptoObject(cipher), 0, mCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Skips messages for errors caused by stopListening's own cancel.
                if (!isSelfCancelled) {
                    setWorn(errString.toString());
                    // A lockout error is shown in errorMsg and also as a toast.
                    if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                        ToastUtil toastUtil = new ToastUtil();
                        toastUtil.showShort(getContext(), errString.toString());
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {
                setWorn(getString(R.string.Fingerprint_authentication_failed_please_try_again));
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                setWorn(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (fingerSuccessCallback != null) {
                    // Reads the KEY_ENCRYPTED_PASSWORD preference with "" as its default and
                    // passes it unchanged, unlike the BiometricPrompt path, which decodes its
                    // value first.
                    String pp = BaseApplication.getPreferences().getString(AppConstants.KEY_ENCRYPTED_PASSWORD,"");
                    fingerSuccessCallback.onSuccess(pp);
                }
            }
        }, null);
    }


    private void stopListening() {
        // The null check makes repeated calls do nothing after the first.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            isSelfCancelled = true;
        }
    }


    public void setFingerSuccessCallback(FingerSuccessCallback fingerSuccessCallback) {
        this.fingerSuccessCallback = fingerSuccessCallback;
    }


    public interface FingerSuccessCallback {
        void onSuccess(String ppp);
    }

    public void setWorn(String str) {
        // Skips the update when the dialog is gone, not showing, or has no view yet, so late
        // callbacks do not touch stale views.
        if (getDialog() != null && getDialog().isShowing() && errorMsg != null) {
            // An empty message clears both the text and the warning icon.
            if (TextUtils.isEmpty(str)) {
                errorMsg.setText("");
                errorMsg.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                errorMsg.setText(str);
                errorMsg.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.ic_my_caveat), null, null, null);
            }
        }
    }

    //    BiometricPrompt
    private void showBiometricPrompt() {
        // BiometricPrompt requires negative button text when device credentials are not allowed;
        // build() throws without it.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometrics))
                .setSubtitle(getString(R.string.biometrics))
                .setNegativeButtonText(getString(R.string.cancel))
                .build();
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Errors, including a tap on the negative button, are only shown in errorMsg, and
                // this dialog stays open.
                setWorn(errString.toString());
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                setWorn(getString(R.string.fail));
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (fingerSuccessCallback != null) {
                    // Looks up the account config for the account in getUserStatus2 and decodes
                    // its stored value with EncryptUtils.DataConvDec before the callback.
                    String pp = AccountUtil.getAccountConfig(BaseApplication.getUserStatus2().getData().getAccount()).getPP();
                    fingerSuccessCallback.onSuccess(EncryptUtils.DataConvDec(pp));
                }
            }

        });
        biometricPrompt.authenticate(promptInfo);
    }

}
