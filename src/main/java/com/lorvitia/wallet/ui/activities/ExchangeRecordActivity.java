/*
 * Lists exchange transactions page by page on top of BaseListActivity. loadData asks allTransLog
 * for the page at pageNo, flattens the transaction lists of every returned group into one list and
 * passes it to setData. convertData then binds each Transaction row, and a tap opens
 * ExchangeRecordDetailActivity with that transaction's id and type. A failed request steps pageNo
 * back so a retry fetches the same page.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.entity.TransferLog;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordActivity extends BaseListActivity {
    @Override
    public void convertData(ViewHolder holder, Object data, int position) {
        // Reads the row item from the adapter by position; the data argument is not used.
        Transaction transaction = (Transaction) adapter.getItem(position);
        String amount = transaction.getAmount();
        String currency = transaction.getCurrency();
        String paymentCurr = transaction.getPaymentCurr();
        holder.setText(R.id.time, TimeUtil.formatDate(transaction
            .getCreateT()));
        // Paying currency first, then received currency, e.g. "USD/EUR".
        holder.setText(R.id.title, paymentCurr + "/" + currency);
        // Drops a leading plus sign, e.g. "+92.50" becomes "92.50", before it is appended after
        // the exchange label.
        amount = amount.replace("+", "");
        holder.setText(com.lorvitia.cardwiser.R.id.state, getString(com.lorvitia.cardwiser.R.string.exchange) + amount + currency);
        // Any status other than "1", null included, counts as failed; the else branch resets the
        // error view and colour because row views are reused.
        if (!"1".equals(transaction.getStatus())) {
            holder.setVisible(com.lorvitia.cardwiser.R.id.erro, true);
            holder.setText(com.lorvitia.cardwiser.R.id.erro, transaction.getStatusMsg());
            TextView textView = (TextView) holder.getView(com.lorvitia.cardwiser.R.id.state);
            textView.setTextColor(ContextCompat.getColor(baseContext, com.lorvitia.cardwiser.R.color.btn_red));
        } else {
            holder.setVisible(com.lorvitia.cardwiser.R.id.erro, false);
            TextView textView = (TextView) holder.getView(com.lorvitia.cardwiser.R.id.state);
            textView.setTextColor(ContextCompat.getColor(baseContext, com.lorvitia.cardwiser.R.color.title));
        }
    }


    @Override
    public int getItemLayoutId() {
        return com.lorvitia.cardwiser.R.layout.item_exchange_record;
    }

    @Override
    public void initTitle(TitleLayout humTitleLayout) {
        humTitleLayout
                .setTitle(getString(com.lorvitia.cardwiser.R.string.exchange_record));
    }

    @Override
    public void loadData() {
        // pageNo and the page size "5" are sent as strings; the remaining arguments are fixed
        // values.
        eventBus.add(AppModel.getDefault().allTransLog(pageNo
                + "", "5", "0", "", "", "")
                .compose(RxSchedulers.io_main())
                .subscribe(new RxHandleSubscriber<TransferLog>(baseContext, isRefresh) {

                    @Override
                    protected void onFailure(String code, String msg) {
                        // Steps back one page but never below 1, so the next load asks again for
                        // the page that failed.
                        if (pageNo > 1) pageNo--;
                        showError(msg);
                    }

                    @Override
                    protected void onSuccess(TransferLog transferLog) {
                        List<TransferLog.Data> data = transferLog.getData();
                        List<Transaction> mData = new ArrayList<>();
                        // A null group list or a null inner list is skipped, so setData may
                        // receive an empty list.
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                TransferLog.Data data1 = data.get(i);
                                List<Transaction> transLogList = data1
                                        .getTransLogList();
                                if (transLogList != null) {
                                    mData.addAll(transLogList);
                                }
                            }

                        }
                        setData(mData);
                    }
                }));
    }

    @Override
    public boolean enableLoadMore() {
        return super.enableLoadMore();
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder viewHolder,
                                int position) {
        // transId and transType are the extras ExchangeRecordDetailActivity reads to load the
        // order.
        Transaction transaction = (Transaction) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("transId", transaction.getTransId());
        bundle.putString("transType", transaction.getTransType());
        navigateTo(ExchangeRecordDetailActivity.class, bundle);

    }

    @Override
    public boolean onItemLongClickData(View view,
                                       RecyclerView.ViewHolder viewHolder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }


}
