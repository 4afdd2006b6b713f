/*
 * Shows the next scheduled loan repayment and lets the user go on to pay it. Each resume calls
 * getInfo, which shows the due amount and date, copies the detail rows into list and stores the
 * amount. The button is enabled only when that amount is above zero. onViewClicked passes list and
 * amount to LoanRepayListActivity.
 */
package com.lorvitia.wallet.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.LoanScheduleRepay;
import com.lorvitia.wallet.ui.activities.LoanRepayListActivity;

import schedulers.RxSchedulers;

import java.util.ArrayList;

public class LoanRepayOnTimeFragment extends BaseFragment {
    private CardView card;
    private TextView tvDate;
    private TextView tvAmount;

    private Button btnNext;
    /**
     * Created empty so it can be sent even before any load; the same list object is kept and
     * refilled.
     */
    ArrayList<LoanScheduleRepay.DetailList> list=new ArrayList<>();
    /**
     * Stays null until the first successful load.
     */
    private String amount;

    private void getInfo() {
        mRxManager.add(AppModel.getDefault().findScheduleRecpayAmt()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoanScheduleRepay>(mContext,true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        btnNext.setEnabled(false);
                    }
                    @Override
                    protected void onSuccess(LoanScheduleRepay t) {
                        // A null response disables the button and leaves the old text and list as
                        // they were.
                        if (t == null) {
                            btnNext.setEnabled(false);
                            return;
                        }
                        tvAmount.setText(t.getData().getRecAmt());
                        tvDate.setText(getString(R.string.due_on)+ " "+t.getData().getLoanDate());
                        // addAll appends to the list kept in the field. The list is cleared
                        // before this call.
                        list.clear();
                        list.addAll(t.getData().getDetailList());

                        amount = t.getData().getRecAmt();

                        // The amount string is parsed as a double, so "0" or "0.00" disables the
                        // button and "12.50" enables it.
                        if (Double.parseDouble(amount)>0){
                            btnNext.setEnabled(true);
                        }else {
                            btnNext.setEnabled(false);

                        }
                    }}
                ));
    }
    @Override
    protected void initView(View view) {
        card = (CardView) view.findViewById(R.id.card);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvAmount = (TextView) view.findViewById(R.id.tv_amount);

        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(v -> onViewClicked());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_loan_repay_on_time;
    }

    @Override
    public void onResume() {
        super.onResume();
        getInfo();
    }

    @Override
    public void initPresenter() {
    }

    /**
     * Sends whatever getInfo last stored; before a successful load that is an empty list and a
     * null amount.
     */
    public void onViewClicked() {
        Bundle b = new Bundle();
        b.putSerializable("list", list);
        b.putString("amount", amount);
        startActivity(LoanRepayListActivity.class,b);
    }

    @Override
    protected void refresh() {

    }
}
