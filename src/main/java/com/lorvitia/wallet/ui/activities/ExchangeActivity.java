/*
 * Hosts ExchangeFragment in a full-screen frame container, passing it the isShowBack argument as
 * true.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.ui.fragments.ExchangeFragment;

public class ExchangeActivity extends BaseActivity {
    private FrameLayout contentLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        contentLayout = findViewById(R.id.fl_content);

        Fragment exchangeFragment = new ExchangeFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBack", true);
        exchangeFragment.setArguments(bundle);

        // Added only when the container is empty: after recreation the fragment manager restores
        // the earlier fragment, and adding again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, exchangeFragment)
                    .commit();
        }
    }

    @Override
    protected void onRefreshData() {

    }
}
