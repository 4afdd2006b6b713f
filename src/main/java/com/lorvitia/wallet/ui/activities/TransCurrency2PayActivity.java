/*
 * Converts an amount into another currency and returns the choice to the calling screen. It starts
 * with the intent's currency and amount at rate "1", so confirming at once returns them unchanged.
 * Picking a currency from SelectVoucherCurrencyActivity fetches the rate from the original
 * currency. A successful response replaces payCurrency, rate and convertedAmount, computed from
 * the original amount. OK returns these three values with RESULT_OK and finishes.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.VoucherCurrency;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class TransCurrency2PayActivity extends BaseActivity {

    /**
     * Starts at "1", so an immediate confirm returns a rate that matches the unchanged currency
     * and amount.
     */
    private String rate = "1";
    private String payCurrency;
    /**
     * Original currency, never reassigned, so every rate request converts from it rather than from
     * the last pick.
     */
    private String currency;
    /**
     * Returned as the amount. It is set only in code, so text typed into amountEditText is not
     * returned.
     */
    private String convertedAmount;
    private String originalAmount;
    /**
     * Decimal count from the chosen currency entry; null until a currency is picked, then parsed
     * with Integer.parseInt in the rate callback.
     */
    private String shownDigit;

    private TitleLayout titleLayout;
    private EditText currencyEditText;
    private FloatEditTextView amountEditText;
    private TextView rateView;
    private TextView originalAmountView;
    private Button okButton;

    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voucher_pay;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        currencyEditText = findViewById(R.id.et_currency);
        amountEditText = findViewById(R.id.fet_amount);
        rateView = findViewById(R.id.tv_rate);
        originalAmountView = findViewById(R.id.tv_original_amount);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(v -> {
            confirmResult(v);
        });

        // getExtras() is used without a null check, so the intent must carry currency and amount.
        Bundle bundle = getIntent().getExtras();
        currency = bundle.getString("currency");
        originalAmount = bundle.getString("amount");
        title = bundle.getString("title");
        if (titleLayout != null){
            titleLayout.setTitle(title);
        }
        int icon = BaseApplication.getCurrencyIcon(currency);
        currencyEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                .getDrawable(baseContext, icon), null, ContextCompat

                .getDrawable(baseContext, R.mipmap.ic_select_arrow), null);
        currencyEditText.setText(currency);
        originalAmountView.setText(StringUtil.formatAmount(currency, originalAmount));
        // The field shows the formatted amount, while convertedAmount keeps the raw intent string
        // until a rate arrives.
        amountEditText.setText(StringUtil.formatAmount(currency, originalAmount));

        // Identity conversion until another currency is chosen: pay currency equals source, and
        // the rate line reads one to one.
        payCurrency = currency;
        convertedAmount = originalAmount;
        rateView.setText(getString(R.string.rate) + ": 1" + currency + " = 1" + currency);
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Fetches the rate from currency1 to currency2; on failure only a toast appears and the stored
     * values stay as they were.
     */
    private void loadRate(String currency1, String currency2){
        RxHelper.addSubscription(AppModel.getDefault().findRate(currency1,
                "0", currency2, "0", "7")
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new RxHandleSubscriber<FindRate>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(FindRate findRate) {
                        payCurrency = currency2;
                        rate = findRate.getData().getRate();
                        rateView.setText(getString(R.string.rate) + ": 1" + currency1 + " = " +
                                findRate.getData().getRate() + currency2);
                        // Always multiplies the original amount, so picking B after A converts
                        // from the source, not from A's result; e.g. 50 at rate 0.9 gives 45
                        // before formatting.
                        convertedAmount = BigDecimalUtil.multiply(originalAmount, rate);
                        convertedAmount = BigDecimalUtil.format(convertedAmount,
                                Integer.parseInt(shownDigit));
                        amountEditText.setText(convertedAmount);
                    }
                }));
    }

    /**
     * Opens the voucher currency picker for a result; nothing in this class calls it, and the View
     * argument is unused.
     */
    public void selectCurrency(View view){
        Bundle bundle = new Bundle();
        bundle.putString("isPayRec", "2");  //2-轉換幣種
        navigateForResult(SelectVoucherCurrencyActivity.class, bundle, ResultCodes.REQUEST_SELECT);
    }

    /**
     * Returns payCurrency, convertedAmount and rate. The rate callback sets all three in the same
     * step, so they always belong to the same conversion.
     */
    private void confirmResult(View view){
        Intent intent = new Intent();
        intent.putExtra("currency", payCurrency);
        intent.putExtra("amount", convertedAmount);
        intent.putExtra("rate", rate);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result from the currency picker; data must hold a
        // VoucherCurrency.DataListBean under "DATA".
        if (requestCode == ResultCodes.REQUEST_SELECT){
            if (resultCode == RESULT_OK){
                VoucherCurrency.DataListBean dataListBean = (VoucherCurrency.DataListBean) data.getExtras().getSerializable("DATA");
                int icon = BaseApplication.getCurrencyIcon(dataListBean.getCurrName());
                currencyEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                                .getDrawable(baseContext, icon), null, ContextCompat
                                .getDrawable(baseContext, R.mipmap.ic_select_arrow),
                        null);
                // shownDigit changes before the rate request returns. payCurrency, rate and
                // convertedAmount change together on success; if it fails, they keep their previous values.
                shownDigit = dataListBean.getShowDigit();
                currencyEditText.setText(dataListBean.getCurrName());
                // Converts from the original currency to the picked one; the results arrive in
                // loadRate's callback.
                loadRate(currency, dataListBean.getCurrName());
            }
        }
    }
}
