/*
 * Collects the amount to remit from the card's currency into a receiving currency, showing a live
 * converted amount and fee, then runs a server pre-check. Card, recipient and currency details
 * arrive in the launching intent's extras and are kept in fields. initData wires the amount
 * watcher and the Next button, then requests the exchange rate. When the rate arrives it is stored
 * in rate and the watcher runs again, so an amount typed earlier gets converted. On a successful
 * pre-check, the original extras plus the server's message id, the totals and the received amount
 * are forwarded to RemitInfoActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.FloatEditTextView;

import schedulers.RxSchedulers;

public class RemitAmountActivity extends BaseActivity {

    private TextView balanceView;
    private FloatEditTextView amountInput;
    private TextView feesView;
    private Button nextButton;
    private TextView rateView;
    private TextView amountCurrencyView;
    private EditText receivingAmountInput;
    private String cardId;
    String balance;
    /**
     * Scale used when rounding the converted receiving amount; it is parsed with Integer.parseInt
     * on every amount change.
     */
    private String decimalPlaces = "2";
    /**
     * Fee percentage applied to the typed amount; the watcher divides the product by 100, so "0.6"
     * means 0.6 percent.
     */
    private String feeRate = "0.6";
    /**
     * Flat fee added to the percentage fee before rounding.
     */
    private String baseFee = "0";
    private String bankIns;
    String currency;
    private String recCurrency;
    /**
     * Rounding scale for the fee, read from the extras; a missing or non-numeric value makes the
     * fee step throw, and the watcher only prints the exception.
     */
    private String digit;
    /**
     * Exchange rate from loadRate; it stays null until the rate request succeeds, and while it is
     * empty the watcher clears the receiving amount.
     */
    String rate;
    private String recType;
    private String payType;
    private String areaCode;
    private String phone;
    private String name;
    private String remitType;
    private String cardNo;


    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remit_amount;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        balanceView = findViewById(R.id.tv_balance);
        amountInput = findViewById(R.id.et_amount);
        feesView = findViewById(R.id.tv_fees);
        nextButton = findViewById(R.id.btn_ok);
        rateView = findViewById(R.id.tv_rate);
        amountCurrencyView = findViewById(R.id.tv_amount_currency);
        receivingAmountInput = findViewById(R.id.et_receiving_amount);

        nextButton.setText(R.string.next);

        // The bundle is used below without a null check, so the launching intent must carry
        // extras.
        Bundle bundle = getIntent().getExtras();

        balance = bundle.getString("balance");
        cardId = bundle.getString("card_id");
        bankIns = bundle.getString("bank_ins");
        currency = bundle.getString("currency");
        digit = bundle.getString("digit");
        recCurrency = bundle.getString("rec_currency");
        recType = bundle.getString("rec_type");
        payType = bundle.getString("pay_type");
        areaCode = bundle.getString("area_code");
        name = bundle.getString("name");
        phone = bundle.getString("phone");
        remitType = bundle.getString("remit_type");
        cardNo = bundle.getString("card_no");

        balanceView.setText(getString(R.string.balance_yue) + ": " + StringUtil.formatAmount(currency,balance));

        amountInput.addTextChangedListener(amountWatcher);

        nextButton.setOnClickListener(this::onNextClicked);
        amountCurrencyView.setText("Remitting Amount (" + recCurrency + ")");
        // The rate request runs after the fields are read because it needs currency and
        // recCurrency.
        loadRate();
    }

    private void onNextClicked(View view) {
        submitRemit();
    }

    /**
     * Recomputes the receiving amount and the fee from the typed amount on every edit; loadRate
     * also calls afterTextChanged directly once a rate arrives.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            try {
                // Without text or a rate there is nothing to convert, so the receiving field is
                // cleared instead.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(rate)) {
                    receivingAmountInput.setText("");
                } else {
                    String money = s.toString();
                    // Example: typing 100 with rate 7.1234 gives 712.34, which is then formatted
                    // to decimalPlaces places.
                    String amount = BigDecimalUtil.multiply(money, rate);
                    String amountTemp = BigDecimalUtil.format(amount, Integer.parseInt(decimalPlaces));
                    receivingAmountInput.setText(amountTemp + "");
                }
                // The fee is still computed when rate is empty, because it depends only on the
                // typed amount, feeRate and baseFee.
                if (!StringUtil.isEmpty(feeRate)) {
                    String m2 = "" + BigDecimalUtil.multiply(s.toString(),
                            feeRate);
                    // Example: amount 100 with feeRate 0.6 gives 60, divided by 100 is 0.6, plus
                    // baseFee 0 is 0.6, which is then formatted to digit places.
                    String x = BigDecimalUtil.divide(m2, "100");
                    String y = BigDecimalUtil.add(baseFee, x);
                    // Kept in the fees field so submitRemit can add it to the paid amount.
                    fees = BigDecimalUtil.format(y, Integer.parseInt(digit));
                    feesView.setText(getString(R.string.fees_cost) + " : " + StringUtil.formatAmount(currency,fees));
                } else {
                    feesView.setText(getString(R.string.fees_cost) + " : " + "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Last computed fee; it starts at "0", so a submit before any typing adds nothing.
     */
    private String fees = "0";


    /**
     * Returns without a request if either currency is missing; otherwise it sends the typed amount
     * and all recipient details for the pre-check.
     */
    public void submitRemit() {
        if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(recCurrency)) {
            return;
        }

        rxManager.add(AppModel.getDefault().remitPreCheck(remitType, cardId, payType, amountInput.getText().toString(), currency, recCurrency, recType,
                bankIns, areaCode, phone, name, cardNo).compose(
                        RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<TextRsp>(baseContext, true) {

                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showLongToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(TextRsp data) {
                        // The total debit is the typed amount plus the last fee (e.g. 100 + 0.6 =
                        // 100.6), while pay_amt carries the typed amount alone.
                        String amount = BigDecimalUtil.add(amountInput.getText().toString(), fees);
                        // Reusing the incoming extras passes every original key to the next screen
                        // along with the new ones.
                        Bundle bundle = getIntent().getExtras();
                        bundle.putString("original_msg_id",data.getData());
                        bundle.putString("amount", amount);
                        bundle.putString("pay_amt", amountInput.getText().toString());
                        bundle.putString("amount_receive",receivingAmountInput.getText().toString());
                        navigateTo(RemitInfoActivity.class, bundle);
                    }
                }));
    }


    public void loadRate() {
        // The type extra is read straight from the intent and passed through to the rate request.
        String depOrWith = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(recCurrency)) {
            return;
        }
        rxManager.add(AppModel.getDefault().remitRate(remitType, depOrWith, currency, recCurrency)
                .compose( RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<FindRate>(baseContext, true) {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showLongToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(FindRate data) {
                        FindRate.Data rateData = data.getData();
                        rate = rateData.getRate();
                        // Shows the rate as 1 unit of the paying currency against multiply("1",
                        // rate) units of the receiving currency.
                        rateView.setText(getString(R.string.rate) + ": " + 1 + currency + "≈" + BigDecimalUtil.multiply("1", rate) + recCurrency);
                        // Runs the watcher again so an amount typed before the rate arrived gets
                        // converted.
                        amountWatcher.afterTextChanged(amountInput.getText());
                    }
                }));
    }
}
