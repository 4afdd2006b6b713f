/*
 * First step of paying a prepared order: shows the amount and currency from the "data" PrePayRsp
 * extra as read-only fields and collects a remark. Next adds the remark to the incoming extras
 * bundle, passes that bundle to H5PayNextActivity and closes this screen, so back from the next
 * step does not return here.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.PrePayRsp;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.TitleLayout;

public class H5PayActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private TextView payeeView;
    private EditText currencyEdit;
    private FloatEditTextView amountView;
    private EditText remarksEdit;
    private Button okButton;
    PrePayRsp prePayRsp;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_pay;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        payeeView = findViewById(R.id.tv_payee);
        currencyEdit = findViewById(R.id.et_currency);
        amountView = findViewById(R.id.fet_amount);
        remarksEdit = findViewById(R.id.remarks);
        okButton = findViewById(R.id.btn_ok);
        // The "data" extra is required; getData() is used below without a null check.
        prePayRsp = (PrePayRsp) getIntent().getSerializableExtra("data");
        amountView.setText(prePayRsp.getData().getTotalAmount());
        // Not focusable, so the amount and currency stay fixed to the order's values.
        amountView.setFocusable(false);
        currencyEdit.setFocusable(false);
        currencyEdit.setText(prePayRsp.getData().getCurr());
        okButton.setText(R.string.next);
        int resCurr = BaseApplication.getCurrencyIcon(prePayRsp.getData().getCurr());
        // Currency icon on the left and the selector arrow on the right; the nulls are the top and
        // bottom slots.
        currencyEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, resCurr), null, ContextCompat.getDrawable(context, R.mipmap.ic_select_arrow), null);
        // The original extras are reused, so the next screen receives the same "data" and any
        // other keys, such as the "code" it reads.
        Bundle bundle = this.getIntent().getExtras();

        okButton.setOnClickListener(view -> {
            onNextClicked(bundle, view);
        });
    }

    private void onNextClicked(Bundle bundle, View view) {
        // The remark is added to the bundle that is forwarded, keeping the order extras together
        // with it.
        bundle.putString("remarks", remarksEdit.getText().toString());
        navigateTo(H5PayNextActivity.class, bundle);
        // Finishing here means back from the next step leaves the payment flow.
        finish();
    }
}
