/*
 * Offers two cards: one for applying for a credit card and one for binding an existing card. Apply
 * always opens CardApplyKindActivity. Bind opens VerifyCardActivity or RepCodeActivity, depending
 * on the referredBy value of the user status held by BaseApplication. Both listeners are attached
 * in initData.
 */
package com.lorvitia.wallet.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.UserStatus;
import com.lorvitia.wallet.ui.activities.CardApplyKindActivity;
import com.lorvitia.wallet.ui.activities.RepCodeActivity;
import com.lorvitia.wallet.ui.activities.VerifyCardActivity;
import com.lorvitia.wallet.utils.RegexUtil;

public class CreditEmptyActivity extends BaseActivity {

    private CardView applyCard;
    private CardView bindCard;

    @Override
    protected void onRefreshData() {
        
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_credit_card;
    }

    @Override
    public void initView() {
        
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        applyCard = findViewById(R.id.cv_apply);
        bindCard = findViewById(R.id.cv_bind);

        applyCard.setOnClickListener(this::onApplyClicked);
        bindCard.setOnClickListener(this::onBindClicked);

    }

    private void onApplyClicked(View view) {
        navigateTo(CardApplyKindActivity.class);
    }

    /**
     * A non-null referredBy that passes RegexUtil.isNumChar skips straight to card verification; a
     * null or non-matching value sends the user to RepCodeActivity first.
     */
    private void onBindClicked(View view) {
        UserStatus userStatus = BaseApplication.getUserStatus2();
        if (userStatus.getData().getReferredBy() != null && RegexUtil.isNumChar(userStatus.getData().getReferredBy())) {

            navigateTo(VerifyCardActivity.class);

        } else {

            navigateTo(RepCodeActivity.class);

        }

    }
}
