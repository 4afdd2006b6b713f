/*
 * Shows the confirmation step of a digital top-up and submits it. On start it reads amount,
 * currency, recType, postCode and recCardId from the intent extras, then fires two independent
 * requests: one loads a stored recharge profile (id and address fields), the other loads the fee,
 * rate, totals and the list of pay currencies. The OK button either opens DigitalTopUpInfoActivity
 * to collect address data, when no recharge id was loaded, or pays directly, and both paths end in
 * submitPayment, which opens the returned URL in WebActivity. Fields set by these callbacks are
 * shared state read by submitPayment, so what it sends depends on which responses have arrived.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.DigitalTopUp;
import com.lorvitia.wallet.entity.DigitalTopUpTotal;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.VoucherCurrency;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;

public class DigitalTopUpNextActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView amountText;
    private TextView rateText;
    private LinearLayout beneficiaryBankLayout;
    private TextView amountPayText;
    private LinearLayout cardNumLayout;
    private TextView feeText;
    private TextView firstNameText;
    private TextView lastNameText;
    private TextView totalText;
    private EditText currencyInput;
    private TextView descriptionText;
    private AppCompatButton okButton;

    /**
     * Values from the launching intent; postCode may later be overwritten by the loaded profile or
     * by the info screen's result.
     */
    private String amount;
    private String currency;
    private String recType;
    private String postCode;
    private String recCardId;

    /**
     * Rate string from the total response, used both in the rate label and as the multiplier for
     * convertedAmount.
     */
    private String rate;

    /**
     * Starts as an empty string so onOkClick can test isEmpty without a null check; it is replaced
     * only when the loaded profile has a non-empty id.
     */
    private String rechargeId = "";
    /**
     * Address fields sent with the payment, filled either by the loaded profile or by the info
     * screen's result.
     */
    private String country;
    private String address;
    private String city;
    private String userState;
    /**
     * Scale for convertedAmount, held as a string and parsed with Integer.parseInt before
     * formatting.
     */
    private String decimalPlaces = "2";
    String convertedAmount;
    /**
     * Replaced by loadTotal and handed to the currency picker; it stays empty until that response
     * arrives.
     */
    private ArrayList<VoucherCurrency.DataListBean> currencyList = new ArrayList<>();
    /**
     * Short name of the chosen pay currency sent to digitalTopUpPay, set by loadTotal's
     * preselection or by the picker.
     */
    private String currencyCode;

    /**
     * Registered as field initializers because activity result launchers must be registered before
     * the activity reaches the started state.
     */
    ActivityResultLauncher<Intent> currencyLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCurrencySelected);

    ActivityResultLauncher<Intent> infoLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onTopUpInfoResult);

    @Override
    public int getLayoutId() {
        return R.layout.activity_digital_top_up_next;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        amountText = findViewById(R.id.tv_amount);
        rateText = findViewById(R.id.tv_rate);
        beneficiaryBankLayout = findViewById(R.id.ll_beneficiary_bank);
        amountPayText = findViewById(R.id.tv_amount_pay);
        cardNumLayout = findViewById(R.id.ll_card_num);
        feeText = findViewById(R.id.tv_fee);
        firstNameText = findViewById(R.id.tv_first_name);
        lastNameText = findViewById(R.id.tv_last_name);
        totalText = findViewById(R.id.tv_total);
        currencyInput = findViewById(R.id.et_currency);
        descriptionText = findViewById(R.id.tv_description);
        okButton = findViewById(R.id.btn_ok);

        // getExtras is dereferenced without a check, so this screen must be started with these
        // extras present.
        Bundle extras = getIntent().getExtras();
        amount = extras.getString("amount");
        currency = extras.getString("currency");
        recType = extras.getString("recType");
        postCode = extras.getString("postCode");
        recCardId = extras.getString("recCardId");

        currencyInput.setOnClickListener(this::selectCurrency);
        amountText.setText(StringUtil.formatAmount(currency, amount));
        okButton.setOnClickListener(this::onOkClick);

        // The two requests run independently; neither waits for the other, and either may finish
        // first.
        loadDigitalTopUpInfo();
        loadTotal();
    }

    /**
     * Loads the saved recharge profile. Only a response with a non-empty id copies its fields, so
     * an empty id leaves rechargeId empty and sends a later OK click through the info screen.
     */
    private void loadDigitalTopUpInfo() {
        rxManager.add(AppModel.getDefault()
                .digitalTopUpInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<DigitalTopUp>(context, true) {
                    @Override
                    protected void onSuccess(DigitalTopUp data) {
                        if (!data.getData().getId().isEmpty()) {
                            rechargeId = data.getData().getId();
                            country = data.getData().getCountry();
                            address = data.getData().getAddress();
                            city = data.getData().getCity();
                            userState = data.getData().getUserState();
                            // Replaces the postCode that came from the intent.
                            postCode = data.getData().getPostCode();
                        }
                    }

                    @Override
                    protected void onFailure(String errType, String message) {
                        showLongToast(message);
                    }
                }));
    }

    /**
     * An empty rechargeId means no profile was loaded, so the address details are collected first
     * and the payment is then triggered from onTopUpInfoResult.
     */
    private void onOkClick(View v) {
        if (rechargeId.isEmpty()) {
            Intent intent = new Intent(context, DigitalTopUpInfoActivity.class);
            // In this branch rechargeId is always the empty string.
            intent.putExtra("rechargeId", rechargeId);
            infoLauncher.launch(intent);
        } else {
            submitPayment();
        }
    }

    /**
     * Handles the picker result: on RESULT_OK the extras must hold the chosen DataListBean under
     * "DATA", the field shows its name with its icon on the left and the dropdown arrow on the
     * right, and currencyCode takes its short name. Any other result code leaves the selection
     * unchanged.
     */
    private void onCurrencySelected(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            VoucherCurrency.DataListBean selectedCurrency = (VoucherCurrency.DataListBean) result.getData().getExtras().getSerializable("DATA");
            int currencyIcon = BaseApplication.getCurrencyIcon(selectedCurrency.getCurrName());
            currencyInput.setCompoundDrawablesWithIntrinsicBounds
                    (ContextCompat.getDrawable(context, currencyIcon), null,
                            ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);
            currencyInput.setText(selectedCurrency.getCurrName());
            currencyCode = selectedCurrency.getShortName();
        }
    }

    /**
     * Copies the address fields returned by the info screen and pays at once; a cancelled result
     * or one without data makes no payment, and rechargeId stays empty.
     */
    private void onTopUpInfoResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                country = data.getStringExtra("country");
                address = data.getStringExtra("address");
                city = data.getStringExtra("city");
                userState = data.getStringExtra("userState");
                postCode = data.getStringExtra("postCode");

                submitPayment();
            }
        }
    }

    /**
     * Sends every collected field; on success the response data is used as the payment URL and
     * opened in WebActivity, and on failure the server message is shown as a toast.
     */
    private void submitPayment() {
        rxManager.add(AppModel.getDefault()
                .digitalTopUpPay(amount, currencyCode, currency, rechargeId,
                        country, address, city, userState, postCode, recCardId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<TextRsp>(context, true) {
                    @Override
                    protected void onSuccess(TextRsp data) {
                        String payUrl = data.getData();
                        Intent intent = new Intent(DigitalTopUpNextActivity.this, WebActivity.class);
                        intent.putExtra("url", payUrl);
                        startActivity(intent);
                    }

                    @Override
                    protected void onFailure(String errType, String message) {
                        showLongToast(message);
                    }
                }));
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Opens the currency picker with transType "0" and the list loaded by loadTotal; the choice
     * comes back in onCurrencySelected.
     */
    public void selectCurrency(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("transType", "0");
        bundle.putSerializable("data", currencyList);

        Intent intent = new Intent(context, SelectVoucherCurrencyActivity.class);
        intent.putExtras(bundle);
        currencyLauncher.launch(intent);
    }

    /**
     * Fetches the fee, rate, totals and pay currencies for this amount, currency and recType, and
     * fills the summary views from them.
     */
    public void loadTotal() {
        rxManager.add(AppModel.getDefault()
                .digitalTopUpTotal(amount, currency, recType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<DigitalTopUpTotal>(context, true) {
                    @Override
                    protected void onSuccess(DigitalTopUpTotal data) {
                        // Copied into a new ArrayList so the field does not share the response's
                        // list object.
                        currencyList = new ArrayList<>(data.getData().getCurrList());
                        // The first currency is preselected when there is at least one. With
                        // none, currencyCode stays unset until the user picks one.
                        if (currencyList.size() >= 1) {
                            currencyCode = currencyList.get(0).getShortName();
                            currencyInput.setText(currencyList.get(0).getCurrName());
                            int currencyIcon = BaseApplication.getCurrencyIcon(currencyList.get(0).getCurrName());
                            currencyInput.setCompoundDrawablesWithIntrinsicBounds
                                    (ContextCompat.getDrawable(context, currencyIcon), null,
                                            ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);
                        }
                        feeText.setText(StringUtil.formatAmount(data.getData().getFeeCurr(), data.getData().getFeeAmt()));
                        rate = data.getData().getRate();
                        // With currency USD, rate 0.92 and total currency EUR this reads "1USD =
                        // 0.92EUR", with no spaces around the codes.
                        rateText.setText("1" + currency + " = " + rate + data.getData().getTotalCurr());
                        // amountPayText shows amount converted at the rate and scaled to
                        // decimalPlaces, for example 100 times 0.92 gives 92 at two decimals,
                        // while totalText shows the server's total amount, which is not computed
                        // here.
                        convertedAmount = BigDecimalUtil.multiply(amount, rate);
                        convertedAmount = BigDecimalUtil.format(convertedAmount, Integer.parseInt(decimalPlaces));
                        amountPayText.setText(StringUtil.formatAmount(data.getData().getTotalCurr(), convertedAmount));
                        totalText.setText(StringUtil.formatAmount(data.getData().getTotalCurr(), data.getData().getTotalAmt()));
                    }

                    @Override
                    protected void onFailure(String errType, String message) {
                        showLongToast(message);
                    }
                }));
    }
}
