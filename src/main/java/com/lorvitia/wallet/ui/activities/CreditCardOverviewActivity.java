/*
 * Shows the credit card overview: remaining bill amount, available quota, points, repayment day
 * and a bill card. Each onResume starts loadOverview and loadCurrentBill one after the other,
 * without waiting for either result. When loadCurrentBill finds a bill id of zero, it falls back
 * to loadUnbilledBill for the unbilled consumption amount. Bill title, total amount and repay-card
 * visibility come from whichever of those bill callbacks finishes last. Taps on the bill, repay
 * and available-quota views open their detail screens.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CreditBillInfo;
import com.lorvitia.wallet.entity.CreditInfo;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import schedulers.RxSchedulers;

import java.util.Date;

public class CreditCardOverviewActivity extends BaseActivity implements View.OnClickListener {

    private TextView availableActivityText;
    private TextView availableText;
    private CardView billCard;
    private TextView billText;
    private TextView billTitleText;
    /**
     * Placeholder until loadOverview stores the current consumption amount as a string.
     */
    private String consumptionAmount = "0";
    private String billAmount = "0";
    /**
     * Placeholder currency code until loadOverview stores the card's currency.
     */
    private String currency = "USD";
    private TextView amountBillText;
    private Button repayButton;
    private TextView repayDayText;
    private CardView repayCard;
    private TextView scoreText;
    private TitleLayout titleLayout;
    private TextView totalBillText;

    /**
     * Requests the bill with argument "1" and picks one of three displays. No data shows the
     * unbilled_bill title. A nonzero bill id shows the current bill amount with the repay card. An
     * id of 0 shows the current consumption amount and also starts loadUnbilledBill.
     */
    private void loadCurrentBill() {
        RxHelper.add(AppModel.getDefault().creditTrans("1").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<CreditBillInfo>(context, true) {
            @Override
            protected void onFailure(String code, String message) {
                // On failure the card falls back to the unbilled title and hides the repay card,
                // so no repay entry is offered without a bill.
                billTitleText.setText(R.string.unbilled_bill_amount);
                repayCard.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(CreditBillInfo billInfo) {

                if (billInfo.getData() == null) {
                    billTitleText.setText(R.string.unbilled_bill);
                    repayCard.setVisibility(View.GONE);
                } else if (billInfo.getData().getId() != 0) {
                    // The amount text is the currency symbol from StringUtil followed by the raw
                    // amount, with no further formatting.
                    totalBillText.setText(StringUtil.getCurSymbol(billInfo.getData().getCurr()) + billInfo.getData().getCurrentBillAmount());
                    billTitleText.setText(R.string.current_bill);
                    repayCard.setVisibility(View.VISIBLE);
                } else {
                    // loadUnbilledBill is asynchronous, so the consumption amount set just below
                    // appears first and is replaced when the second response arrives.
                    loadUnbilledBill();
                    totalBillText.setText(StringUtil.getCurSymbol(billInfo.getData().getCurr()) + billInfo.getData().getCurrentConsumptionAmount());
                    billTitleText.setText(R.string.unbilled_bill_amount);
                    repayCard.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Second request with argument "2". Every outcome of it keeps the repay card hidden.
     */
    private void loadUnbilledBill() {
        RxHelper.add(AppModel.getDefault().creditTrans("2").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<CreditBillInfo>(context, true) {
            @Override
            protected void onFailure(String code, String message) {
                billTitleText.setText(R.string.unbilled_bill_amount);
                repayCard.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(CreditBillInfo billInfo) {
                if (billInfo.getData() == null) {
                    billTitleText.setText(R.string.unbilled_bill);
                    repayCard.setVisibility(View.GONE);
                } else {
                    totalBillText.setText(StringUtil.getCurSymbol(billInfo.getData().getCurr()) + billInfo.getData().getCurrentConsumptionAmount());
                    billTitleText.setText(R.string.unbilled_bill_amount);
                    repayCard.setVisibility(View.GONE);
                }
            }
        }));
    }

    private void loadOverview() {
        RxHelper.add(AppModel.getDefault().creditCardOverview().compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<CreditInfo>(context, true) {
            @Override
            protected void onFailure(String code, String message) {
            }

            @Override
            protected void onSuccess(CreditInfo creditInfo) {
                // Each amount is prefixed with the symbol for the card's currency.
                amountBillText.setText(StringUtil.getCurSymbol(creditInfo.getData().getCurr()) + creditInfo.getData().getRemainingAmount());
                availableText.setText(StringUtil.getCurSymbol(creditInfo.getData().getCurr()) + creditInfo.getData().getAvailableQuota());
                // Concatenation with an empty string turns the points value into text.
                scoreText.setText("" + creditInfo.getData().getIntegral());
                // repaymentDay is parsed as yyyy-MM-dd and shown as MM/dd after the repayment_date
                // label.
                Date date = TimeUtil.getDateByFormat(creditInfo.getData().getRepaymentDay(), "yyyy-MM-dd");
                repayDayText.setText(getString(R.string.repayment_date) + " " + TimeUtil.getStringByFormat(date, "MM/dd"));
                // Remembers the currency and consumption amount from the latest overview response.
                currency = creditInfo.getData().getCurr();
                consumptionAmount = creditInfo.getData().getCurrentConsumptionAmount() + "";
            }
        }));
    }

    @Override
    protected void onRefreshData() {
    }

    @Override
    public void onClick(View v) {
        // The bill card, the bill label and the total bill text all lead to the same bill screen.
        switch (v.getId()) {
            case R.id.btn_ok:
                navigateTo(CreditRepayActivity.class);
                break;
            case R.id.cv_bill:
            case R.id.tv_bill:
            case R.id.tv_total_bill:
                navigateTo(CreditBillActivity.class);
                break;
            case R.id.tv_available_activity:
                navigateTo(CreditAvailableActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Both loads run on every resume, so the figures refresh whenever the screen comes back
        // into view.
        super.onResume();
        loadOverview();
        loadCurrentBill();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_overview;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are bound here because the load callbacks write to them.
        titleLayout = (TitleLayout) findViewById(R.id.title);
        availableText = (TextView) findViewById(R.id.tv_available);
        scoreText = (TextView) findViewById(R.id.tv_score);
        totalBillText = (TextView) findViewById(R.id.tv_total_bill);
        repayDayText = (TextView) findViewById(R.id.tv_repay_day);
        amountBillText = (TextView) findViewById(R.id.tv_amount_bill);
        repayButton = (Button) findViewById(R.id.btn_ok);
        billText = (TextView) findViewById(R.id.tv_bill);
        billCard = (CardView) findViewById(R.id.cv_bill);
        // Gives the status bar the primary colour and fits the content to the window.
        UltimateBarX.statusBarOnly(this)
                .fitWindow(true)
                .colorRes(R.color.colorPrimary)
                .light(false)
                .apply();
        titleLayout.setBackButton(R.drawable.ic_arrow_back_white);
        titleLayout.setBackground(ContextCompat.getDrawable(this, R.color.colorAccent));
        titleLayout.setTitleColor(this, R.color.white);
        availableActivityText = (TextView) findViewById(R.id.tv_available_activity);
        availableActivityText.setOnClickListener(this);
        billText.setOnClickListener(this);
        billCard.setOnClickListener(this);
        repayButton.setText(R.string.repay_now);
        repayButton.setOnClickListener(this);
        billTitleText = (TextView) findViewById(R.id.tv_bill_title);
        repayCard = (CardView) findViewById(R.id.cv_repay);
    }
}
