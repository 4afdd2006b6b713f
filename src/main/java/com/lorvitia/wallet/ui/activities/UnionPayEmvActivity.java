/*
 * Takes a scanned UnionPay EMV QR payload and drives the payment from entry to result. initData
 * reads the qr_code, is_atm and tag-map extras and fills the merchant, currency, amount and tip
 * fields from them. Pressing OK fetches usable cards through loadPayTypes, which opens the confirm
 * dialog; that dialog leads to fingerprint or password entry, or to the card picker, whose
 * PayMethodSelectListener writes accountId and cardType back here. submitPayment then sends either
 * the ATM or the QR request, and the ATM path polls the order state every three seconds until a
 * result screen opens.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.ProgressHudHelper;
import com.lorvitia.wallet.entity.PayCodeBean;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.entity.UnionPayCodeState;
import com.lorvitia.wallet.entity.UnionPayResult;
import com.lorvitia.wallet.ui.fragments.DialogConfirmFragment;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPayMethodFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.CurrencyUtils;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import rxhelper.CountDownTimer2;
import schedulers.RxSchedulers;

import emvco.EmvTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnionPayEmvActivity extends BaseActivity {


    private TitleLayout titleLayout;
    private TextView merchantText;
    private EditText currencyEdit;
    private FloatEditTextView amountView, tipsView;
    private AppCompatEditText remarkEdit;
    private Button okButton;
    private TextView tipsTitle;

    /**
     * currencyCode is what the requests and the confirm dialog send; it comes from the QR map or
     * from the currency picker and is null until one sets it. defaultTip is what getTipsValue
     * returns for an empty tip field.
     */
    private String currencyCode, defaultTip;


    @Override
    protected void onRefreshData() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_unionpay_emv;
    }

    @Override
    public void initView() {

    }


    String qrCode;

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);

        merchantText = (TextView) findViewById(R.id.tv_merchant);
        currencyEdit = (EditText) findViewById(R.id.et_currency);
        amountView = (FloatEditTextView) findViewById(R.id.fet_amount);
        tipsView = (FloatEditTextView) findViewById(R.id.fet_tips);
        okButton = (Button) findViewById(R.id.btn_ok);
        remarkEdit = (AppCompatEditText) findViewById(R.id.et_remark);
        tipsTitle = (TextView) findViewById(R.id.tv_tips_title);


        okButton.setEnabled(false);
        EditTextChangeListener editTextChangeListener = new EditTextChangeListener(okButton);
        editTextChangeListener.setEditText(currencyEdit, amountView);
        okButton.setOnClickListener(this::onOkClick);

        Bundle bundle = getIntent().getExtras();
        qrCode = bundle.getString("qr_code");
        isAtm = bundle.getBoolean("is_atm", false);
        // The map is keyed by tag number; key 59 must be present because its value is read without
        // a check, while keys 53 to 57 are optional and each switches a field between fixed and
        // editable.
        HashMap<Integer, EmvTag> datagroups = (HashMap<Integer, EmvTag>) bundle.getSerializable("map");
        merchantText.setText(datagroups.get(59).getValue()); //merchant name

        // With key 53 present, applyCurrency converts and locks the currency; without it the field
        // opens the currency picker, whose answer arrives in onActivityResult.
        if (datagroups.get(53) != null) {
            applyCurrency(datagroups.get(53).getValue());
        } else {
            currencyEdit.setClickable(true);
            currencyEdit.setOnClickListener(this::onCurrencyClick);
        }
        // Key 55 picks the tip mode: "01" keeps the field editable and makes an empty tip count as
        // "0"; "02" fills and locks it from key 56; "03" locks it and derives it from the amount
        // using the rate at key 57. Any other value leaves the field editable with defaultTip
        // null.
        if (datagroups.get(55) != null) {
            String tipType = datagroups.get(55).getValue();
            switch (tipType) {
                case "01": // tip entered by the user
                    defaultTip = "0";
                    break;
                case "02": // fixed tip amount from the QR code
                    if (datagroups.get(56) != null) {
                        tipsView.setText(datagroups.get(56).getValue());
                        tipsView.setFocusable(false);
                        tipsView.setClickable(false);
                    }
                    break;
                case "03": // tip as a percentage of the amount
                    if (datagroups.get(57) != null) {
                        setupAmountListener(datagroups.get(57).getValue());
                        tipsView.setFocusable(false);
                        tipsView.setClickable(false);
                    }
                    break;
            }
        } else {
            // Without key 55 the tip row is hidden and an empty tip is sent as null.
            tipsView.setVisibility(View.GONE);
            tipsTitle.setVisibility(View.GONE);
            defaultTip = null;
        }

        if (datagroups.get(54) != null) {
            amountView.setText(datagroups.get(54).getValue());
            amountView.setFocusable(false);
            amountView.setClickable(false);
        } else {
            amountView.setFocusable(true);
        }
    }

    /**
     * Recomputes the tip on each amount edit as amount × rate ÷ 100 at scale 2, e.g. amount "200"
     * at rate "15" gives 3000, then 30; clearing the amount clears the tip.
     */
    private void setupAmountListener(String rate) {
        amountView.setMoneyChangeListener(new FloatEditTextView.MoneyChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (TextUtils.isEmpty(s))
                    tipsView.setText(null);
                else {
                    String result = BigDecimalUtil.format(BigDecimalUtil.divide(BigDecimalUtil.multiply(s.toString(), rate), "100"), 2);
                    tipsView.setText(result);
                }
            }
        });
    }

    /**
     * Converts the QR value through CurrencyUtils.getCurrency, keeps the result as currencyCode
     * and makes the field non-clickable so the picker is not opened.
     */
    private void applyCurrency(String currency) {
        currencyCode = CurrencyUtils.getCurrency(currency);
        currencyEdit.setText(currencyCode);
        currencyEdit.setClickable(false);
    }

    private void onCurrencyClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("transType", "");
        navigateForResult(SelectPayCurrencyActivity.class, bundle, ResultCodes.SELECT_CURRENCY);
    }

    /**
     * Nothing is submitted here; the confirm dialog only appears after loadPayTypes returns a card
     * list.
     */
    private void onOkClick(View v) {
        loadPayTypes(currencyCode, "0");
    }

    private DialogPayMethodFragment payMethodFragment;
    private DialogPwdFragment pwdFragment;

    /**
     * An empty field falls back to defaultTip, so the request carries "0" for tip mode "01" and
     * null when there is no key 55 or the fixed or derived tip is still empty; otherwise the typed
     * text is sent.
     */
    private String getTipsValue() {
        if (tipsView.getText().toString().isEmpty())
            return defaultTip;
        else
            return tipsView.getText().toString();
    }

    private void showPwdDialog() {
        pwdFragment = new DialogPwdFragment();
        pwdFragment.setOnButtonOkClickListener(this::onPwdConfirmed);
        pwdFragment.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    private void onPwdConfirmed(View view, String pwd, String state) {
        payFlag = "0";
        submitPayment(pwd);
    }

    /**
     * accountId starts empty, is set to the first usable card when the confirm dialog opens and is
     * replaced by PayMethodSelectListener on a pick; both payment calls send it.
     */
    String cardType;
    String cardNo;
    String accountId = "";

    /**
     * Confirm-dialog callback. An empty pwd leads to authorisation, by fingerprint when biometrics
     * are enabled and otherwise by the password dialog; a non-empty pwd opens the card picker over
     * the same payTypes.
     */
    private void onConfirmed(View view,
                             String pwd,
                             String cardMaskNo) {
        if (pwd.equals("")) {
            if (BaseApplication.isBioEnabled()) {
                // The fingerprint dialog is built once and reused; a successful scan calls
                // submitPayment directly, and its OK button falls back to the password dialog.
                if (fingerprintFragment == null) {
                    fingerprintFragment = new DialogFingerprintFragment();
                    fingerprintFragment.setFingerSuccessCallback(this::submitPayment);
                    fingerprintFragment.setOnButtonOkClickListener(this::onFingerprintFallback);
                }
                fingerprintFragment.show(getSupportFragmentManager(), "DialogFingerprintFragment");
            } else {
                showPwdDialog();
            }

        } else {
            Bundle bundle = new Bundle();
            payMethodFragment = new DialogPayMethodFragment();
            bundle.putBoolean("show_balance", false);
            bundle.putSerializable("canUseList", (Serializable) payTypes);
            payMethodFragment.setArguments(bundle);
            payMethodFragment.setOnCardSelector(new PayMethodSelectListener(this));
            payMethodFragment.show(getSupportFragmentManager(), "DialogPayMethodFragment");
        }

    }

    /**
     * The fingerprint dialog is dismissed first so the password dialog is not layered over it.
     */
    private void onFingerprintFallback(View view,
                                       String pwd,
                                       String cardMaskNo) {
        fingerprintFragment.dismiss();
        showPwdDialog();
    }

    /**
     * Sends accountId, currencyCode, qrCode, the amount text, getTipsValue() and the remark with
     * pwd. The ATM call returns only an order id, so its outcome is fetched by pollQrState; the QR
     * call returns the final result and opens SuccessUnionPayActivity with status "1".
     */
    private void submitPayment(String pwd) {

        if (isAtm) {
            eventBus.add(AppModel.getDefault().UPAtmEmv(accountId,
                    currencyCode, qrCode,
                    amountView.getText().toString(),
                    getTipsValue(),
                    remarkEdit.getText().toString(),
                    pwd)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new RxHandleSubscriber<PayCodeBean>(context, true) {
                        @Override
                        protected void onFailure(String reason, String desc) {

                            onLoadFinished();
                            showLongToast(desc);
                        }

                        @Override
                        protected void onSuccess(PayCodeBean info) {
                            pollQrState(info.getData());
                        }
                    }));
        } else {
            eventBus.add(AppModel.getDefault().UPQrcEmv(accountId,
                    currencyCode, qrCode,
                    amountView.getText().toString(),
                    getTipsValue(),
                    remarkEdit.getText().toString(),
                    pwd)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new RxHandleSubscriber<UnionPayResult>(context, true) {
                        @Override
                        protected void onFailure(String reason, String desc) {

                            onLoadFinished();
                            showLongToast(desc);
                        }

                        @Override
                        protected void onSuccess(UnionPayResult info) {
                            Bundle bundle = new Bundle();
                            bundle.putString("status", "1");
                            bundle.putString("massage", info.getRspmsg());
                            bundle.putSerializable("discounts", info.getData().getDiscountDetails());
                            bundle.putString("original_amount", info.getData().getOriginalAmount());
                            bundle.putString("content", StringUtil.formatAmountByCode(info.getData().getTrxCurrency(), info.getData().getTrxAmt()));
                            bundle.putString("currency", info.getData().getTrxCurrency());
                            navigateTo(SuccessUnionPayActivity.class, bundle);
                        }
                    }));
        }

    }


    /**
     * Created on the first poll and then kept, so a later pollQrState call shows no new spinner.
     */
    private ProgressHudHelper progressHelper;

    // Queries the QR payment state on a timer until the backend reports a result.
    private void pollQrState(String orderId) {
        // Without an order id there is nothing to poll, so no result screen opens.
        if (orderId == null || orderId.isEmpty()) return;

        if (progressHelper == null) {
            progressHelper = new ProgressHudHelper();
            progressHelper.showHud(progressHelper.createCancelableLabeledSpinner(this, getString(R.string.loading), false));
        }
        // Each 3000 ms tick issues a fresh state query for orderId; a response not yet marked
        // success does nothing, so the next tick asks again.
        CountDownTimer2.interval(3000L,
                eventBus,
                new CountDownTimer2.OnTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        eventBus.add(AppModel.getDefault().unionPayQueryQrcState("", "", orderId)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new RxHandleSubscriber<UnionPayCodeState>(context, false) {
                                    @Override
                                    protected void onFailure(String reason, String desc) {

                                        // A failed query ends the flow: the spinner closes, a
                                        // failure screen with status "2" opens and this activity
                                        // finishes.
                                        onLoadFinished();
                                        progressHelper.dismissCurrent();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("status", "2");
                                        bundle.putString("massage", getString(R.string.fail_text));
                                        navigateTo(SuccessActivity.class, bundle);
                                        showLongToast(desc);
                                        finish();
                                    }

                                    @Override
                                    protected void onSuccess(UnionPayCodeState info) {
                                        // Only a finished state ends polling; APPROVED shows
                                        // amount and currency, e.g. "12.50" and "HKD" become
                                        // "12.50 HKD", and any other status shows the rejection
                                        // reason with status "2".
                                        if (info.getData().isSuccess()) {
                                            progressHelper.dismissCurrent();
                                            Bundle bundle = new Bundle();
                                            if (info.getData().getPaymentStatus().equals("APPROVED")) {
                                                bundle.putString("status", "1");
                                                bundle.putString("content", info.getData().getTrxAmt()
                                                        + " "
                                                        + info.getData().getTrxCurrency());
                                                bundle.putString("massage", info.getRspmsg());
                                            } else {
                                                bundle.putString("status", "2");
                                                bundle.putString("content", info.getData().getRejectionReason());
                                                bundle.putString("massage", getString(R.string.fail_text));
                                            }
                                            navigateTo(SuccessActivity.class, bundle);
                                            finish();
                                        }
                                    }
                                }));
                    }
                });


    }

    private DialogFingerprintFragment fingerprintFragment;


    DialogConfirmFragment confirmFragment;

    /**
     * The total is the amount text plus the tip text, e.g. "100" and "5.25" give 105.25. The first
     * usable card is preselected so paying without the picker charges it.
     */
    private void showConfirmDialog() {
        confirmFragment = new DialogConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currency", currencyCode);
        bundle.putString("money", BigDecimalUtil.add(amountView.getText().toString(), tipsView.getText().toString()));
        bundle.putString("title", titleLayout.getTitle());
        bundle.putSerializable("canUseList", (Serializable) payTypes);
        if (payTypes != null && payTypes.size() > 0) {
            cardNo = payTypes.get(0).getCardNo();
            accountId = payTypes.get(0).getAccountId();
        }
        confirmFragment.setArguments(bundle);
        confirmFragment.setOnButtonOkClickListener(this::onConfirmed);
        confirmFragment.show(getSupportFragmentManager(), "DialogConfirmFragment");
    }

    /**
     * Set only by a successful loadPayTypes and shared by the confirm dialog and the card picker.
     */
    private List<PayTypeBean.DataListBean> payTypes;

    /**
     * The cards are fetched for coreAcctCurrency; type does not change what is fetched.
     */
    public void loadPayTypes(String coreAcctCurrency, String type) {
        eventBus.add(AppModel.getDefault().payRecType(coreAcctCurrency, "21", "2")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {
                    @Override
                    protected void onFailure(String reason, String desc) {

                        showError(desc);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean info) {
                        ArrayList<PayTypeBean.DataListBean> dataListBeans = info.getData();
                        // A null list returns silently: no dialog opens and payTypes keeps its
                        // previous value.
                        if (dataListBeans == null)
                            return;

                        payTypes = dataListBeans;
                        showConfirmDialog();

                    }
                }));
    }


    /**
     * isAtm comes from the is_atm extra and selects which payment request submitPayment sends.
     */
    String payFlag;
    private boolean isAtm = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ResultCodes.SUCCESS is applied, and requestCode is not checked. currencyCode
        // changes, and currencyEdit shows the new value.
        if (resultCode == ResultCodes.SUCCESS) {

            // data is read without a null check, so a SUCCESS result must carry an Intent; only
            // currency_short_name is applied.
            String country = data.getStringExtra("currType");
            String curr =
                    data.getStringExtra("currency_short_name");
            currencyCode =
                    data.getStringExtra("currency_short_name");
            currencyEdit.setText(currencyCode);
        }
    }
}
