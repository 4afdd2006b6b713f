/*
 * Shows a digit input field and an OK button. Pressing OK closes the screen and returns to
 * whichever screen opened it; the settings screen opens it through navigateTo.
 */
package com.lorvitia.wallet.ui.activities.piggy;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

public class PiggyDigitActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private FloatEditTextView digitEditText;
    private AppCompatButton okButton;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_piggy_digit;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title_layout);
        digitEditText = (FloatEditTextView) findViewById(R.id.et_digit);
        okButton = (AppCompatButton) findViewById(R.id.btn_ok);

        okButton.setOnClickListener(this::onOkClick);
    }

    /**
     * finish() is called without setResult, and the settings screen opens this one with navigateTo
     * rather than a result launcher, so no value flows back to it.
     */
    private void onOkClick(View view){
        finish();
    }
}
