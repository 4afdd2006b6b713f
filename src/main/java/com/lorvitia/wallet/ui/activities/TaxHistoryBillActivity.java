package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;

/**
 * Opened from TaxOverviewActivity. Shows past tax bills.
 * The content is static and comes from the layout; nothing is loaded here.
 */
public class TaxHistoryBillActivity extends BaseActivity {

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tax_history_bill;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
