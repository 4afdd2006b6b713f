/*
 * Shows the current credit card bill and its transactions. Each onResume calls refresh, which
 * calls getBillInfo to request the bill with the argument "1". An empty repayment day or a failed
 * request shows the empty state. Otherwise the card, the paid-off or amounts block and the detail
 * dialog are filled, and a nonzero bill id starts a second request through getTransList, whose
 * result setRecyclerView shows with the adapter defined in CreditUnbilledFragment. Both requests
 * are registered with mRxManager, and the dialog is built once and refilled on every successful
 * load.
 */
package com.lorvitia.wallet.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.CreditBillInfo;
import com.lorvitia.wallet.entity.CreditTransBill;
import com.lorvitia.wallet.ui.activities.CreditTransDetailsActivity;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.LoadingTip;
import com.lorvitia.wallet.views.SureAndCancelDialog;

import schedulers.RxSchedulers;

import java.util.List;

public class CreditCurrentBillFragment extends BaseFragment {

    private CardView cardView;
    private TextView tvPaidOff;
    private LinearLayout llNotPaidOff;
    private TextView tvRepayDay;
    private TextView tvTotalAmount;
    private TextView tvMinAmount;
    private TextView tvBillAmount;
    private TextView tvBillDetail;
    private RecyclerView recyclerView;
    private LoadingTip loadingTip;
    
    /**
     * Replaced by a new adapter on every transaction load; the row layout and sign rules come from
     * the nested class in CreditUnbilledFragment.
     */
    private CreditUnbilledFragment.TransBillAdapter adapter;
    private String currency;

    /**
     * Stays null until the first successful bill load reaches fillDialog, so a tap on the detail
     * text before then does nothing.
     */
    private SureAndCancelDialog sureAndCancelDialog;

    /**
     * Lazily builds the bill-detail dialog and writes six breakdown amounts into it, each prefixed
     * with the symbol StringUtil.getCurSymbol returns for the bill's currency code.
     */
    private void fillDialog(CreditBillInfo billList) {

        String curr = StringUtil.getCurSymbol(billList.getData().getCurr());
        // The dialog is created only once, so repeated loads on resume reuse it rather than making
        // a new one each time; only the texts below change.
        if (sureAndCancelDialog == null) {
            
            sureAndCancelDialog = new SureAndCancelDialog(mContext, R.layout.dialog_bill_detail);
            sureAndCancelDialog.setOnClickSure(() -> {
                sureAndCancelDialog.dismiss();
            });
        }

        
        TextView tvLastRepay = (TextView) sureAndCancelDialog.getView(R.id.tv_last_repay);
        TextView tvCurrentAmount = (TextView) sureAndCancelDialog.getView(R.id.tv_current_amount);
        TextView tvAdjustment = (TextView) sureAndCancelDialog.getView(R.id.tv_adjustment);
        TextView tvInterest = (TextView) sureAndCancelDialog.getView(R.id.revolving_interest);
        TextView tvTotalAmount = (TextView) sureAndCancelDialog.getView(R.id.tv_total_amount);
        TextView tvAmountLastBill = (TextView) sureAndCancelDialog.getView(R.id.tv_amount_last_bill);
        tvLastRepay.setText(curr + billList.getData().getLastRepaymentAmount());
        tvCurrentAmount.setText(curr + billList.getData().getCurrentConsumptionAmount());
        tvAdjustment.setText(curr + billList.getData().getCurrentAdjustmentAmount());
        tvInterest.setText(curr + billList.getData().getLoopInterest());
        tvTotalAmount.setText(curr + billList.getData().getCurrentBillAmount());
        tvAmountLastBill.setText(curr + billList.getData().getLastBillAmount());

    }


    /**
     * Shared by the blank-repayment-day case and the failure case: hides the card and detail link
     * and puts the loading tip into its empty state with no retry button.
     */
    private void emptyData() {

        cardView.setVisibility(View.GONE);
        tvBillDetail.setVisibility(View.GONE);
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        loadingTip.setBtOperateVisibility(false);

    }

    /**
     * Requests the bill with "1"; CreditUnbilledFragment calls the same creditTrans endpoint with
     * "2".
     */
    private void getBillInfo() {

        mRxManager.add(AppModel.getDefault()
                .creditTrans("1")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<CreditBillInfo>(mContext, true) {
                    
                    @Override
                    protected void onSuccess(final CreditBillInfo billList) {


                        // An empty repayment-day string counts as no current bill: the method
                        // returns here, so no transaction request is made and the dialog keeps
                        // texts from any earlier load.
                        if (billList.getData().getRepaymentDay().isEmpty()) {
                            emptyData();
                            return;
                        }

                        cardView.setVisibility(View.VISIBLE);
                        loadingTip.setVisibility(View.GONE);

                        // An id of 0 means there is no bill to list. The transaction request is
                        // sent only after the repayment-day check has passed.
                        if (billList.getData().getId() != 0) {
                            tvBillDetail.setVisibility(View.VISIBLE);
                            getTransList(billList.getData().getId() + "");
                        } else {
                            tvBillDetail.setVisibility(View.GONE);
                            recyclerView.setAdapter(null);
                        }

                        // The check is an exact comparison with zero: a bill amount of 0 shows the
                        // paid-off text, and any other value, negative included, shows the
                        // repayment amounts.
                        if (billList.getData().getCurrentBillAmount() == 0) {
                            tvPaidOff.setVisibility(View.VISIBLE);
                            llNotPaidOff.setVisibility(View.GONE);
                        } else {
                            tvPaidOff.setVisibility(View.GONE);
                            llNotPaidOff.setVisibility(View.VISIBLE);
                        }

                        // The raw repayment-day string is appended after the localized prefix and
                        // one space.
                        tvRepayDay.setText(getString(R.string.please_repay_before) + " " + billList.getData().getRepaymentDay());
                        tvTotalAmount.setText(StringUtil.getCurSymbol(billList.getData().getCurr()) + billList.getData().getLaveRepaymentAmount());
                        tvMinAmount.setText(StringUtil.getCurSymbol(billList.getData().getCurr()) + billList.getData().getLaveMiniRepaymentAmount());
                        tvBillAmount.setText(StringUtil.getCurSymbol(billList.getData().getCurr()) + billList.getData().getCurrentBillAmount());
                        // Filled last, so once a load succeeds the dialog opened from the detail
                        // text shows the figures of that load.
                        fillDialog(billList);

                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        emptyData();
                    }

                })
        );
    }

    /**
     * Fetches the transaction rows of the given bill id; the failure handler is empty, so on error
     * the list keeps whatever it showed before.
     */
    private void getTransList(String id) {

        mRxManager.add(AppModel.getDefault()
                .creditTransBillList(id, "1")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<CreditTransBill>(mContext, true) {
                    
                    @Override
                    protected void onSuccess(final CreditTransBill bankCards) {

                        setRecyclerView(bankCards.getData());

                    }

                    @Override
                    protected void onFailure(String code, String msg) {


                    }

                })
        );
    }

    /**
     * A new adapter is built per load; the click handler indexes the same list passed in and sends
     * the row's id as a string under the key "id" to CreditTransDetailsActivity.
     */
    private void setRecyclerView(List<CreditTransBill.Data> data) {
        adapter = new CreditUnbilledFragment.TransBillAdapter(mContext, data);
        adapter.setOnItemClickListener((View view, int position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", data.get(position).getId() + "");
            startActivity(CreditTransDetailsActivity.class, bundle);
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_current_bill;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(View rootView) {
        
        cardView = rootView.findViewById(R.id.card_view);
        tvPaidOff = rootView.findViewById(R.id.tv_paid_off);
        llNotPaidOff = rootView.findViewById(R.id.ll_not_paid_off);
        tvRepayDay = rootView.findViewById(R.id.tv_repay_day);
        tvTotalAmount = rootView.findViewById(R.id.tv_total_amount);
        tvMinAmount = rootView.findViewById(R.id.tv_min_amount);
        tvBillAmount = rootView.findViewById(R.id.tv_bill_amount);
        tvBillDetail = rootView.findViewById(R.id.tv_bill_detail);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadingTip = rootView.findViewById(R.id.loadTip);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The detail text is the only view routed through onViewClicked.
        tvBillDetail.setOnClickListener(this::onViewClicked);
    }

    @Override

    public void onResume() {
        super.onResume();
        // The bill is re-requested every time the fragment resumes, so returning from another
        // screen shows fresh values.
        refresh();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            
            // Shows the dialog only if a successful load has already built it.
            case R.id.tv_bill_detail:
                if (sureAndCancelDialog != null)
                    sureAndCancelDialog.show();
                break;
        }
    }

    @Override
    protected void refresh() {
        getBillInfo();
        
    }

}
