/*
 * Shows the details of one loan record passed in through the intent extra "item", mapping its
 * audit status code to a readable state. Tapping the view link opens the repayment history for
 * that loan's order number.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoanLog;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

public class LoanHistoryDetailsActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView amountText;
    private TextView stateText;
    private TextView loanCycleText;
    private TextView repaymentText;
    private TextView principalText;
    private TextView interestText;
    private TextView feeText;
    private TextView viewDetailsText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_history_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout  = findViewById(R.id.title);
        amountText = findViewById(R.id.tv_amount);
        stateText = findViewById(R.id.tv_state);
        loanCycleText = findViewById(R.id.tv_loan_circle);
        repaymentText = findViewById(R.id.tv_repayment);
        principalText = findViewById(R.id.tv_principal);
        interestText = findViewById(R.id.tv_interest);
        feeText = findViewById(R.id.tv_fee);
        viewDetailsText  = findViewById(R.id.tv_view);
        // The record arrives as a serialized LoanLog.Item under the key "item"; if it is null the
        // text views keep their layout defaults.
        LoanLog.Item item = (LoanLog.Item) getIntent().getExtras().getSerializable("item");
        if (item != null) {
            amountText.setText(StringUtil.formatAmount("",item.getLoanAmt()));
            feeText.setText(StringUtil.formatAmount("",item.getRepayFee()));
            // Principal shows the same loan amount as the headline figure.
            principalText.setText(StringUtil.formatAmount("",item.getLoanAmt()));
            // Loan cycle and repayment mode are shown as the raw strings from the record.
            loanCycleText.setText(item.getLoanCycle());
            repaymentText.setText(item.getRecMode());
            interestText.setText(StringUtil.formatAmount("",item.getRepayRates()));
            // Status codes map as follows: "0" or "1" show pending, "3" success, "2" or "4"
            // rejected; any other code leaves the state text unchanged.
            switch (item.getAuditStatus()) {
                case "0" :
                case "1" :
                    stateText.setText(getString(R.string.pending));
                    break;
                case "3" :
                    stateText.setText(getString(R.string.success));
                    break;
                case "2" :
                case "4" :
                    stateText.setText(getString(R.string.rejected));
                    break;
                default:
                    break;
            }

        }
        // The item captured here is passed to openRepayDetails, which reads only its order number.
        viewDetailsText.setOnClickListener(v -> openRepayDetails(item,v) );


    }

    @Override
    protected void onRefreshData() {

    }

    private void openRepayDetails(LoanLog.Item item,View v) {
        Bundle b = new Bundle();
        // The order number goes under "loanOrderNo" for LoanRepayHistoryDetailsActivity to read.
        b.putSerializable("loanOrderNo",item.getOrderNo());
        navigateTo(LoanRepayHistoryDetailsActivity.class,b);
    }
}
