/*
 * Lets the user choose a currency and enter an amount for a piggy-bank limit. Tapping the currency
 * field starts the currency picker through an activity-result launcher. When the picker returns
 * OK, the chosen short name is stored in selectedCurrency and written into the field. The field
 * also gets that currency's icon on the left and a select arrow on the right. OK closes the
 * screen.
 */
package com.lorvitia.wallet.ui.activities.piggy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.activities.SelectCurrencyActivity;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

public class PiggyLimitActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private FloatEditTextView digitEditText;
    private AppCompatButton okButton;

    private EditText currencyEditText;
    private FloatEditTextView amountEditText;
    private TextView balanceText;
    private TextView usedText;

    private String selectedCurrency;

    /**
     * The launcher is registered as a field initializer so that registration happens while the
     * activity is being created. The AndroidX result API requires registration before the activity
     * reaches STARTED, and every picker result is delivered to onCurrencyResult.
     */
    ActivityResultLauncher<Intent> currencyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onCurrencyResult);

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_piggy_limit;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title_layout);
        digitEditText = (FloatEditTextView) findViewById(R.id.et_digit);
        okButton = (AppCompatButton) findViewById(R.id.btn_ok);

        currencyEditText = (EditText) findViewById(R.id.et_currency);
        amountEditText = (FloatEditTextView) findViewById(R.id.et_amount);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        usedText = (TextView) findViewById(R.id.tv_used);

        okButton.setOnClickListener(this::onOkClick);
        currencyEditText.setOnClickListener(this::onCurrencyClick);

    }

    private void onOkClick(View view){
        finish();
    }

    
    private void onCurrencyClick(View view){
        Bundle mBundle = new Bundle();
        // transType "0" is passed to the picker exactly as the settings and transfer-out screens
        // pass it, so all three screens request the same picker mode.
        mBundle.putString("transType", "0");
        Intent intentCurrency = new Intent(context, SelectCurrencyActivity.class);
        intentCurrency.putExtras(mBundle);
        currencyLauncher.launch(intentCurrency);
    }

    private void onCurrencyResult(ActivityResult result){
        // Any result code other than OK, such as the user backing out of the picker, leaves both
        // the field text and selectedCurrency unchanged.
        if (result.getResultCode()== ResultCodes.OK){
            String currPage = result.getData().getStringExtra("currType");
            selectedCurrency = result.getData().getStringExtra("currency_short_name");
            String currentMaxDecimals = result.getData().getStringExtra("show_digit");

            currencyEditText.setText(selectedCurrency);

            // The icon id is looked up from the same short name that was just written into the
            // field, so the left drawable matches the text. The right drawable is always the fixed
            // select arrow.
            int drawableId = BaseApplication.getCurrencyIcon(selectedCurrency);
            currencyEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, drawableId),
                    null, ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);

        }
    }
}
