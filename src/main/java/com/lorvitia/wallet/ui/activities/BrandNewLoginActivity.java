/*
 * Login screen whose BaseActivity hooks are all left empty, with getLayoutId returning 0 instead
 * of a layout resource id.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;

import com.lorvitia.wallet.baseview.BaseActivity;

public class BrandNewLoginActivity extends BaseActivity{

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
