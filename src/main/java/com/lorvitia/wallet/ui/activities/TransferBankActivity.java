/*
 * Collects the details of a bank-card transfer: the cardholder's first and last name, card number,
 * currency and amount. The names and card number can be prefilled from a payee passed in the
 * launch extras or from the history screen. Currency and history are chosen on screens started for
 * a result, and onActivityResult writes what they return into the fields and the edit boxes.
 * Picking a currency also sets how many decimals the amount accepts and attaches the fee watcher.
 * Confirm passes the typed values to TransferBankDetailActivity, which carries out the payment.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.FindHisPayeer;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

public class TransferBankActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayout titleLayout;
    private RelativeLayout cardholderNameLayout;
    private LinearLayout contentLayout;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private ImageView historyIcon;
    private EditText cardNoEdit;
    private EditText currencyEdit;
    private TextView paymentTipView;
    private FloatEditTextView amountEdit;
    private TextView balanceView;
    private TextView feesView;
    private Button confirmButton;

    /**
     * Hold the last prefilled or picked values; currency stays null until the currency picker
     * returns, so confirming before that passes a null currency on.
     */
    private String firstName, lastName, cardNo, currency;
    /**
     * Decimal places for the chosen currency, kept as text because the picker returns it that way;
     * it is parsed with Integer.parseInt for both the amount box and fee formatting.
     */
    private String decimalDigits = "2";
    /**
     * 手续费
     */
    private String feeRate;
    private String balance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tranfers_bank;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        cardholderNameLayout =findViewById(R.id.cardholder_s_name);
        contentLayout =findViewById(R.id.ll_0);
        firstNameEdit =findViewById(R.id.edit_first_name);
        lastNameEdit =findViewById(R.id.edit_last_name);
        historyIcon =findViewById(R.id.iv_history);
        cardNoEdit =findViewById(R.id.cardholder_s_card_no);
        currencyEdit =findViewById(R.id.choose_currency);
        paymentTipView =findViewById(R.id.payment_amount_tip);
        amountEdit =findViewById(R.id.amount);
        balanceView =findViewById(R.id.balance_num);
        feesView =findViewById(R.id.fees);
        confirmButton =findViewById(R.id.btn_ok);

        // The button is disabled up front, and its later enabled state is left to this listener
        // built around it and the five inputs.
        EditTextChangeListener listener = new EditTextChangeListener(confirmButton);
        listener.setEditText(firstNameEdit, lastNameEdit, cardNoEdit, currencyEdit, amountEdit);
        confirmButton.setEnabled(false);

        // Extras carry a history payee under the "FindHisPayeer" key; its account number and names
        // fill both the fields and the boxes.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            FindHisPayeer.DataList hisPayer = (FindHisPayeer.DataList) bundle.getSerializable("FindHisPayeer");
            cardNo = hisPayer.getRecAccount();
            firstName = hisPayer.getFirstName();
            lastName = hisPayer.getLastName();
            firstNameEdit.setText(firstName);
            lastNameEdit.setText(lastName);
            cardNoEdit.setText(cardNo);
        }
        // A function config of 1 hides the fee line.
        if (SystemUtils.functionConfig() == 1) {
            feesView.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(view -> goToDetail(view));
        currencyEdit.setOnClickListener(view -> openCurrencyPicker(view));
        historyIcon.setOnClickListener(view -> openHistory(view));
    }

    @Override
    protected void onRefreshData() {

    }

    private void addFeeWatcher() {
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until balance, fee rate and amount text are all non-empty, the line shows a fee
                // of 0.
                if (TextUtils.isEmpty(balance) || TextUtils.isEmpty(feeRate) || TextUtils.isEmpty(s)) {
                    feesView.setText(getString(R.string.fees) + " : 0");
                    return;
                }

                // The fee is amount times rate over 100, so an amount of 200 at rate 1.5 gives 3.
                // That fee is added to balance and formatted to decimalDigits places, so a balance
                // of 50 with two digits shows 53.00, followed by the currency code.
                String fees = BigDecimalUtil.divide(BigDecimalUtil.multiply(s.toString(), feeRate) + "", "100");
                String totalStr = BigDecimalUtil.format(BigDecimalUtil.add(balance, fees + ""), Integer.parseInt(decimalDigits));
                feesView.setText(getString(R.string.fees) + " : " + totalStr + currency);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void goToDetail(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("cardNo", cardNoEdit.getText().toString());
        bundle.putString("firstName", firstNameEdit.getText().toString());
        bundle.putString("lastName", lastNameEdit.getText().toString());
        bundle.putString("payCurr", currency);
        // The amount goes on as the raw typed string and is not parsed here.
        bundle.putString("amount", amountEdit.getText().toString());
        navigateTo(TransferBankDetailActivity.class, bundle);
    }

    private void openCurrencyPicker(View v) {
        Bundle currencyBundle = new Bundle();
        currencyBundle.putString("type", "0");
        currencyBundle.putString("transType", "6");
        navigateForResult(SelectCurrencyActivity.class, currencyBundle, ResultCodes.SELECT_CURRENCY);
    }

    private void openHistory(View v) {
        navigateForResult(SelectHistoryBankActivity.class, ResultCodes.SELECT_HISTORY_BANK);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 应付币种
        if (resultCode == ResultCodes.SELECT_CURRENCY) {
            currency = data.getStringExtra("currency_short_name");
            decimalDigits = data.getStringExtra("show_digit");
            // The returned digit count both limits the amount box and feeds the fee formatting.
            amountEdit.setDecimalLength(Integer.parseInt(decimalDigits));

            int iconId = BaseApplication.getCurrencyIcon(currency);
            currencyEdit.setText(currency);
            currencyEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, iconId), null, ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);
            // The fee watcher is attached only here, so fees are computed only once a currency is
            // known.
            addFeeWatcher();
        }
        if (resultCode == ResultCodes.SELECT_HISTORY_BANK) {
            // History values overwrite whatever was typed in the three boxes.
            cardNo = data.getStringExtra("cardNo");
            data.getStringExtra("fullName");
            firstName = data.getStringExtra("firstName");
            lastName = data.getStringExtra("lastName");
            /**
             *  自动填充 名字、姓 、卡号
             */
            firstNameEdit.setText(firstName);
            lastNameEdit.setText(lastName);
            cardNoEdit.setText(cardNo);
        }
    }
}
