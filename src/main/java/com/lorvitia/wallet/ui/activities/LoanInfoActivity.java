/*
 * Collects a loan request: the user enters an amount, picks a rate option and a repayment type
 * from popups built from a LoanInfo, gets an interest quote from the server, then chooses a
 * recipient in SelectPayMethodActivity. The LoanInfo either arrives in the intent extras or is
 * fetched, and in both cases populateLoanInfo builds the two popups from it. typeId, rateId,
 * totalInterest and the recipient fields are shared state filled by separate callbacks, and
 * editing the amount wipes all of them. The Next button forwards these values to
 * LoanInfoConfirmActivity only once every one is set.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoanInfo;
import com.lorvitia.wallet.entity.LoanMode;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.FloatEditTextView;
import com.lorvitia.wallet.views.ListPopupView2;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import json.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanInfoActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private Button nextButton;
    private RelativeLayout loanTermLayout;
    private RelativeLayout repayMethodLayout;
    private RelativeLayout totalInterestLayout;
    private RelativeLayout repaymentDateLayout;
    private RelativeLayout recipientLayout;
    private TextView loanTermText;
    private TextView repayMethodText;
    private TextView totalInterestText;
    private TextView repaymentDateText;
    private TextView recipientText;
    private FloatEditTextView amountInput;
    private ListPopupView2 loanTermPopup;
    private ListPopupView2 repayMethodPopup;
    private RelativeLayout repayPlanLayout;
    private TextView repayPlanText;


    /**
     * Source for both popups; stays null until populateLoanInfo can run, so the popups stay null
     * too.
     */
    private LoanInfo loanInfo;
    /**
     * Ids of the selected repayment type and rate entry, stored as strings; calculateLoanMode
     * requests a quote only when both are non-null.
     */
    private String typeId, rateId;
    /**
     * Filled asynchronously by fetchPayTypes and handed to the recipient picker; it stays empty if
     * that request fails or has not returned yet.
     */
    private List<PayTypeBean.DataListBean> payTypes = new ArrayList<>();

    /**
     * amount is copied from the input only inside calculateLoanMode, so Next checks the amount
     * last used for a quote; the "0" default parses to 0, which fails the minimum of 100.
     */
    private String recType, recAccount, totalInterest, amount = "0";
    private String cardNo;
    private String typeMsg = "";
    private LinearLayout limitLayout;
    private TextView availableText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_info;
    }

    @Override
    public void initView() {
    }


    /**
     * Binds views and listeners, chooses where the LoanInfo comes from, and starts the pay-type
     * request in parallel.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        nextButton = findViewById(R.id.btn_next);
        amountInput = findViewById(R.id.amount);
        loanTermLayout = findViewById(R.id.rl_loan_term);
        loanTermText = findViewById(R.id.tv_loan_term);
        repayMethodLayout = findViewById(R.id.rl_repay_method);
        repayMethodText = findViewById(R.id.tv_repay_method);
        totalInterestLayout = findViewById(R.id.rl_total_interest);
        totalInterestText = findViewById(R.id.tv_total_interest);
        repaymentDateLayout = findViewById(R.id.rl_repayment_date);
        repaymentDateText = findViewById(R.id.tv_repayment_date);
        recipientLayout = findViewById(R.id.rl_recipient);
        recipientText = findViewById(R.id.tv_recipient);
        repayPlanLayout = findViewById(R.id.rl_repayment_plan);
        repayPlanText = findViewById(R.id.tv_repay_plan);
        availableText = findViewById(R.id.tv_available);
        limitLayout = findViewById(R.id.ll_limit);

        loanTermLayout.setOnClickListener(this);
        loanTermLayout.setOnClickListener(this);
        recipientLayout.setOnClickListener(this);
        repaymentDateLayout.setOnClickListener(this);
        totalInterestLayout.setOnClickListener(this);
        repayMethodLayout.setOnClickListener(this);
        repayPlanLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The repayment date row gets fixed text here; clearFields later blanks it and nothing
        // restores it.
        repaymentDateText.setText("暂不显示");

        // Any change to the amount invalidates earlier choices: clearFields nulls the ids,
        // interest and recipient, so Next does nothing until term, method and recipient are chosen
        // again.
        amountInput.setMoneyChangeListener(new FloatEditTextView.MoneyChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                clearFields();
            }
        });
        // A LoanInfo passed by the caller is used directly; otherwise the limit row is hidden and
        // the data is requested from the server.
        if ((LoanInfo) getIntent().getExtras().getSerializable("LoanInfo") != null) {
            loanInfo = (LoanInfo) getIntent().getExtras().getSerializable("LoanInfo");
            populateLoanInfo();
        } else {
            limitLayout.setVisibility(View.GONE);
            fetchLoanInfo();
        }
        // Runs in both branches and does not depend on the LoanInfo.
        fetchPayTypes();

    }

    /**
     * Stores the response in the field before populateLoanInfo, which reads the field; failures
     * are ignored, so the popups stay null and taps on their rows do nothing.
     */
    private void fetchLoanInfo() {
        RxHelper.add(AppModel.getDefault().getLoanInfo()
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoanInfo>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {

                    }

                    @Override
                    protected void onSuccess(LoanInfo loanInfo) {
                        LoanInfoActivity.this.loanInfo = loanInfo;
                        populateLoanInfo();
                    }
                }));
    }

    /**
     * Requests a quote for the current amount, rate and type. Choosing a term first returns early
     * because typeId is null, and choosing the method afterwards sends the request, e.g.
     * getLoanMode("500", rateId, typeId) for an input of 500.
     */
    private void calculateLoanMode() {
        if (amountInput.getText() == null || amountInput.getText().length() == 0)
            return;
        // amount is updated even when the id check below then returns without a request.
        amount = amountInput.getText().toString();
        if (typeId == null || rateId == null)
            return;
        RxHelper.add(AppModel.getDefault().getLoanMode(amount, rateId, typeId)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<LoanMode>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {

                    }

                    @Override
                    protected void onSuccess(LoanMode loanMode) {
                        // Besides updating the labels, this sets totalInterest, which Next
                        // requires to be non-null.
                        repayPlanText.setText("日利率" + loanMode.getData().getLoanRate() + "，总利息" + loanMode.getData().getTotalInte());
                        totalInterest = loanMode.getData().getTotalInte();
                        totalInterestText.setText(loanMode.getData().getTotalInte());

                    }
                }));
    }

    /**
     * An "amount" extra pre-fills the input and locks it so the user cannot edit it.
     */
    private void populateLoanInfo() {
        String amount = getIntent().getExtras().getString("amount");
        if (null != amount) {
            amountInput.setText(amount);
            amountInput.setFocusable(false);
            amountInput.setClickable(false);
        }
        JsonUtil.toJson(loanInfo);
        // append adds to the label's existing text instead of replacing it, so the available quota
        // follows the label's own text.
        availableText.append(": " + StringUtil.formatAmount("", loanInfo.getData().getValidQuota()));
        List<String> items = new ArrayList<>();
        // Items keep the order of rateList, so the index the popup reports maps straight back to
        // the same entry in onRateSelected.
        for (LoanInfo.RateList rate : loanInfo.getData().getRateList()) {
            items.add(rate.getName());
        }
        loanTermPopup = new ListPopupView2(this, items, (index, value) -> {
            onRateSelected(index, value);
        });
        List<String> items2 = new ArrayList<>();
        for (LoanInfo.TypeList type : loanInfo.getData().getTypeList()) {
            items2.add(type.getTypeName());
        }
        repayMethodPopup = new ListPopupView2(this, items2, new ListPopupView2.SelectListener() {
            @Override
            public void setResult(int index, String value) {
                // Concatenating with "" turns the type id into the string form the quote request
                // takes.
                typeId = "" + loanInfo.getData().getTypeList().get(index).getTypeId();
                repayMethodText.setText(value);
                LoanInfoActivity.this.calculateLoanMode();
            }
        });

    }

    /**
     * Maps the popup index back into rateList, shows the chosen name, then retries the quote,
     * which runs only if a type is already chosen.
     */
    private void onRateSelected(int index, String value) {
        rateId = "" + loanInfo.getData().getRateList().get(index).getRateId();
        loanTermText.setText(value);
        calculateLoanMode();

    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * Resets every value that depends on the amount; amount itself is left alone and is replaced
     * the next time calculateLoanMode runs.
     */
    private void clearFields() {
        totalInterestText.setText(null);
        repayPlanText.setText(null);
        repayMethodText.setText(null);
        loanTermText.setText(null);
        recipientText.setText(null);
        repaymentDateText.setText(null);
        typeId = null;
        rateId = null;
        totalInterest = null;
        recType = null;
        recAccount = null;
        cardNo = null;
        typeMsg = null;
    }

    /**
     * On success the server list replaces payTypes; on failure only onLoadFinished is called and
     * the list keeps its previous contents.
     */
    public void fetchPayTypes() {
        RxHelper.add(AppModel.getDefault().payRecType("USD", "1", "1")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<PayTypeBean>(context, true) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(PayTypeBean data) {
                        payTypes = data.getData();

                    }
                }));
    }

    /**
     * Takes the recipient picked in SelectPayMethodActivity. A cardNo of "1234567890" is shown as
     * the account label followed by " (7890)"; a cardNo of four or fewer characters shows type_msg
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ResultCodes.selectPayMethod && resultCode == ResultCodes.selected) {
            {
                cardNo = data.getStringExtra("cardNo");
                recType = data.getStringExtra("type");
                recAccount = data.getStringExtra("id");
                typeMsg = data.getStringExtra("type_msg");
                if (cardNo.length() > 4) {
                    String id = cardNo.substring(cardNo.length() - 4, cardNo.length());
                    recipientText.setText(getString(R.string.account) + " (" + id + ")");
                } else {
                    recipientText.setText(data.getStringExtra("type_msg"));
                }

            }

        }
    }


    /**
     * Each row opens its popup or screen; only btn_next validates the collected state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_loan_term:
                if (loanTermPopup != null)
                    loanTermPopup.showAtLocation(loanTermLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_repay_method:
                if (repayMethodPopup != null)
                    repayMethodPopup.showAtLocation(loanTermLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_recipient:
                Bundle bundle = new Bundle();
                // The pay-type list from fetchPayTypes is sent to the picker, whose choice returns
                // through onActivityResult.
                bundle.putSerializable("dataList", (Serializable) payTypes);
                bundle.putSerializable("title", getString(R.string.loan));
                navigateForResult(SelectPayMethodActivity.class, bundle, ResultCodes.selectPayMethod);
                break;
            case R.id.rl_repayment_plan:
                bundle = new Bundle();
                // The plan screen gets the raw input text, which can differ from amount if no
                // quote has run since the last edit.
                bundle.putString("amount", amountInput.getText().toString());
                bundle.putString("rateId", rateId);
                bundle.putString("typeId", typeId);
                navigateForResult(LoanModeActivity.class, bundle, 1);
                break;

            case R.id.btn_next:
                // Example: a last-quoted amount of "50" gives 50 < 100 and shows the toast; "250"
                // passes on to the null checks.
                double bc = Double.parseDouble(amount);
                if (bc < 100) {
                    showLongToast(getString(R.string.amount_must_more_than_100));
                    return;
                }
                // Returns without a message when any selection is missing.
                if (typeId == null || rateId == null || totalInterest == null ||
                        recAccount == null || cardNo == null) {
                    return;
                }
                // Reuses the incoming extras, so keys this screen never sets, such as "coin" and
                // "morAmount" that LoanInfoConfirmActivity reads, are passed on unchanged.
                bundle = getIntent().getExtras();
                bundle.putString("typeId", typeId);
                bundle.putString("typeName", repayMethodText.getText().toString());
                bundle.putString("rateId", rateId);
                bundle.putString("rateName", loanTermText.getText().toString());
                bundle.putString("amount", amount);
                bundle.putString("totalInterest", totalInterest);
                bundle.putString("recType", recType);
                bundle.putString("recAccount", recAccount);
                bundle.putString("cardNo", cardNo);
                bundle.putString("typeMsg", typeMsg);
                navigateTo(LoanInfoConfirmActivity.class, bundle);
                break;

        }
    }
}
