/*
 * Shows the activity_credit_score layout and nothing else; its view setup, data setup and refresh
 * hooks are all empty.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;

public class CreditScoreActivity extends BaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_score;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onRefreshData() {

    }
}
