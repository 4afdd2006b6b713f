/*
 * Shows the user's loan applications as a paged list on BaseListFragment, each row with its
 * amount, audit status and creation time. loadData fetches page pageNo and passes the rows to
 * setData, stepping pageNo back on failure. A tap opens the details screen with the whole item.
 */
package com.lorvitia.wallet.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListFragment;
import com.lorvitia.wallet.entity.LoanLog;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.ui.activities.LoanHistoryDetailsActivity;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class LoanSuccessHistoryFragment extends BaseListFragment {

    @Override
    public void convertData(ViewHolder holder, final Object item, int position) {
        LoanLog.Item it = (LoanLog.Item)item;

        holder.setText(R.id.tv_amount, it.getLoanAmt());

        // Maps audit codes to labels: "0" and "1" are pending, "2" and "4" rejected, and "3"
        // success. Any other code sets no text, so the view keeps what it last showed.
        switch (it.getAuditStatus()){
            case "0":
            case "1":
                holder.setText(R.id.tv_state,getString(R.string.pending));
                break;
            case "2":
            case "4":
                holder.setText(R.id.tv_state,getString(R.string.rejected));
                break;

            case "3":
                holder.setText(R.id.tv_state,getString(R.string.success));
                break;
        }

        // The creation time is shown exactly as received, unlike the repayment history, which
        // reformats it.
        holder.setText(R.id.tv_date, it.getCreateTime());

    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        mRxManager.add(AppModel
                .getDefault()
                .findLoanLog(pageNo+"")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoanLog>(mContext,true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // Keeps pageNo at least 1, so the next load retries the failed page.
                        if (pageNo > 1) pageNo--;
                    }
                    @Override
                    protected void onSuccess(LoanLog t) {
                        setData(t.getData().getList());
                    }}
                ));
    }

    @Override
    public boolean onItemLongClickData(View v, RecyclerView.ViewHolder holder, int position) {

        return false;
    }

    @Override
    public void onItemClickData(View v, RecyclerView.ViewHolder holder, int position) {
        LoanLog.Item it = (LoanLog.Item)list.get(position);

        Bundle b = new Bundle();
        // The whole item is passed as a Serializable under the key "item", so the detail screen
        // needs no further lookup.
        b.putSerializable("item", it);
        startActivity(LoanHistoryDetailsActivity.class, b);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_loan_history;
    }
}
