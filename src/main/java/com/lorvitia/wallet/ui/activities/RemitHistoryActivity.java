/*
 * List screen for remittance history built on BaseListActivity. Each row binds one
 * WeTransferHistory.Data item and colours its status, and a tap opens a detail screen with the
 * record passed as a serializable extra. Long presses are consumed with no action, and load-more
 * is enabled.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.WeTransferHistory;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

/**
 * 汇款历史记录
 */
public class RemitHistoryActivity extends BaseListActivity {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_we_transfer_history;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.record));
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {
        Bundle bundle = new Bundle();
        // Items are cast to WeTransferHistory.Data, so the list must hold only that type.
        WeTransferHistory.Data data = (WeTransferHistory.Data) adapter.getItem(position);
        bundle.putSerializable("data", data);
        navigateTo(WeTransferDetailActivity.class, bundle);
    }
    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning true consumes the long press, so no other handling runs.
        return true;
    }

    @Override
    public void convertData(ViewHolder holder, Object itemData, int position) {
        WeTransferHistory.Data data = (WeTransferHistory.Data) itemData;
        holder.setText(R.id.tv_title, data.getRecAccount());
        holder.setText(R.id.tv_time, data.getCreateTime());
        holder.setText(R.id.tv_state, data.getStatusMsg());
        holder.setText(R.id.tv_money, StringUtil.formatAmount(data.getRecCurr(), data.getRecAmt()));
        holder.setText(R.id.tv_g_amt, StringUtil.formatAmount(data.getRecCurr(), data.getActualRecAmt()));
        // When there is no amount but a currency exists, the amount cell shows just the currency
        // code instead of a formatted empty value.
        if (StringUtil.isEmpty(data.getRecAmt()) && !StringUtil.isEmpty(data.getRecCurr())) {
            holder.setText(R.id.tv_money, data.getRecCurr());
        }
        // Status "0" uses the hint colour, "1" the safe colour, and any other value red; a null
        // status would throw, since a switch on a null String fails.
        switch (data.getStatus()) {
            case "0":
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(this, R.color.default_hint));
                break;
            case "1":
                holder.setTextColor(R.id.tv_state,ContextCompat.getColor(this, R.color.state_safe));
                break;
            default:
                holder.setTextColor(R.id.tv_state,ContextCompat.getColor(this, R.color.btn_red));
                break;
        }
    }

    @Override
    public void loadData(){

    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

}
