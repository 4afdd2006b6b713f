/*
 * Shows the user's repayment records as a paged list built on BaseListFragment. loadData requests
 * page pageNo and hands the returned rows to setData. On failure it steps pageNo back, so the next
 * load asks for the same page again. Each row shows a shortened time and the amount, and a tap
 * opens the record's details by its order number.
 */
package com.lorvitia.wallet.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListFragment;
import com.lorvitia.wallet.entity.LoanRepayLog;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.ui.activities.LoanRepayHistoryDetailsActivity;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class LoanRepayHistoryFragment extends BaseListFragment {

    @Override
    public void convertData(ViewHolder holder, Object item, int position) {
        LoanRepayLog.Item it = (LoanRepayLog.Item)item;

        // Parses createTime as a timestamp with milliseconds and prints it to the minute, dropping
        // seconds and milliseconds.
        holder.setText(R.id.tv_date, TimeUtil.getStringByFormat(TimeUtil.getDateByFormat(it.getCreateTime(),"yyyy-MM-dd HH:mm:ss.SSS"),"yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_amount, it.getLoanAmt());

    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        mRxManager.add(AppModel
                .getDefault()
                .findRepaymentLog(pageNo+"")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<LoanRepayLog>(mContext,true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // Page 1 is never decremented, so pageNo stays at least 1.
                        if (pageNo > 1) pageNo--;
                    }
                    @Override
                    protected void onSuccess(LoanRepayLog t) {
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
        // list is the base class's data, so position indexes the same rows that convertData drew.
        LoanRepayLog.Item it = (LoanRepayLog.Item)list.get(position);

        Bundle b = new Bundle();
        // The detail screen gets only the order number, under the key "recOrderNo".
        b.putSerializable("recOrderNo", it.getOrderNo());
        startActivity(LoanRepayHistoryDetailsActivity.class, b);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_loan_history;
    }
}
