/*
 * Collects a transfer-out request with currency, receive method, amount and remark fields. The
 * currency field starts the currency picker through a result launcher. On OK, the field shows the
 * returned short name with its icon and a select arrow. Pressing OK builds a bundle for the
 * success screen, opens it and finishes this form. Pressing back from the success screen therefore
 * returns to the asset page.
 */
package com.lorvitia.wallet.ui.activities.piggy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
import com.lorvitia.wallet.ui.activities.SuccessActivity;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

public class PiggyTransferOutActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private EditText currencyEditText;
    private EditText receiveMethodEditText;
    private FloatEditTextView amountEditText;
    private EditText remarkEditText;
    private AppCompatButton okButton;

    /**
     * As on the other piggy screens, the launcher is created as a field so it is registered before
     * the activity starts.
     */
    ActivityResultLauncher<Intent> currencyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onCurrencyResult);

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_piggy_transfer_out;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title id is title here, matching the protocol screen but not title_layout on the
        // other piggy screens.
        titleLayout = findViewById(R.id.title);
        currencyEditText = (EditText) findViewById(R.id.et_currency);
        receiveMethodEditText = (EditText) findViewById(R.id.et_receive_method);
        amountEditText = (FloatEditTextView) findViewById(R.id.et_amount);
        remarkEditText = (EditText) findViewById(R.id.remark);

        okButton = (AppCompatButton) findViewById(R.id.btn_ok);

        okButton.setOnClickListener(this::onOkClick);
        currencyEditText.setOnClickListener(this::onCurrencyClick);

    }

    /**
     * SuccessActivity receives status "1" as given and msg set to the localized success string.
     * The form fields are not added to the bundle.
     */
    private void onOkClick(View view){
        Bundle bundle = new Bundle();
        bundle.putString("status","1");
        bundle.putString("msg",getString(R.string.success));
        navigateTo(SuccessActivity.class,bundle);
        // Calling finish after navigateTo leaves the success screen directly above whatever opened
        // this form, so this form cannot be reached again with back.
        finish();
    }


    private void onCurrencyClick(View view){
        Bundle mBundle = new Bundle();
        mBundle.putString("transType", "0");
        Intent intentCurrency = new Intent(context, SelectCurrencyActivity.class);
        intentCurrency.putExtras(mBundle);
        currencyLauncher.launch(intentCurrency);
    }

    private void onCurrencyResult(ActivityResult result){
        // Unlike the limit and settings screens, the chosen currency is held only in a local
        // variable, so afterwards the selection exists only as the field's text.
        if (result.getResultCode()== ResultCodes.OK){
            String currPage = result.getData().getStringExtra("currType");
            String currency = result.getData().getStringExtra("currency_short_name");

            currencyEditText.setText(currency);

            currencyEditText.setText(currency);
            // getCurrencyIcon maps the short name to a drawable resource id. ContextCompat
            // resolves that id to the left drawable, and the right drawable is always the select
            // arrow.
            int drawableId = BaseApplication.getCurrencyIcon(currency);
            currencyEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, drawableId),
                    null, ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);

        }
    }
}
