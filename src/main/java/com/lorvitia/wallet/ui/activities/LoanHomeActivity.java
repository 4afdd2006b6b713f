/*
 * Acts as the loan hub: a History button in the title bar and three public click handlers route to
 * the history, apply, repay and mortgage screens. Where apply leads depends on the loanStatus
 * code.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.views.TitleLayout;

public class LoanHomeActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private CardView overviewCard;
    private CardView applyCard;
    private CardView repayCard;
    private CardView mortgageCard;
    private TextView amountText;
    private TextView totalText;
    /**
     * Read only by apply to choose the next screen.
     */
    private String loanStatus = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_overview;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout  = findViewById(R.id.title);
        // The right-hand title button opens LoanHistoryActivity.
        titleLayout.setRightButton(getString(R.string.history),v ->openHistory(v));
        overviewCard = findViewById(R.id.cv_overview);
        amountText = findViewById(R.id.tv_amount);
        applyCard = findViewById(R.id.cv_apply);
        repayCard = findViewById(R.id.cv_repay);
        mortgageCard = findViewById(R.id.cv_mortgage);
        totalText = findViewById(R.id.tv_total);
    }

    @Override
    protected void onRefreshData() {

    }

    private void openHistory(View v) {
        navigateTo(LoanHistoryActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void apply(View view) {
        // Code "0" only shows an under-review message, "1" opens the credit overview, and any
        // other value, the initial one included, opens the application form.
        switch (loanStatus) {
            case "0":
                showLongToast(getString(R.string.under_review_word));
                break;
            case "1":
                navigateTo(LoanCreditOverviewActivity.class);
                break;
            default:
                navigateTo(LoanApplyActivity.class);
                break;
        }

    }

    /**
     * Repay and mortgage open their screens directly, with no status check.
     */
    public void repay(View view) {
        navigateTo(LoanRepayActivity.class);

    }

    public void mortgage(View view) {
        navigateTo(MortgageOverviewActivity.class);

    }


}
