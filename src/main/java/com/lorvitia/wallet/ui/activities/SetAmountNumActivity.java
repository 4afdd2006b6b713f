/*
 * Collects an amount from the user and returns it to the caller as text. The decimal length of the
 * input comes from the showDigit extra, and the confirm button sends the entered text back under
 * "amount" with ResultCodes.RESULT_AMOUNT before closing.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.EditTextChangeListener;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

public class SetAmountNumActivity extends BaseActivity{

    private TitleLayout titleLayout;
    private TextView tip;

    private FloatEditTextView etVoucherAmount;

    private Button btnNext;
    private String currType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_amount_num;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(R.id.title);
        tip = findViewById(R.id.tip);
        etVoucherAmount = findViewById(R.id.payment_amount);
        btnNext = findViewById(R.id.btn_ok);

        new EditTextChangeListener(btnNext).setEditText(etVoucherAmount);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            String showDigit = bundle.getString("showDigit" );
            currType = bundle.getString("currType");
            // Whenever extras exist, showDigit must be a decimal integer string; a missing or
            // non-numeric value makes Integer.parseInt throw.
            etVoucherAmount.setDecimalLength(Integer.parseInt(showDigit));
        }

        // Disabled at start so no result can be sent before the user types.
        btnNext.setEnabled(false);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The text is returned exactly as typed, without parsing.
                intent.putExtra("amount", etVoucherAmount.getText().toString());
                setResult(ResultCodes.RESULT_AMOUNT, intent);
                finish();
            }
        });
    }


    @Override
    protected void onRefreshData() {

    }

}
