/*
 * Acts as an entry screen for tax features: three buttons open the bill history, Q&A and coupon
 * screens, and two text views both open the payment screen. Each handler only calls navigateTo,
 * and the screen keeps no state of its own.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;

public class TaxOverviewActivity extends BaseActivity {

    private AppCompatButton billButton;

    private AppCompatButton qaButton;

    private AppCompatButton couponButton;

    private TextView nextButton;

    private TextView nextButtonAlt;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tax_overview;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        billButton = findViewById(R.id.btn_bill);
        couponButton = findViewById(R.id.btn_coupon);
        qaButton = findViewById(R.id.btn_q_a);

        billButton.setOnClickListener(view -> openBill(view));
        qaButton.setOnClickListener(view -> openQA(view));
        couponButton.setOnClickListener(view -> openCoupon(view));

        nextButton = findViewById(R.id.tv_next);
        // Both next views lead to TaxPayActivity through separate handlers, so either target can
        // be changed without affecting the other.
        nextButtonAlt = findViewById(R.id.tv_next1);

        nextButton.setOnClickListener(view -> openPay(view));
        nextButtonAlt.setOnClickListener(view -> openPayFromNext(view));
    }

    private void openBill(View v) {
        navigateTo(TaxHistoryBillActivity.class);
    }

    private void openQA(View v) {
        navigateTo(TaxQAActivity.class);
    }

    private void openCoupon(View v) {
        navigateTo(TaxCouponActivity.class);
    }

    private void openPay(View v) {
        navigateTo(TaxPayActivity.class);
    }

    private void openPayFromNext(View v) {
        navigateTo(TaxPayActivity.class);
    }

    /**
     * Only delegates to the superclass; nothing extra happens on pause or resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
