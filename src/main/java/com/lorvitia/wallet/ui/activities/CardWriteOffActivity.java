/*
 * Cancels a card after the user types a reason and verifies their identity. Tapping OK opens a
 * fingerprint dialog when biometrics are enabled and a password dialog otherwise. The fingerprint
 * dialog's own OK button switches to password entry. Whichever dialog succeeds sets verifyType and
 * passes its result string to writeOffCard. writeOffCard sends the card id, verifyType, that
 * string and the reason. On success it closes the dialogs, posts CARD_WRITTEN_OFF on the rx bus
 * and returns to MainActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import common.ActivityStack;
import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.LoginToken;
import com.lorvitia.wallet.ui.MainActivity;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SnackBarUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class CardWriteOffActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView tipText;
    private EditText reasonEdit;
    private Button okButton;
    private DialogPwdFragment pwdDialog;
    private DialogFingerprintFragment fingerprintDialog;

    /**
     * Written just before each writeOffCard call: "1" after fingerprint verification, "0" after
     * password entry. It is read when the request is built.
     */
    private String verifyType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_lock;
    }

    @Override
    public void initView() {}

    @Override
    public void initData(Bundle savedInstanceState) {

        this.titleLayout = this.findViewById(R.id.title);
        this.tipText = findViewById(R.id.tip);
        this.reasonEdit = this.findViewById(R.id.et_reason);
        this.okButton = this.findViewById(R.id.btn_ok);

        this.titleLayout.setTitle(this.getString(R.string.write_off_the_card));
        this.tipText.setText(R.string.reason_for_cancel_card);
        this.reasonEdit.setHint(R.string.please_enter_the_reason_reason_for_cancel_card);
        this.okButton.setText(R.string.next);

        EditTextChangeListener listener = new EditTextChangeListener(okButton);
        listener.setEditText(this.reasonEdit);

        // Starts disabled; enabling is left to the EditTextChangeListener bound to the reason
        // field and this button above.
        this.okButton.setEnabled(false);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApplication.isBioEnabled()) {
                    // Created with its callbacks on the first click and reused on later clicks, so
                    // the listeners are attached only once.
                    if (fingerprintDialog == null) {
                        fingerprintDialog = new DialogFingerprintFragment();
                        fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                            @Override
                            public void onSuccess(String data) {
                                verifyType = "1";

                                writeOffCard(data);
                            }
                        });
                        // Dismisses the fingerprint prompt and falls back to password
                        // verification.
                        fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                            @Override
                            public void onOkClick(View v, String text, String context) {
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
        });
    }

    @Override
    protected void onRefreshData() {}

    private void dismissDialogs() {
        if (this.pwdDialog != null) {
            this.pwdDialog.dismiss();
        }
        if (this.fingerprintDialog != null) {
            this.fingerprintDialog.dismiss();
        }
    }

    private void showPwdDialog() {
        // Created lazily once. Its OK callback sets verifyType to "0", sends the entered text, and
        // then dismisses the dialog.
        if (pwdDialog == null) {
            pwdDialog = new DialogPwdFragment();
            pwdDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                @Override
                public void onOkClick(View view, String data, String context) {
                    verifyType = "0";

                    writeOffCard(data);
                    pwdDialog.dismiss();
                }
            });
        }

        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private String getCardId() {
        return this.getIntent().getExtras().getString("cardId");
    }

    private String getInputReason() {
        return this.reasonEdit.getText().toString();
    }

    /**
     * data is the fingerprint callback's string or the typed password, depending on which dialog
     * called this; the reason is read from the field at send time.
     */
    void writeOffCard(String data) {
        rxManager.add(AppModel.getDefault()
                .cardCancellation(getCardId(), verifyType, data, getInputReason())
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoginToken>(this.context, false) {
                    @Override
                    protected void onFailure(String rspcode, String msg) {
                        SnackBarUtils.Short(okButton, msg)
                                .warning()
                                .show();

                        // Also shows the error inside the fingerprint dialog when one exists,
                        // since the password dialog has already been dismissed by the time this
                        // runs.
                        if (fingerprintDialog != null) {
                            fingerprintDialog.setWorn(msg);
                        }
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(LoginToken returnData) {
                        dismissDialogs();
                        // Notifies rx bus subscribers of the cancellation; the payload is empty.
                        rxManager.rxBus.post(AppConstants.CARD_WRITTEN_OFF, "");

                        showShortToast(returnData.getRspmsg());

                        // Returns to MainActivity through ActivityStack instead of simply
                        // finishing this screen.
                        ActivityStack.getInstance().returnToActivity(MainActivity.class);
                    }
                })
        );
    }
}
