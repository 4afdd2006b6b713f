/*
 * Screen with a single button that opens ApplyCardInfoActivity for a hand-built test card kind
 * instead of one from the backend.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardKind;

public class ApplyPhysicalBankCardActivity extends BaseActivity {

    private Button confirmButton;

    private void onConfirmClick(View view) {
        openTestCard();
    }

    /**
     * The "test" card kind type makes ApplyCardInfoActivity skip the apply request and go straight
     * to the review screen. IsAlias and CardMedia are "111", not "1", so the alias and address
     * fields stay visible. The bean's "5.00" drives the displayed amount, while the "applyAmt"
     * extra "5" feeds the confirm dialog.
     */
    private void openTestCard() {
        Bundle bundle = new Bundle();
        CardKind.DataListBean cardKindBean = new CardKind.DataListBean();
        cardKindBean.setApplyAmt("5.00");
        cardKindBean.setApplyCurrency("USD");
        cardKindBean.setCardKindName("test");
        cardKindBean.setCardKindType("test");
        cardKindBean.setIsAlias("111");
        cardKindBean.setCardMedia("111");
        cardKindBean.setCardKindImage("http://oss-test.example/group1/M00/00/07/rBApCmGCTSWAF00sAAXJkCDeSO4164.png");
        bundle.putSerializable("CardKind.DataListBean", cardKindBean);
        bundle.putString("id", "test");
        bundle.putString("applyAmt", "5");
        bundle.putString("applyCurrency", "USD");
        navigateTo(ApplyCardInfoActivity.class, bundle);
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_bank_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(final Bundle bundle) {
        confirmButton = findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }
}
