/*
 * Shows the paged list of transfer records on top of BaseListActivity. loadData requests the page
 * in pageNo and flattens every group's transLogList into one list of Transactions, which it hands
 * to setData. convertData binds each row's icon, status, title, time and amount. Tapping a row
 * passes the whole Transaction to TransactionsDetailActivity, and a failed load steps pageNo back
 * before showing the error.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.entity.TransferLog;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     转账记录
 * </pre>
 */

public class TransferRecordActivity extends BaseListActivity  {


    /**
     * Binds a Transaction to a row. Types "1" and "3" get the transfer icon and every other type
     * gets the refund icon.
     */
    @Override
    public void convertData(ViewHolder holder, Object item, int position) {
        Transaction log = (Transaction) item;
        String time = TimeUtil.formatDate(log.getCreateT());
        String amount = log.getPaymentAmt();
        String currency = log.getPaymentCurr();
        String tradeType = log.getTransType();
        if ("1".equals(tradeType) || "3".equals(tradeType)) {
            holder.setImageResource(R.id.iv_type, R.mipmap.ic_blue_transfer);
        } else {
            holder.setImageResource(R.id.iv_type, R.mipmap.ic_refund);
        }
        holder.setText(R.id.pay_type, log.getChangeAccount());


        // Both branches set the text and the colour, so a recycled row never keeps a red status
        // from a previous item. For example, status "2" shows its statusMsg in red, and status "1"
        // shows an empty label in the title colour.
        if (!"1".equals(log.getStatus())) {
            holder.setText(R.id.tv_state, log.getStatusMsg());
            holder.setTextColorRes(R.id.tv_state, R.color.btn_red);
        } else {
            holder.setText(R.id.tv_state, "");
            holder.setTextColorRes(R.id.tv_state, R.color.title);
        }

        log.getTransTypeMsg();
        holder.setText(R.id.title, log.getTitle());
        holder.setText(R.id.time, time);
        // StringUtil.formatAmount builds the amount text from the currency and the raw amount.
        holder.setText(R.id.tv_money, StringUtil.formatAmount(currency, amount));
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_transfer_record;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.transfer_record));
    }

    /**
     * Loads the page currently held in pageNo; the two empty arguments do not reach the request.
     */
    @Override
    public void loadData() {
        loadTransferRecords("", "");

    }


    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder viewHolder, int position) {
        Transaction log = (Transaction) adapter.getItem(position);
        log.getTransType();
        log.getTransId();
        Bundle bundle = new Bundle();

            // The Transaction goes to the detail screen as a Serializable under the key
            // "transaction".
            bundle.putSerializable("transaction", log);

        navigateTo(TransactionsDetailActivity.class, bundle);

    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }



    public void loadTransferRecords(String addr, String txHash) {

        // Sends pageNo as a string together with fixed filter arguments; addr and txHash are not
        // included.
        RxHelper.add(AppModel.getDefault().allTransLog(pageNo + "","1",null,"","","")

                .compose(RxSchedulers.applySchedulers())

                .subscribe(new RxHandleSubscriber<TransferLog>(baseContext, isRefresh) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        // Decrements pageNo only when it is above 1, so this handler never takes
                        // it below 1.
                        if (pageNo > 1) pageNo--;
                        showError(msg);
                    }

                    @Override
                    protected void onSuccess(TransferLog data) {
                        // Flattens the groups in order. For example, groups holding 3 and 2
                        // records give one list of 5, and groups whose list is null are skipped.
                        List<TransferLog.Data> ress = data.getData();
                        List<Transaction> logs = new ArrayList<>();
                        if (ress != null) {
                            for (int i = 0; i < ress.size(); i++) {
                                List<Transaction> transferLogs = ress.get(i).getTransLogList();
                                if (transferLogs != null) {
                                    logs.addAll(transferLogs);
                                }
                            }

                        }

                        // setData is called even when the result is empty or the data is null, in
                        // which case it receives an empty list.
                        setData(logs);
                    }
                }));


    }


}
