/*
 * Lets the user approve or reject a UnionPay payment that the state query flagged for additional
 * processing. initData reads the amount, currency, merchant, card token and both payloads from the
 * extras passed by UnionPayActivity and shows them. The confirm button asks for a fingerprint or a
 * password, continueProcess sends a "CONTINUING" request carrying that credential, and
 * pollQrcState then queries the payment state until it reports success and opens SuccessActivity.
 * Leaving through the back key or the title back button sends a "REJECTED" request unless
 * needCancel has been cleared.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.baseview.ProgressHudHelper;
import com.lorvitia.wallet.entity.UnionPayCodeState;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import rxhelper.CountDownTimer2;
import schedulers.RxSchedulers;

public class UnionPayAdditionalProcessActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView merchantText;
    private EditText currencyEdit;
    private FloatEditTextView amountEdit;
    private Button okButton;
    /**
     * Values from the launching extras; they stay null when the activity starts without extras,
     * and the card token and payloads identify the payment in every request here.
     */
    String amount;
    String currency;
    String cardTokenId;
    String emvPayload;
    String barcodePayload;
    // The pending process is cancelled on exit until the user has continued it
    boolean needCancel = true;
    private DialogPwdFragment pwdDialog;
    private DialogFingerprintFragment fingerprintDialog;
    private ProgressHudHelper progressHud;

    /**
     * Shared exit path for the hardware back key and the title back button; the reject request is
     * started before finish.
     */
    private void exitProcess() {

        if (needCancel) {
            cancelProcess();
        }
        finish();
    }

    private void showPwdDialog() {
        // A new password dialog is made on each call, replacing any earlier one held in pwdDialog.
        pwdDialog = new DialogPwdFragment();
        pwdDialog.setOnButtonOkClickListener(this::onPwdEntered);
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }


    private void onPwdEntered(View v, String pwd, String newPwd) {
        // Marks password authentication; the fingerprint path does not set authMode.
        authMode = "0";
        // The entered password itself is the credential passed to continueProcess, and the dialog
        // closes right after the request is started.
        continueProcess(pwd);
        pwdDialog.dismiss();
    }

    private String authMode = "";

    private void onConfirmClick(View v) {
        showAuthDialog();
    }

    private void onBackClick(View v) {
        exitProcess();
    }

    /**
     * Auth with fingerprint when enabled, otherwise with the password dialog
     */
    private void showAuthDialog() {

        if (BaseApplication.isBioEnabled()) {
            // The fingerprint dialog is built once and reused on later confirm taps; its success
            // callback passes the crypto object string as the credential, and its OK button
            // switches to the password dialog.
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String cryptoObject) {
                        continueProcess(cryptoObject);
                    }
                });
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View v, String fpCode, String code) {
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


    /**
     * needCancel is cleared before the response arrives. It is set again if this request fails,
     * so leaving after a failed request still sends the reject.
     */
    private void continueProcess(String pwd) {
        needCancel = false;
        eventBus.add(AppModel.getDefault()
                .UPAdditionalProcess(this.cardTokenId, this.emvPayload, this.barcodePayload, "CONTINUING", "", pwd)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayCodeState>(context, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        needCancel = true;
                        onLoadFinished();
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(UnionPayCodeState data) {
                        // The state is polled with the payloads from the extras; the body of the
                        // continue response is not inspected.
                        pollQrcState(emvPayload, barcodePayload);
                    }
                }));
    }

    private void pollQrcState(String qrcValue, String barCodeValue) {
        // The spinner is created only once, so a repeated continue does not stack a second hud; it
        // is dismissed only on the success path.
        if (this.progressHud == null) {
            ProgressHudHelper progressHudHelper = new ProgressHudHelper();
            this.progressHud = progressHudHelper;
            progressHudHelper.showHud(progressHudHelper.createLargeSpinner(this, false));
        }
        CountDownTimer2.start(3000L, eventBus, new CountDownTimer2.OnTickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Polling is skipped only when both payloads are empty; a single empty payload
                // still sends the query.
                if (qrcValue.isEmpty() && barCodeValue.isEmpty()) {
                    return;
                }
                eventBus.add(AppModel.getDefault()
                        .unionPayQueryQrcState(qrcValue, barCodeValue, "")
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new RxHandleSubscriber<UnionPayCodeState>(context, false) {
                            @Override
                            protected void onFailure(String code, String msg) {
                                onLoadFinished();
                                showLongToast(msg);
                            }

                            @Override
                            protected void onSuccess(UnionPayCodeState data) {
                                // Results not marked as success are ignored, so polling goes on
                                // with the spinner still showing.
                                if (data.getData().isSuccess()) {
                                    Bundle bundle = new Bundle();
                                    if (data.getData().getPaymentStatus().equals("APPROVED")) {
                                        bundle.putString("status", "1");
                                    } else {
                                        bundle.putString("status", "2");
                                    }
                                    // The discount breakdown formats amounts with the currency
                                    // from the extras, while the plain branch joins the raw trxAmt
                                    // and trxCurrency from the response.
                                    if (data.getData().getHasDiscount() != null && data.getData().getHasDiscount()) {
                                        bundle.putString("content", getString(R.string.original_amount) + ": " + StringUtil.formatAmount(currency, data.getData().getOriginalAmount()) + "\n" + getString(R.string.promo) + ": " + StringUtil.formatAmount(currency, data.getData().getDiscountAmt()) + "\n" + getString(R.string.total_paid) + ": " + StringUtil.formatAmount(currency, data.getData().getTrxAmt()) + "\n");
                                    } else {
                                        bundle.putString("content", data.getData().getTrxAmt() + " " + data.getData().getTrxCurrency());

                                    }
                                    bundle.putString("massage", data.getRspmsg());
                                    // The hud is dismissed before leaving for SuccessActivity.
                                    progressHud.dismissCurrent();
                                    navigateTo(SuccessActivity.class, bundle);
                                    finish();
                                }
                            }
                        }));
            }
        });
    }

    /**
     * Sends "REJECTED" for the same card and payloads; on success the response message is shown as
     * a toast.
     */
    private void cancelProcess() {
        eventBus.add(AppModel.getDefault()
                .UPAdditionalProcessCancel(this.cardTokenId, this.emvPayload, this.barcodePayload, "REJECTED", "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayCodeState>(context, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(UnionPayCodeState data) {
                        showLongToast(data.getRspmsg());
                    }
                }));

    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key routes it through exitProcess, so a pending process is rejected
        // rather than the screen just closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitProcess();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_additional_process;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        merchantText = findViewById(R.id.tv_merchant);
        currencyEdit = findViewById(R.id.et_currency);
        amountEdit = findViewById(R.id.fet_amount);
        okButton = findViewById(R.id.btn_ok);
        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing is shown and the fields stay null, yet both buttons are still
        // wired below.
        if (bundle != null) {
            amount = bundle.getString("amount");
            currency = bundle.getString("currency");
            cardTokenId = bundle.getString("cardTokenId");
            emvPayload = bundle.getString("emvCpqrcPayload");
            barcodePayload = bundle.getString("barcodeCpqrcPayload");
            String merchant = bundle.getString("merchant");
            merchantText.setText(merchant);
            currencyEdit.setText(currency);
            amountEdit.setText(amount);
        }
        okButton.setOnClickListener(this::onConfirmClick);
        titleLayout.setOnBackButtonClickListener(this::onBackClick);
    }
}
