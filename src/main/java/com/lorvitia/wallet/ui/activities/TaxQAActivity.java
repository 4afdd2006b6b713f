package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;

/**
 * Opened from TaxOverviewActivity. Shows questions and answers about paying tax.
 * The content is static and comes from the layout; nothing is loaded here.
 */
public class TaxQAActivity extends BaseActivity {

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tax_q_a;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
