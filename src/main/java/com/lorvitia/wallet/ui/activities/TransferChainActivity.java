/*
 * Runs a transfer screen: the user picks a currency in a selector activity, enters a destination
 * address (typed or read from a QR code) and an amount, and sees a fee that updates as the amount
 * changes. The currency choice comes back through onActivityResult, which sets currencyShortName
 * and showDigit and then starts the balance and fee requests. The fee request fills fFee, pFee,
 * maxFee and minFee, which the amount watcher reads on every edit. Confirming opens a fingerprint
 * dialog when biometrics are enabled (it can fall back to the password dialog), or the password
 * dialog directly. Either path sets verifyType and calls transfer, whose result updates whichever
 * dialogs exist and, on success, opens SuccessActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.Transfee;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import constants.ResultCodes;

import schedulers.RxSchedulers;

import permission.PermissionListener;

import java.util.List;

/**
 * <pre>
 *     转账页面
 * </pre>
 */

public class TransferChainActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private EditText currencyInput;
    private EditText addressInput;
    private View scanButton;
    private TextView paymentAmountTip;
    private FloatEditTextView amountInput;
    private TextView balanceView;
    private TextView feesView;
    private EditText remarkInput;
    private Button okButton;
    private DialogPwdFragment pwdDialog;
    private DialogFingerprintFragment fingerprintDialog;


    /**
     * Filled from the selector result. It is the suffix of the fee text and the currency sent with
     * the transfer; it stays null until a currency is chosen.
     */
    private String currencyShortName;
    /**
     * Decimal places as a numeric string, "2" until a currency is chosen. It is parsed with
     * Integer.parseInt for the amount field's decimal length and for fee rounding, so a
     * non-numeric value would throw.
     */
    private String showDigit = "2";
    /**
     * Set to "1" by the fingerprint path and "0" by the password path just before transfer is
     * called. It is sent as the first argument of the transfer request.
     */
    private String verifyType;
    /**
     * Flat part of the fee, added after the percentage part. It is null until loadFees succeeds
     * and is reset to null when loadFees fails.
     */
    private String fFee;
    /**
     * Percentage rate: the amount is multiplied by it and then divided by 100.
     */
    private String pFee;
    /**
     * Upper and lower clamps for the computed fee, loaded and cleared together with fFee and pFee.
     */
    private String maxFee;
    private String minFee;


    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_chain;
    }

    @Override
    public void initView() {

    }

    /**
     * Binds the views, wires the OK button to the three required inputs, installs the fee watcher
     * and attaches the click handlers.
     */
    @Override
    public void initData(Bundle savedInstanceState) {


        titleLayout =  findViewById(R.id.title);
        currencyInput =  findViewById(R.id.choose_currency);
        addressInput =  findViewById(R.id.choose_address);
        scanButton =  findViewById(R.id.scan);
        paymentAmountTip =  findViewById(R.id.payment_amount_tip);
        amountInput =  findViewById(R.id.amount);
        balanceView =  findViewById(R.id.balance_num);
        feesView=  findViewById(R.id.fees);
        remarkInput = findViewById(R.id.remark);
         okButton =  findViewById(R.id.btn_ok);
        // The listener receives the OK button together with the address, currency and amount
        // fields.
        new EditTextChangeListener(okButton)
                .setEditText(addressInput,currencyInput,amountInput);
        // The button starts disabled, and no code in this class enables it again, so only the
        // listener above can turn it on.
        okButton.setEnabled(false);
        addAmountWatcher();

        currencyInput.setOnClickListener(this::onCurrencyClick);
        scanButton.setOnClickListener(this::onScanClick);
        okButton.setOnClickListener(this::onOkClick);
    }





    private void onScanClick(View v) {
        requestCameraPermission();
    }

    private void onCurrencyClick(View v) {
        openCurrencySelector();
    }


    /**
     * Reached only through requestCameraPermission's onGranted. It configures the scanner screen's
     * texts, colours and options and then starts scanning.
     */
    private void startScanner() {
        QrConfig scanConfig = new QrConfig.Builder().setShowDes(true).setDesText(getString(R.string.hint_scan_qr)).setShowLight(true).setShowTitle(true)
                .setFlashLightText(getString(R.string.flashlight)).setAlbumText(getString(R.string.galley)).setBackImageRes(R.drawable.ic_arrow_back).setShowAlbum(true)
                .setCornerColor(-1).setLineColor(-1).setLineSpeed(3000).setCustombarcodeformat(25).setPlaySound(true).setIsOnlyCenter(true).setTitleText(getString(R.string.scan))
                .setTitleBackgroudColor(ContextCompat.getColor(baseContext, R.color.white))
                .setTitleTextColor(ContextCompat.getColor(baseContext, R.color.title)).create();

        QrManager.getInstance().init(scanConfig).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                // The decoded text replaces the address field's contents as is.
                addressInput.setText(result);
            }
        });
    }

    private String getAddressText() {
        return addressInput.getText().toString();
    }

    private void addAmountWatcher() {

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fee is computed only when both rate parts have loaded and the amount is
                // non-empty. In all other cases, such as before a currency is chosen, after a
                // failed fee load or with a cleared amount, the text shows 0.
                if (!TextUtils.isEmpty(fFee) && !TextUtils.isEmpty(pFee) && !TextUtils.isEmpty(s)) {
                    // fee = amount × pFee / 100 + fFee. For example, an amount of 200 with pFee
                    // 0.5 and fFee 1 gives 200 × 0.5 = 100, then 100 / 100 = 1, then 1 + 1 = 2.
                    String percentage = BigDecimalUtil.divide(BigDecimalUtil.multiply(s.toString(), pFee), "100");
                    String fee = BigDecimalUtil.add(percentage, fFee);
                    // The maximum is checked first, then the minimum. With the example fee of 2, a
                    // maxFee of 1.5 gives 1.5, and a minFee of 3 (with the maximum not exceeded)
                    // gives 3.
                    if (BigDecimalUtil.compare(fee, maxFee) > 0) {
                        fee = maxFee;
                    } else if (BigDecimalUtil.compare(fee, minFee) < 0) {
                        fee = minFee;
                    }
                    // Rounds to the currency's digit count only after clamping, so the clamp
                    // values themselves are rounded too.
                    fee = BigDecimalUtil.format(fee, Integer.parseInt(showDigit));
                    feesView.setText(getString(R.string.fees) + " : " + fee + currencyShortName);
                } else {
                    feesView.setText(getString(R.string.fees) + " : 0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String getAmountText() {
        return amountInput.getText().toString();
    }

    private String getRemarkText() {
        return remarkInput.getText().toString();
    }

    private void onOkClick(View view) {
        authenticate();
    }


    /**
     * Chooses the verification path from BaseApplication.isBioEnabled(). Both dialogs are kept in
     * fields so that transfer can later post results to them.
     */
    void authenticate() {
        if (BaseApplication.isBioEnabled()) {
            // The dialog is created and its callbacks are registered only once, and the same
            // instance is shown on later taps.
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String pin) {
                        // The fingerprint dialog delivers the pin that is passed on as the
                        // transfer password.
                        verifyType = "1";
                        transfer(pin);
                    }
                });
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View v, String text, String text2) {
                        // The dialog's OK button switches from fingerprint to password entry, so
                        // at that point both dialog fields may be non-null.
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
     * Creates the password dialog once and reuses it afterwards.
     */
    private void showPwdDialog() {
        if (pwdDialog == null) {
            pwdDialog = new DialogPwdFragment();
            pwdDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                @Override
                public void onOkClick(View v, String text, String pwd) {
                    //出现密码验证
                    verifyType = "0";
                    // The first text argument is sent as the password; the third one (pwd) is not
                    // used.
                    transfer(text);
                }
            });
        }
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }


    /**
     * Opens the selector with fixed type and transType values under SELECT_CURRENCY.
     * onActivityResult matches on the result code, so the selector must return SELECT_CURRENCY as
     * its result code.
     */
    void openCurrencySelector() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("transType", "5");
        navigateForResult(SelectCurrencyActivity.class, bundle, ResultCodes.SELECT_CURRENCY);
    }

    void requestCameraPermission() {
        // Asks for camera and external-storage write permission with request code 101 and a
        // rationale message. A grant starts the scanner; a denial does nothing.
        requestPermission("\u6ca1\u6709\u6743\u9650\u60a8\u4e0d\u80fd\u4f7f\u7528\u76f8\u673a\uff0c\u8bf7\u628a\u76f8\u673a\u6743\u9650\u8d50\u7ed9\u6211\u5427!(\u5982\u679c\u8bbe\u7f6e\u4e0d\u518d\u63d0\u793a,\u60a8\u53ef\u4ee5\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u6743\u9650)", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101, new PermissionListener() {
            @Override
            public void onGranted() {
                startScanner();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Fetches the payment types for the currency and shows a balance. The actType argument is not
     * part of the request.
     */
    public void loadBalance(String currency, String actType) {

        RxHelper.add(AppModel.getDefault().payRecType(currency, "1", "2")

                .compose(RxSchedulers.applySchedulers())

                .subscribe(new RxHandleSubscriber<PayTypeBean>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // On failure only the loading state ends, and the balance text keeps its
                        // previous value.
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {
                        List<PayTypeBean.DataListBean> dataList = data.getData();
                        if (dataList != null) {
                            for (int i = 0; i < dataList.size(); i++) {

                                // A row with an empty card number or the card number "0" counts as
                                // the account balance. If several rows match, each one overwrites
                                // the text, so the last match is shown.
                                if (TextUtils.isEmpty(dataList.get(i).getCardNo()) || dataList.get(i).getCardNo().equals("0")) {
                                    PayTypeBean.DataListBean balanceInfo = dataList.get(i);
                                    String balance;
                                    // An empty validBal is displayed as "0.00".
                                    if (TextUtils.isEmpty(balanceInfo.getValidBal())) {
                                        balance = "0.00";
                                    } else {
                                        balance = balanceInfo.getValidBal();
                                    }
                                    balanceView.setText(getString(R.string.balance_yue) + " : " + balance);
                                }
                            }
                        }
                    }
                }));

    }




    /**
     * Sends verifyType, the given password, and the current amount, address, currency and remark.
     * The second subscriber argument is true here, while the balance and fee loads pass false.
     */
    public void transfer(String password) {

        RxHelper.add(AppModel.getDefault().transferAddress(verifyType, password, getAmountText(), getAddressText(), currencyShortName, getRemarkText())

                .compose(RxSchedulers.applySchedulers())

                .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // Both dialogs may exist after a fingerprint-to-password fallback, so the
                        // message is shown on each one that exists, and also as a toast.
                        if (pwdDialog != null) {
                            pwdDialog.setWorn(msg);
                        }
                        if (fingerprintDialog != null) {
                            fingerprintDialog.setWorn(msg);
                        }
                        showShortToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(BaseToken data) {
                        // Success clears any earlier warning and closes both dialogs before
                        // opening SuccessActivity with status "1" and the server's rspmsg.
                        if (pwdDialog != null) {
                            pwdDialog.setWorn("");
                            pwdDialog.dismiss();

                        }
                        if (fingerprintDialog != null) {
                            fingerprintDialog.setWorn("");
                            fingerprintDialog.dismiss();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1");
                        bundle.putString("msg", data.getRspmsg());
                        navigateTo(SuccessActivity.class,bundle);

                    }
                }));

    }

    /**
     * Requests fee parameters using the current amount text and toAddrs. When this is called from
     * onActivityResult, toAddrs is "" and the amount is whatever has been typed so far.
     */
    private void loadFees(String currency, String ctc, String toAddrs) {

        RxHelper.add(AppModel.getDefault().payfee("1", getAmountText(), currency, "00", "04", toAddrs, "")

                .compose(RxSchedulers.applySchedulers())

                .subscribe(new RxHandleSubscriber<Transfee>(baseContext, false) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // Clearing all four values makes the watcher's check fail, so later edits
                        // show a fee of 0 until a load succeeds.
                        fFee = null;
                        pFee = null;
                        maxFee = null;
                        minFee = null;
                        feesView.setText(getString(R.string.fees) + " : " + 0);
                    }

                    @Override
                    protected void onSuccess(Transfee data) {

                        Transfee.AppFeeBean appFee = data.getAppFee();
                        // If appFee is null, the previously loaded parameters and fee text stay
                        // unchanged.
                        if (appFee != null) {
                            fFee = appFee.getF_fee();
                            pFee = appFee.getP_fee();
                            String fee = appFee.getFee();
                            maxFee = appFee.getMax_fee();
                            minFee = appFee.getMin_fee();
                            // The server-computed fee is shown only when it is non-empty; the
                            // watcher recomputes locally on the next amount edit.
                            if (!TextUtils.isEmpty(fee)) {
                                feesView.setText(getString(R.string.fees) + " : " + fee + currencyShortName);
                            }

                        }
                    }
                }));

    }

    @Override
    protected void onRefreshData() {
    }

    /**
     * Dispatches on resultCode rather than requestCode, and reads the extras from data without a
     * null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == ResultCodes.SELECT_CURRENCY) {
            currencyShortName = data.getStringExtra("currency_short_name");
            showDigit = data.getStringExtra("show_digit");
            // Applies the new digit count to the amount field before the fee parameters arrive, so
            // amounts and fees use the same precision.
            amountInput.setDecimalLength(Integer.parseInt(showDigit));
            int logo = BaseApplication.getCurrencyIcon(currencyShortName);
            currencyInput.setText(currencyShortName);
            currencyInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, logo), null, ContextCompat.getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
            // Both requests run asynchronously and update different views, so they may complete in
            // either order.
            loadBalance(currencyShortName, "1");
            loadFees(currencyShortName, "", "");
        }
    }


}
