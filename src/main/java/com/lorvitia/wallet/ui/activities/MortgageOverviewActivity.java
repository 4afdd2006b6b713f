/*
 * Screen with a mortgage overview card and a button that leads on to MortgageActivity. initData
 * binds the views and starts the loan-amount request through findMortLoanAmt. It then wires the
 * next button, which opens MortgageActivity through the base class's navigateTo.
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
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class MortgageOverviewActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private CardView overviewCard;
    private TextView amountTv;
    private Button nextButton;

    private void loadMortLoanAmount() {

        // The request runs on the IO scheduler with results delivered on the main thread, and is
        // registered with rxHelper like the activity's other subscriptions.
        rxHelper.add(AppModel.getDefault().findMortLoanAmt()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<BaseToken>(context, true) {

                    @Override
                    protected void onFailure(String statusCode, String msg) {
                    }

                    @Override
                    protected void onSuccess(BaseToken rsp) {
                    }
                }));
    }

    private void onNextClick(View view) {
        // Opens MortgageActivity through the base class helper; this screen does not call finish
        // here.
        navigateTo(MortgageActivity.class);
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mortgage_overview;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        overviewCard = (CardView) findViewById(R.id.cv_overview);
        amountTv = (TextView) findViewById(R.id.tv_amount);
        // The request is started before the button is bound, so the click listener is attached
        // while the load may still be in flight.
        loadMortLoanAmount();
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(v -> onNextClick(v));
    }
}
