/*
 * Shows a loan's repayment plan: a name, a summary line with the daily rate and total interest,
 * and a vertical list of scheduled repayments. initData picks the request from the launching
 * intent's extras: either an existing record looked up by id, or a quote computed from an amount
 * and two ids. Both requests end in the same success handling. That handling stores the response,
 * builds a new ListAdapter over its repayment list and fills the two header views, so the list
 * stays empty until a request succeeds. A failure only shows the server message as a short toast.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.LoanMode;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.Date;
import java.util.List;

public class LoanModeActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView nameView;
    private TextView summaryView;
    private RecyclerView recyclerView;
    private ListAdapter listAdapter;
    /**
     * Holds the last successful response; each load replaces it.
     */
    private LoanMode loanMode;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_mode;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);

        nameView = findViewById(R.id.tv_name);
        summaryView = findViewById(R.id.tv_total);

        recyclerView = findViewById(R.id.recycler_view);
        // The layout manager is set before any adapter arrives, so the list can lay out as soon as
        // a request returns.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // The intent must carry extras: getExtras returns null when none were put, and the lookups
        // below would then throw a NullPointerException.
        Bundle bundle = getIntent().getExtras();

        // "logId" takes precedence, so when both it and "amount" are present only the id lookup
        // runs. When neither is present no request is made and the views stay empty.
        if (bundle.getString("logId") != null) {
            loadLoanModeById(bundle.getString("logId"));
        }else if (bundle.getString("amount") != null) {
            loadLoanMode(bundle.getString("amount"), bundle.getString("rateId"), bundle.getString("typeId"));
        }
    }

    /**
     * Requests a quote for a new loan. The caller passes the "rateId" and "typeId" extras in as
     * the period and date ids, in that order, matching getLoanMode's argument order.
     */
    private void loadLoanMode(String loanAmount, String loanPeriodId, String loanDateId) {
        rxManager.add(AppModel.getDefault().getLoanMode(loanAmount, loanPeriodId,  loanDateId)
                .compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<LoanMode>(context, true) {
            @Override
            protected void onFailure(String code, String message) {
                showShortToast(message);
            }

            @Override
            protected void onSuccess(LoanMode response) {
                loanMode = response;
                // Each success creates a fresh adapter rather than updating the old one, so a
                // second response fully replaces the list.
                setupAdapter(response.getData().getRecRateList());
                nameView.setText(response.getData().getRateName());
                // The summary joins fixed label text with the raw rate and interest strings,
                // without amount formatting.
                summaryView.setText("日利率" + response.getData().getLoanRate() + "，总利息" + response.getData().getTotalInte());
            }
        }));
    }

    /**
     * Loads an existing plan by the "logId" extra, passed on as the order number; its success
     * handling is identical to loadLoanMode.
     */
    private void loadLoanModeById(String orderNo) {
        rxManager.add(AppModel.getDefault().getLoanMode2(orderNo)
                .compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<LoanMode>(context, true) {
            @Override
            protected void onFailure(String code, String message) {
                showShortToast(message);
            }

            @Override
            protected void onSuccess(LoanMode response) {
                loanMode = response;
                setupAdapter(response.getData().getRecRateList());
                nameView.setText(response.getData().getRateName());
                summaryView.setText("日利率" + response.getData().getLoanRate() + "，总利息" + response.getData().getTotalInte());
            }
        }));
    }

    /**
     * The list is handed over as is and must not be null, since getItemCount reads its size.
     */
    private void setupAdapter(List<LoanMode.RecRateList> items) {
        listAdapter = new ListAdapter(this, items);
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Renders each scheduled repayment as a timeline row with a date, a status, the amount due and
     * its split into principal and interest.
     */
    public static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private Context context;
        private List<LoanMode.RecRateList> recRates;

        public ListAdapter(Context context, List<LoanMode.RecRateList> items) {
            this.context = context;
            this.recRates = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loan_repay_month, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ListAdapter.ViewHolder holder, int position) {
            LoanMode.RecRateList item = recRates.get(position);

            // Timeline connectors: no top line on the first item, no bottom line on the last
            if (position == 0) {
                holder.topLine.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else if (position == recRates.size() - 1) {
                holder.topLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
            }else {
                holder.topLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            // The loan day arrives as text in yyyy-MM-dd form and is shown as just its MM/dd part.
            Date date = TimeUtil.getDateByFormat(item.getLoanDay(), "yyyy-MM-dd");
            holder.dateView.setText(TimeUtil.getStringByFormat(date, "MM/dd"));
            if(item.getStatusMsg() != null)
                holder.stateView.setText(item.getStatusMsg());

            holder.stateView.setText(item.getStatusMsg());

            holder.stateView.setText(item.getStatusMsg());
            // The amount due is principal plus interest, added as strings by BigDecimalUtil. For a
            // principal of 100 and interest of 2 the row shows 103, while the description line
            // lists the two parts.
            holder.totalView.setText(BigDecimalUtil.add(item.getLoanAmt(), item.getInterest()));
            holder.descriptionView.setText("含本金"+item.getLoanAmt()+"+利息"+item.getInterest());
        }

        @Override
        public int getItemCount() {
            return recRates.size();
        }

        /**
         * Caches the row's views once per inflated item_loan_repay_month layout, so binding only
         * sets text and visibility.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateView;
            TextView totalView;
            TextView stateView;
            TextView descriptionView;
            View bottomLine;
            View topLine;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                dateView = itemView.findViewById(R.id.tv_date);
                totalView = itemView.findViewById(R.id.tv_total);
                stateView = itemView.findViewById(R.id.tv_state);
                descriptionView = itemView.findViewById(R.id.tv_description);
                bottomLine = itemView.findViewById(R.id.line_bottom);
                topLine= itemView.findViewById(R.id.line_top);
            }
        }
    }

}
