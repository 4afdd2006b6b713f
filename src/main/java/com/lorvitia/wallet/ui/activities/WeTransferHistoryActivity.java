/*
 * Lists the user's transfer records a page at a time, 30 per request, and opens the detail screen
 * for a tapped record. loadData fetches the page for the current pageNo and hands its records to
 * setData, convertData binds each record to a row, and a tap serialises the record under "data",
 * the key the detail screen reads.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.WeTransferHistory;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class WeTransferHistoryActivity extends BaseListActivity {
        @Override
    public void convertData(ViewHolder holder, Object data, int pos) {
        // Binds one record: the title joins its type with the receiving account, and both amounts
        // are formatted in the receive currency.
        WeTransferHistory.Data d = (WeTransferHistory.Data) data;

        holder.setText(R.id.tv_title,  d.getTransTypeMsg() + " (" +d.getRecAccount() +")");
        holder.setText(R.id.tv_time, d.getCreateTime());
        holder.setText(R.id.tv_state, d.getStatusMsg());
        holder.setText(R.id.tv_money, StringUtil.formatAmount(d.getRecCurr(), d.getRecAmt()));
        holder.setText(R.id.tv_g_amt, StringUtil.formatAmount(d.getRecCurr(), d.getActualRecAmt()));

        // With no amount but a currency, the money column falls back to the bare currency code,
        // replacing the formatted value set above.
        if (StringUtil.isEmpty(d.getRecAmt())
                && !StringUtil.isEmpty(d.getRecCurr())) {
            holder.setText(R.id.tv_money, d.getRecCurr());
        }

        // The second amount shows only when present and different as text from the requested
        // amount; "100" against "100.00" counts as different, so both appear.
        if(!StringUtil.isEmpty(d.getActualRecAmt()) && !d.getActualRecAmt().equals(d.getRecAmt()) ) {

            holder.setVisible(R.id.tv_g_amt, true);
        } else {
            holder.setVisible(R.id.tv_g_amt, false);
        }

        // Same colour rule as the detail screen: "0" hint, "1" grey, "2" safe colour, anything
        // else red.
        switch (d.getStatus()) {
            case "0":
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(this, R.color.default_hint));
                break;
            case "1":
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(this, R.color.textGray));
                break;
            case "2":
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(this, R.color.state_safe));
                break;
            default:
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(this, R.color.btn_red));
                break;

        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_we_transfer_history;
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.record));
    }

    @Override
    public void loadData() {
        // Page number and page size go to the server as strings; the size is fixed at 30.
        RxHelper.add(AppModel.getDefault().weTransferHistory(pageNo+"","30")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<WeTransferHistory>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        // A failed page steps pageNo back by one while it is above 1, so it never
                        // drops below 1.
                        if (pageNo > 1) pageNo--;
                        showLongToast(message);
                    }

                    @Override
                    protected void onSuccess(WeTransferHistory bean) {
                        setData(bean.getData());
                    }
                }));
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder vh, int position) {
        Bundle bundle = new Bundle();
        // The row's record is passed whole to the detail screen, which needs no further request to
        // draw it.
        WeTransferHistory.Data data = (WeTransferHistory.Data)adapter.getItem(position);
        bundle.putSerializable("data",data);
        navigateTo(WeTransferDetailActivity.class,bundle);
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder vh, int position) {
        return true;
    }
}
