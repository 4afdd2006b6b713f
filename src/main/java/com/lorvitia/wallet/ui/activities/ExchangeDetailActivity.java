/*
 * Shows a currency-exchange confirmation screen and submits the exchange once the user authorises
 * it. initData fills the views from the ExchangeBean in the launching intent and stores its
 * amounts, currencies and card id in fields. The OK button leads to onClickOk, which opens a
 * fingerprint dialog when BaseApplication reports biometrics enabled, or the password dialog
 * otherwise. Both paths end in submitExchange, and each sets payFlag ("1" fingerprint, "0"
 * password) just before that call because the flag is sent with the request. On success a refresh
 * event is posted, SuccessActivity opens with a summary and this screen finishes.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.baseview.BaseDialogFragment;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.ExchangeBean;
import com.lorvitia.wallet.ui.fragments.DialogFingerprintFragment;
import com.lorvitia.wallet.ui.fragments.DialogPwdFragment;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import json.JsonUtil;

public class ExchangeDetailActivity extends BaseActivity {

    private TextView originalCurrencyView;

    private TextView targetView;

    private TextView paymentTypeView;

    private TextView targetAmountView;


    private TextView feesLabel;

    private Button okButton;

    String fromCurrType;

    String toCurrType;


    String cardId;

    String fromCurrency;

    String toCurrency;

    String amount;

    private String toAmount;

    String cardNo;

    private TitleLayout titleLayout;
    private TextView originalCurrencyLabel;

    private TextView amountLabel;
    private TextView amountView;


    private TextView payTypeLabel;


    private TextView targetLabel;

    private TextView targetAmountLabel;

    private TextView receiptTypeLabel;
    private TextView receiptTypeView;

    private TextView exchangeRateLabel;
    private TextView exchangeRateView;


    private TextView feesView;

    /**
     * Sent as the first argument of execute; each authorisation path overwrites it right before
     * calling submitExchange.
     */
    private String payFlag = "0";  //0 非指纹支付 1-指纹支付
    private DialogPwdFragment pwdDialog;
    private DialogFingerprintFragment fingerprintDialog;


    /**
     * The dialog is created once and kept, so the OK listener is attached a single time and later
     * taps reuse the same fragment.
     */
    private void showPwdDialog() {
        if (pwdDialog == null) {
            pwdDialog = new DialogPwdFragment();
            pwdDialog.setOnButtonOkClickListener((dialog, text, role) -> onPwdConfirmed(dialog, text, role));
        }
        pwdDialog.show(getSupportFragmentManager(), "DialogPwdFragment");
    }

    /**
     * Resets the flag to "0" because an earlier fingerprint attempt may have left it at "1" before
     * falling back to the password.
     */
    private void onPwdConfirmed(View button, String text, String role) {
        payFlag = "0";
        submitExchange(text);
    }

    /**
     * Passes okButton rather than the clicked view; onClickOk does not use its argument.
     */
    private void onOkButtonClicked(View button) {
        onClickOk(okButton);
    }


    @Override
    protected void onRefreshData() {

    }

    /**
     * 提交
     */
    public void submitExchange(String pwd) {
        // Disabled while the request is in flight to block a second submission; both callbacks
        // enable it again.
        okButton.setEnabled(false);
        // Every argument comes from the fields set in initData, so the request carries exactly
        // what the screen displayed.
        eventBus.add(AppModel.getDefault()
                .execute(payFlag, pwd, cardId, amount, fromCurrency, toAmount, toCurrency)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxHandleSubscriber<BaseToken>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        okButton.setEnabled(true);
                        showShortToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(BaseToken token) {
                        // Posted before navigating away so that listeners for REFRESH_EVENT can
                        // reload their data; the payload is empty.
                        eventBus.bus.post(AppConstants.REFRESH_EVENT, "");
                        okButton.setEnabled(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1");
                        // Number and currency are joined with no space, e.g. amount "100", "USD",
                        // toAmount "92.5", "EUR" gives "100USD / 92.5EUR".
                        bundle.putString("content", amount + fromCurrency + " / " + toAmount + toCurrency);
                        navigateTo(SuccessActivity.class, bundle);
                        finish();
                    }
                }));
    }

    /**
     * 确定按钮
     *
     * @param view
     */
    public void onClickOk(View view) {
        //检测指纹是否开启
        if (BaseApplication.isBioEnabled()) {
            // Built only once; fingerprint success submits directly, while the dialog's OK button
            // is the switch to password payment.
            if (fingerprintDialog == null) {
                fingerprintDialog = new DialogFingerprintFragment();
                fingerprintDialog.setFingerSuccessCallback(new DialogFingerprintFragment.FingerSuccessCallback() {
                    @Override
                    public void onSuccess(String pwd) {
                        // The string handed back by the fingerprint dialog is submitted in the
                        // password slot, marked by flag "1".
                        payFlag = "1";
                        submitExchange(pwd);
                    }
                });
                fingerprintDialog.setOnButtonOkClickListener(new BaseDialogFragment.OnButtonOkClickListener() {
                    @Override
                    public void onOkClick(View button, String text, String role) {
                        //密码支付
                        fingerprintDialog.dismiss();
                        // The fingerprint dialog is dismissed first so that only the password
                        // dialog is left on screen.
                        showPwdDialog();
                    }
                });
            }
            fingerprintDialog.show(getSupportFragmentManager(), "DialogFingerprintFragment");
        } else {
            showPwdDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title id is resolved through androidx.media.R, not the app's own R.
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        okButton = (Button) findViewById(R.id.btn_ok);
        originalCurrencyLabel = (TextView) findViewById(R.id.original_currency);
        originalCurrencyView = (TextView) findViewById(R.id.tv_original_currency);

        amountLabel = (TextView) findViewById(R.id.amount);
        amountView = (TextView) findViewById(R.id.tv_amount);

        payTypeLabel = (TextView) findViewById(R.id.pay_type);
        paymentTypeView = (TextView) findViewById(R.id.tv_payment_type);

        targetLabel = (TextView) findViewById(R.id.target);
        targetView = (TextView) findViewById(R.id.tv_target);

        targetAmountLabel = (TextView) findViewById(R.id.target_amount);
        targetAmountView = (TextView) findViewById(R.id.tv_target_amount);

        receiptTypeLabel = (TextView) findViewById(R.id.receipt_type);
        receiptTypeView = (TextView) findViewById(R.id.tv_receipt_type);

        exchangeRateLabel = (TextView) findViewById(R.id.exchange_rate);
        exchangeRateView = (TextView) findViewById(R.id.tv_exchange_rate);

        feesLabel = (TextView) findViewById(R.id.fees);
        feesView = (TextView) findViewById(R.id.tv_fees);
        okButton.setOnClickListener(view -> onOkButtonClicked(view));
        // When functionConfig() returns 1 both the fee label and value are hidden; feesView still
        // receives its text further down.
        if (SystemUtils.functionConfig() == 1) {
            feesView.setVisibility(View.GONE);
            feesLabel.setVisibility(View.GONE);

        }

        //交易信息
        Bundle bundle = getIntent().getExtras();
        // All transaction fields come only from the serializable "exchangeBean" extra; with no
        // extras the views keep their layout defaults.
        if (bundle != null) {
            ExchangeBean exchangeBean = (ExchangeBean) bundle.getSerializable("exchangeBean");
            JsonUtil.printJson(exchangeBean);
            amount = exchangeBean.getF_amt();
            cardNo = exchangeBean.getF_card_no();
            fromCurrency = exchangeBean.getF_curr();
            fromCurrType = exchangeBean.getF_curr_type();
            toCurrType = exchangeBean.getR_curr_type();
            toCurrency = exchangeBean.getR_curr();
            toAmount = exchangeBean.getR_amt();
            cardId = exchangeBean.getF_card_id();
            String fees = exchangeBean.getFees();
            String exchangeRate = exchangeBean.getRate();
            originalCurrencyView.setText(fromCurrency);
            // getCurrencyIcon maps the currency code to a drawable id, shown to the left of the
            // currency text.
            int resid = BaseApplication.getCurrencyIcon(fromCurrency);
            originalCurrencyView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, resid), null, null, null);
            amountView.setText(amount + " " + fromCurrency);
            // An empty card number means the exchange is paid from the balance; otherwise from a
            // bank card.
            if (TextUtils.isEmpty(cardNo)) {
                //用余额
                paymentTypeView.setText(R.string.e_balance);
                paymentTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.ic_balance), null, null, null);
            } else {
                //银行卡
                if (cardNo != null && cardNo.length() > 4) {
                    String last4Digits = cardNo.substring(cardNo.length() - 4, cardNo.length());
                    paymentTypeView.setText(last4Digits);
                }
                paymentTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.ic_bank_bg), null, null, null);
            }
            // Builds the rate line, e.g. "USD", rate "0.925", "EUR" gives "1USD=0.925EUR".
            exchangeRateView.setText("1" + fromCurrency + "=" + exchangeRate + toCurrency);
            feesView.setText(fees);
            targetAmountView.setText(toAmount + " " + toCurrency);

            targetView.setText(toCurrency);
            resid = BaseApplication.getCurrencyIcon(toCurrency);
            targetView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, resid), null, null, null);
        }


    }


}
