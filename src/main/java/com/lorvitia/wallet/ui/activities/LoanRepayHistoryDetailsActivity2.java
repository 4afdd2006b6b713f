/*
 * Inflates activity_repay_history_detail and looks up its title plus the amount, state, principal,
 * interest and fee text views into fields; nothing here sets their text.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.TitleLayout;

public class LoanRepayHistoryDetailsActivity2 extends BaseActivity {

    private TitleLayout titleLayout;
    /**
     * Each id must exist in the layout, since findViewById returns null otherwise.
     */
    private TextView amountView, stateView, principalView, interestView, feeView;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_history_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);

        amountView = findViewById(R.id.tv_amount);
        stateView = findViewById(R.id.tv_state);
        principalView = findViewById(R.id.tv_principal);
        interestView = findViewById(R.id.tv_interest);
        feeView = findViewById(R.id.tv_fee);

    }
}
