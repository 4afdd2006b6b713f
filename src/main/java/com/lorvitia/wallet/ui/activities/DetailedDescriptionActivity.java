/*
 * A screen that only inflates activity_detailed_description through getLayoutId. All the
 * BaseActivity hooks are empty, so it reads no extras and makes no requests.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;

public class DetailedDescriptionActivity extends BaseActivity {

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detailed_description;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
