/*
 * Shows the unbilled amount and its transactions. Each onResume calls getBill, which requests
 * creditTrans with "2". On success the card is shown and the consumption amount is written into
 * two text views. A nonzero id then loads the rows through getTransList, while a zero id shows an
 * empty list; a failed request hides the card and shows the empty tip. The public static
 * TransBillAdapter draws the transaction rows, with per-type sign rules and a position-based click
 * callback, and CreditCurrentBillFragment reuses it.
 */
package com.lorvitia.wallet.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.List;

public class CreditUnbilledFragment extends BaseFragment {

    private LoadingTip loadingTip;
    private CardView cardView;
    private TextView tvRepayDay;
    private TextView tvTotalAmount;
    private TextView tvBillAmount;

    private TransBillAdapter adapter;
    private RecyclerView recyclerView;

    private SureAndCancelDialog sureAndCancelDialog;

    private void getBill() {

        mRxManager.add(AppModel.getDefault()
                .creditTrans("2")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<CreditBillInfo>(mContext, true) {
                    
                    @Override
                    protected void onSuccess(final CreditBillInfo billList) {

                        // Unlike the current-bill screen, a successful response always shows the
                        // card; only a failed request leads to the empty state.
                        cardView.setVisibility(View.VISIBLE);
                        loadingTip.setVisibility(View.GONE);
                        // Both the total and the bill amount views show the same current
                        // consumption amount.
                        tvTotalAmount.setText(StringUtil.getCurSymbol(billList.getData().getCurr()) + billList.getData().getCurrentConsumptionAmount());
                        tvBillAmount.setText(StringUtil.getCurSymbol(billList.getData().getCurr()) + billList.getData().getCurrentConsumptionAmount());

                        // With id 0 no list request is made, so the list from an earlier load
                        // is cleared.
                        if (billList.getData().getId() != 0) {
                            getTransList(String.valueOf(billList.getData().getId()));
                        } else {
                            setRecyclerView(new ArrayList<>());
                        }


                    }

                    @Override
                    protected void onFailure(String code, String msg) {

                        cardView.setVisibility(View.GONE);
                        loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                        loadingTip.setBtOperateVisibility(false);

                    }

                })
        );
    }


    /**
     * Requests the transaction rows for the given id with "1", as CreditCurrentBillFragment does;
     * errors are ignored, leaving the previous list in place.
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
     * Builds a fresh adapter over the given list; the click handler reads the id from that same
     * list at the clicked position and opens CreditTransDetailsActivity with it under "id".
     */
    private void setRecyclerView(List<CreditTransBill.Data> data) {
        adapter = new TransBillAdapter(mContext, data);
        adapter.setOnItemClickListener((View view, int position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(data.get(position).getId()+""));
            startActivity(CreditTransDetailsActivity.class, bundle);
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initView(View rootView) {
        
        loadingTip = rootView.findViewById(R.id.loadTip);
        cardView = rootView.findViewById(R.id.card_view);
        tvRepayDay = rootView.findViewById(R.id.tv_repay_day);
        tvTotalAmount = rootView.findViewById(R.id.tv_total_amount);
        tvBillAmount = rootView.findViewById(R.id.tv_bill_amount);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The retry button on the tip is hidden from the start, since this screen reloads only on
        // resume.
        loadingTip.setBtOperateVisibility(false);

    }

    @Override

    public void onResume() {
        super.onResume();
        // refresh is empty here, so resuming the fragment is what triggers a load.
        getBill();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_unbilled;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void refresh() {

    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so the fragments' click handlers
     * and this adapter index the same data.
     */
    public static class TransBillAdapter extends RecyclerView.Adapter<TransBillAdapter.ViewHolder> {

        private Context context;
        private List<CreditTransBill.Data> items;
        private TransBillAdapter.OnItemClickListener listener;


        public TransBillAdapter(Context context, List<CreditTransBill.Data> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        @NonNull
        public TransBillAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency_detail, parent, false);
            return new TransBillAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TransBillAdapter.ViewHolder holder, int position) {


            CreditTransBill.Data data = items.get(position);
            // Example of the sign rules: amount 30 with type "2" or "5" becomes -30.0 and is
            // formatted as "-30.0"; with type "10" it stays 30 here but is printed negated as
            // "-30.0"; any other type prints "30.0". The string comes from Java's double-to-text
            // conversion.
            double amt = data.getAmount();
            // Transaction types "2" and "5" are shown with the opposite sign
            if (data.getTransType().equals("2") || data.getTransType().equals("5"))
                amt = 0 - amt;

            // With a description the title becomes the type description, a hyphen and the
            // description, such as "Purchase-Coffee"; without one only the type description is
            // shown.
            if (data.getDescription() != null) {
                String desc = data.getDescription();
                holder.title.setText(data.getTransTypeDesc() + "-" + desc);
            } else
                holder.title.setText(data.getTransTypeDesc());

            if (data.getTransType().equals("10"))
                holder.amount.setText(StringUtil.formatAmount(data.getCurr(), -amt + ""));
            else
                holder.amount.setText(StringUtil.formatAmount(data.getCurr(), amt + ""));

            holder.time.setText(data.getTradeTime());

            // The position is read at click time through getLayoutPosition, not captured at bind
            // time, so rows that moved after binding still report their current position.
            holder.itemView.setOnClickListener(view -> dispatchItemClick(holder, view));
        }

        /**
         * Does nothing when no listener has been set.
         */
        private void dispatchItemClick(@NonNull TransBillAdapter.ViewHolder holder, View view) {
            if (null != listener) {
                int position = holder.getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }

        public void setOnItemClickListener(TransBillAdapter.OnItemClickListener listener) {
            this.listener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        
        @Override
        public int getItemCount() {
            return items.size();
        }

        
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;
            TextView amount;
            TextView time;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
                title = itemView.findViewById(R.id.tv_title);
                amount = itemView.findViewById(R.id.tv_amount);
                time = itemView.findViewById(R.id.tv_time);
            }
        }

    }
}
