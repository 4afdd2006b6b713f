/*
 * Collects the inputs for a collateral loan. The user picks a coin in MortgageCurrencyActivity
 * (request 100), which loads that coin's USD rate. The two amount fields are linked: left × rate ×
 * 0.5 fills the right field, and right ÷ rate × 2 fills the left one. Each listener acts only
 * while its own field has focus, so the setText it performs on the other field does not trigger a
 * conversion back. The Next button passes the coin and both amounts to LoanInfoActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.FindRate;
import com.lorvitia.wallet.entity.MortgageCurrency;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class MortgageActivity extends BaseActivity implements View.OnClickListener {

    private TextView exchangeText;
    private TextView rateText;
    private TextView magnificationText;
    private TextView feesText;
    private Button nextButton;
    private TitleLayout titleLayout;
    private EditText leftCurrencyEdit;
    private FloatEditTextView leftAmountEdit;
    private FloatEditTextView rightAmountEdit;


    /**
     * Set from the picker result; both listeners stay idle while it is null.
     */
    private MortgageCurrency.Data.CoinVoList selectedCoin;
    private LinearLayout contentLayout;
    /**
     * Empty until the chosen coin's rate arrives, so amounts typed before that are not converted.
     */
    private String rateValue = "";


    private void loadRate(String code) {
        // Cleared before the request so no conversion uses the previous coin's rate; if the
        // request fails, conversions stay off until another coin is picked.
        rateValue = "";
        eventBus.add(AppModel.getDefault()
                .treasuryRate(code ,"USD")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<FindRate>(context, true) {
                    @Override
                    protected void onFailure(String errorMsg, String msg) {
                        showShortToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(FindRate data) {
                        rateValue = data.getData().getRate();
                        rateText.setVisibility(View.VISIBLE);
                        // The displayed line is built as the label, then "1" plus the code, "=",
                        // the rate and "USD".
                        rateText.setText(getString(R.string.rate) + ": 1" +code +"=" + rateValue + "USD");
                    }
                }));
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK result for request 100, the code used when the coin field is tapped, is
            // handled. data is read without a null check.
            if (requestCode == 100) {
                //选择大宗商品成功之后
                Bundle bundle = data.getExtras();
                selectedCoin = (MortgageCurrency.Data.CoinVoList) bundle.getSerializable("item");
                leftCurrencyEdit.setText(selectedCoin.getName());
                // The coin's icon goes on the left of the field and the select arrow on the right.
                int icon = BaseApplication.getCurrencyIcon(selectedCoin.getName());
                leftCurrencyEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,icon),null,ContextCompat.getDrawable(context,R.mipmap.ic_select_arrow),null);
                // The coin's name, not its code, is sent as the rate's source currency.
                loadRate(selectedCoin.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                Bundle bundle = new Bundle();
                // "morAmount" carries the left (collateral) amount and "amount" carries the right
                // (loan) amount.
                bundle.putSerializable("coin", selectedCoin);
                bundle.putString("morAmount", leftAmountEdit.getText().toString());
                bundle.putString("amount", rightAmountEdit.getText().toString());
                navigateTo(LoanInfoActivity.class, bundle);
                break;
            case R.id.et_left_currency:
                navigateForResult(MortgageCurrencyActivity.class, 100);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mortgage;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        contentLayout = findViewById(R.id.ll_content);
        leftCurrencyEdit = findViewById(R.id.et_left_currency);
        leftAmountEdit = findViewById(R.id.et_left_amount);
        rightAmountEdit = findViewById(R.id.et_right_amount);
        rateText = findViewById(R.id.tv_rate);
        magnificationText = findViewById(R.id.tv_magnification);
        feesText = findViewById(R.id.fees);
        exchangeText = findViewById(R.id.exchange);
        nextButton = findViewById(R.id.btn_next);

        leftCurrencyEdit.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        leftAmountEdit.setMoneyChangeListener(new FloatEditTextView.MoneyChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Skipping unfocused changes stops the other listener's setText from converting
                // back and forth.
                if (!leftAmountEdit.isFocused()) return;
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(rateValue) || selectedCoin == null) {
                    return;
                }
                // Example: left 10 at rate 3 gives 30, which is halved to 15.
                String rightAmount = BigDecimalUtil.multiply(s.toString(), rateValue);
                rightAmount = BigDecimalUtil.multiply(rightAmount, "0.5");
                // Rounded to the coin's digit count; the guard above returns while no coin is
                // selected.
                rightAmount = BigDecimalUtil.format(rightAmount, Integer.parseInt(selectedCoin.getDigit()));
                //根据左输入 计算右额度
                rightAmountEdit.setText("" + rightAmount);
            }
        });

        rightAmountEdit.setMoneyChangeListener(new FloatEditTextView.MoneyChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!rightAmountEdit.isFocused()) return;
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(rateValue) || selectedCoin == null) {
                    return;
                }

                // The inverse of the left listener: right 15 at rate 3 gives 5, doubled to 10,
                // which restores the earlier left value.
                String leftAmount = BigDecimalUtil.divide(s.toString(), rateValue);
                leftAmount = BigDecimalUtil.multiply(leftAmount, "2");
                leftAmount = BigDecimalUtil.format(leftAmount, Integer.parseInt(selectedCoin.getDigit()));
                //根据右输入 计算左额度
                leftAmountEdit.setText("" + leftAmount);
            }
        });
    }
}
