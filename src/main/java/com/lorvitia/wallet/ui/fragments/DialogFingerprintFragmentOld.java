/*
 * Fingerprint dialog that drives FingerprintManagerCompat directly and ties listening to the
 * fragment lifecycle. initView generates the keystore key, builds mCipher from it and obtains
 * fingerprintManager. onResume starts listening with that cipher, and onPause, cancel and sure
 * stop it. Authentication errors, failures and help text reach errorMsg through setWorn.
 * isSelfCancelled keeps the error that its own cancel triggers from being shown.
 */
package com.lorvitia.wallet.ui.fragments;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.utils.ToastUtil;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class DialogFingerprintFragmentOld extends BaseDialogFragment {

    private ImageView ivImg;
    private TextView textView4;
    private TextView errorMsg;
    private View line;
    private TextView cancel;
    private View line2;
    private TextView sure;

    private KeyStore keyStore;
    /**
     * Alias shared by initKey and initCipher; the cipher finds the key only if both use this name.
     */
    private String DEFAULT_KEY_NAME = "default_key";
    private Cipher mCipher;
    private FingerprintManagerCompat fingerprintManager;
    private CancellationSignal mCancellationSignal;
    /**
     * True after stopListening cancels, so the resulting error callback is not displayed;
     * startListening sets it back to false.
     */
    private Boolean isSelfCancelled = false;

    private LegacyFingerSuccessCallback fingerSuccessCallback;


    @Override
    protected int getLayoutResource() {
        return R.layout.fingerprint_dialog;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initKey() {
        try {
            keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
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
            // Encrypt mode on the authentication-bound key; the cipher is authorised by a
            // successful fingerprint match via the CryptoObject in startListening.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            mCipher = cipher;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        ivImg = (ImageView)view. findViewById(R.id.iv_img);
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
                // Cancels the pending scan after dismissing, marking it as a self cancel so no
                // error message follows.
                stopListening();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonOkClickListener!= null){
                    onButtonOkClickListener.onOkClick(v,"","");
                }
                // Stops scanning once confirm is reported, so a later match does not arrive after
                // the user has confirmed.
                stopListening();
            }
        });

        //初始化指纹管理
        initKey();
        // Must follow initKey because it reads the keyStore that initKey loads.
        initCipher();
        // Must be set here, before onResume calls startListening, which uses this manager.
        fingerprintManager = FingerprintManagerCompat.from(getContext());

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops scanning while the dialog is not in the foreground; the self-cancel flag hides the
        // error this produces.
        stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh attempt with a new cancellation signal, resuming after a
        // pause.
        startListening(mCipher);
    }

    /**
     * Resets isSelfCancelled first so that errors from this new attempt are shown.
     */
    private void startListening(Cipher cipher) {
        isSelfCancelled = false;
        mCancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(new FingerprintManagerCompat.CryptoObject(cipher), 0, mCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Errors that follow stopListening are not shown, since the cancel came from this
                // class.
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
                // A non-matching finger only updates the message; the attempt keeps listening.
                setWorn(getString(R.string.Fingerprint_authentication_failed_please_try_again));
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                setWorn(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (fingerSuccessCallback != null) {
                }
            }
        }, null);
    }


    private void stopListening() {
        // The null check makes repeated stops from pause, cancel and sure harmless.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            isSelfCancelled = true;
        }
    }


    public void setFingerSuccessCallback(LegacyFingerSuccessCallback fingerSuccessCallback) {
    }

    public interface LegacyFingerSuccessCallback {
    }

    public void setWorn(String str) {
        // Skips updates when the dialog is not showing or the view is not bound, so late callbacks
        // do not touch stale views.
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

}
