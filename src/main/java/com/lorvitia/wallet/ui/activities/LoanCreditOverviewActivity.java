/*
 * Shows the user's available and total loan quota fetched from the server and hands the fetched
 * LoanInfo to LoanInfoActivity when Next is tapped. loadLoanInfo fills the loanInfo field that
 * onNextClicked reads, so Next only does something once the request has succeeded.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoanInfo;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class LoanCreditOverviewActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private CardView overviewCard;
    private TextView validQuotaText;
    private Button nextButton;
    private TextView loanQuotaText;
    /**
     * Null until the quota request succeeds, and stays null if it fails.
     */
    LoanInfo loanInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_credit_overview;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout  = findViewById(R.id.title);
        overviewCard = findViewById(R.id.cv_overview);
        validQuotaText = findViewById(R.id.tv_amount);
        // loanQuotaText is assigned only after this call, so the success callback relies on the
        // result arriving after initData has finished.
        loadLoanInfo();

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(v -> onNextClicked(v));
        loanQuotaText = findViewById(R.id.tv_total);
    }

    private void loadLoanInfo() {
        rxHelper.addSubscription(AppModel.getDefault().getLoanInfo().compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<LoanInfo>(this.context, true) {
            @Override
            protected void onFailure(String code, String msg) {
            }

            @Override
            protected void onSuccess(LoanInfo data) {
                loanInfo = data;
                // Both quota values are formatted with an empty prefix through
                // StringUtil.formatAmount.
                validQuotaText.setText(StringUtil.formatAmount("", data.getData().getValidQuota()));
                loanQuotaText.setText(StringUtil.formatAmount("", data.getData().getLoanQuota()));

            }
        }));

    }


    private void onNextClicked(View v) {
        // Taps before the data arrives, or after a failed load, are ignored.
        if (loanInfo == null) return;
        Bundle bundle = new Bundle();
        // The whole LoanInfo is passed as a Serializable under the key "LoanInfo".
        bundle.putSerializable("LoanInfo",loanInfo);
        navigateTo(LoanInfoActivity.class,bundle);
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
