/*
 * Locks a card after the user types a reason and then confirms with a fingerprint or a password.
 * The Next button opens the fingerprint dialog when biometrics are on; that dialog can fall back
 * to the password dialog. Either confirmation stores a verify type and calls lockCard. lockCard
 * sends the card id, verify type, credential and reason to the server. On success it broadcasts a
 * card event, closes the dialogs and finishes.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class CardLockActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView tip;
    private EditText reasonEdit;
    private Button btnOk;
    DialogPwdFragment dialogPwdFragment;
    private DialogFingerprintFragment dialogFingerprintFragment;
    // "1" when confirmed by fingerprint, "0" when confirmed by password
    private String verifyType;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_lock;
    }

    @Override
    public void initView() {

    }

    /**
     * Either dialog may never have been created on the path the user took, so each one is checked
     * for null before it is dismissed.
     */
    private void dismissDialogs() {
        if (null != dialogPwdFragment) {
            dialogPwdFragment.dismiss();
        }
        if (null != dialogFingerprintFragment) {
            dialogFingerprintFragment.dismiss();
        }
    }

    /**
     * The caller must pass the card id under the "cardId" extra.
     */
    private String getCardId() {
        return getIntent().getExtras().getString("cardId");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        tip = findViewById(R.id.tip);
        reasonEdit = findViewById(R.id.et_reason);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setText(R.string.next);
        // The listener is given both the button and the reason field. The button starts disabled
        // until that listener enables it.
        EditTextChangeListener textChangeListener = new EditTextChangeListener(btnOk);
        textChangeListener.setEditText(reasonEdit);
        btnOk.setEnabled(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApplication.isBioEnabled()) {
                    if (dialogFingerprintFragment == null) {
                        dialogFingerprintFragment = new DialogFingerprintFragment();
                        dialogFingerprintFragment.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                            @Override
                            public void onSuccess(String fingerPrint) {
                                // verifyType has to be set before lockCard runs, because lockCard
                                // reads the field rather than taking it as a parameter.
                                verifyType = "1";
                                lockCard(fingerPrint);
                            }
                        });
                        dialogFingerprintFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                            @Override
                            public void onOkClick(View view, String password, String qrCode) {
                                dialogFingerprintFragment.dismiss();
                                showPwdDialog();
                            }
                        });
                    }
                    dialogFingerprintFragment.show(getSupportFragmentManager(), "DialogFingerprintFragment");
                } else {
                    showPwdDialog();
                }
            }
        });
    }

    private String getReason() {
        return reasonEdit.getText().toString();
    }

    private void showPwdDialog() {
        if (dialogPwdFragment == null) {
            dialogPwdFragment = new DialogPwdFragment();
            dialogPwdFragment.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                        @Override
                        public void onOkClick(View view, String password, String qrCode) {
                            verifyType = "0";
                            lockCard(password);
                            // The dialog closes right after the request is sent. A failed password
                            // attempt then shows only in the snackbar and requires reopening the
                            // dialog.
                            dialogPwdFragment.dismiss();
                        }
                    }
            );
        }
        dialogPwdFragment.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * The credential is whichever value the chosen dialog returned. The reason text is read when
     * the request is built, not when the button was pressed.
     */
    void lockCard(String password) {
        rxManager.add(AppModel.getDefault().cardLock(getCardId(), verifyType, password, getReason())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(context, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        SnackBarUtils.Short(btnOk, msg).warning().show();
                        // On failure the fingerprint dialog, if one exists, also shows the
                        // message, along with the warning snackbar.
                        if (null != dialogFingerprintFragment) {
                            dialogFingerprintFragment.setWorn(msg);
                        }
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken loginToken) {
                        // The card event is posted before finish so listeners on the bus can
                        // refresh their card data.
                        rxManager.rxBus.post(AppConstants.CARD_EVENT_TAG, AppConstants.CARD_EVENT_VALUE);
                        showShortToast(loginToken.getRspmsg());
                        dismissDialogs();
                        finish();
                    }
                })
        );
    }
}
