/*
 * Lists the piggy-bank settings rows and routes three of them. The digit and limit rows open their
 * screens with navigateTo. The currency row starts the currency picker through a result launcher.
 * When the picker returns OK, the chosen short name is stored in selectedCurrency and shown as the
 * currency row's text. Nothing here loads existing settings into the rows on entry.
 */
package com.lorvitia.wallet.ui.activities.piggy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.activities.SelectCurrencyActivity;
import com.lorvitia.wallet.views.TitleLayout;

public class PiggySettingsActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private RelativeLayout digitLayout;
    private TextView digitText;
    private RelativeLayout currencyLayout;
    private TextView currencyText;
    private RelativeLayout limitLayout;
    private RelativeLayout timeLayout;

    private String selectedCurrency;

    /**
     * Registered during construction, as the AndroidX result API requires before the activity
     * starts; every picker result then reaches onCurrencyResult.
     */
    ActivityResultLauncher<Intent> currencyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onCurrencyResult);

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_piggy_settings;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title_layout);
        digitLayout = (RelativeLayout) findViewById(R.id.rl_digit);
        digitText = (TextView) findViewById(R.id.tv_digit);
        currencyLayout = (RelativeLayout) findViewById(R.id.rl_currency);
        currencyText = (TextView) findViewById(R.id.tv_currency);
        limitLayout = (RelativeLayout) findViewById(R.id.rl_limit);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);

        // Only the currency row uses the result launcher. The digit and limit rows open plain
        // screens that send nothing back to this one.
        digitLayout.setOnClickListener(this::onDigitClick);
        limitLayout.setOnClickListener(this::onLimitClick);
        currencyLayout.setOnClickListener(this::onCurrencyClick);

    }

    private void onDigitClick(View view){
        navigateTo(PiggyDigitActivity.class);
    }
    
    private void onLimitClick(View view){
        navigateTo(PiggyLimitActivity.class);
    }

    private void onCurrencyClick(View view){
        Bundle mBundle = new Bundle();
        // This is the same transType extra and value that the limit and transfer-out screens send,
        // so the picker is opened in the same mode from all three screens.
        mBundle.putString("transType", "0");
        Intent intentCurrency = new Intent(context, SelectCurrencyActivity.class);
        intentCurrency.putExtras(mBundle);
        currencyLauncher.launch(intentCurrency);
    }

    private void onCurrencyResult(ActivityResult result){
        // On any other code the row keeps its previous text. setText takes the extra as returned,
        // and a null value shows as empty text in a TextView.
        if (result.getResultCode()== ResultCodes.OK){
            String currPage = result.getData().getStringExtra("currType");
            selectedCurrency = result.getData().getStringExtra("currency_short_name");
            String currentMaxDecimals = result.getData().getStringExtra("show_digit");
            currencyText.setText(selectedCurrency);
        }
    }

}
