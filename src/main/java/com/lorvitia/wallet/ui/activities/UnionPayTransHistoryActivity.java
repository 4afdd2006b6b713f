/*
 * Lists a card's UnionPay transactions as a flat, paged list on top of BaseListActivity. loadData
 * fetches page pageNo, 30 records at a time, for the card token from the intent extras and passes
 * the records to setData. It also keeps its own running copy of the records in transactions.
 * convertData binds each record to a row, and a tap copies the record at that position into a
 * CardTrans.Data for CardTransDetailsActivity.
 */
package com.lorvitia.wallet.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.CardTrans;
import com.lorvitia.wallet.entity.UnionPayTransHistory;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class UnionPayTransHistoryActivity extends BaseListActivity {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_child_currency;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.record));
    }

    @Override
    public void convertData(ViewHolder holder, Object item, int position) {
        // Binds merchant name, amount formatted with its currency, status and trade time. The pay
        // type view is hidden, and every row gets the UnionPay icon.
        UnionPayTransHistory.Data cardTrans = (UnionPayTransHistory.Data) item;
        holder.setText(R.id.title, cardTrans.getMerchantName());
        holder.setText(R.id.tv_money, StringUtil.formatAmount(cardTrans.getTrxCurrency(), cardTrans.getTrxAmt()));
        holder.setText(R.id.tv_state, cardTrans.getStatus());
        holder.setText(R.id.time, TimeUtil.formatDate(cardTrans.getTradeTime()));
        holder.setVisible(R.id.pay_type, false);
        Drawable drawable = ContextCompat.getDrawable(baseContext, R.drawable.ic_union_pay_round);
        holder.setImageDrawable(R.id.iv_type, drawable);
    }

    String cardTokenId;
    /**
     * Running copy of all loaded records in list order, so onItemClickData can turn a row position
     * back into its record.
     */
    private List<UnionPayTransHistory.Data> transactions = new ArrayList<>();

    @Override
    public void loadData() {
        // Read from the "cardTokenId" extra on the first load only; later pages and refreshes
        // reuse the stored token.
        if (cardTokenId == null) {
            cardTokenId = getIntent().getExtras().getString("cardTokenId", cardTokenId);
        }
        RxHelper.add(AppModel.getDefault().unionPayTransList(cardTokenId, pageNo + "", "30")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayTransHistory>(baseContext, isRefresh) {
                    @Override
                    protected void onSuccess(UnionPayTransHistory data) {
                        // Page 1 replaces transactions; later pages are appended to it.
                        // onItemClickData indexes this list by position.
                        if (pageNo == 1) {
                            transactions = new ArrayList<>();
                        }
                        // A null page adds nothing here, but it is still passed on to setData.
                        if (data.getData() != null) {
                            transactions.addAll(data.getData());
                        }
                        setData(data.getData());
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            showShortToast(msg);
                        }
                        // A failed later page is stepped back so the next load more retries it;
                        // page 1 is left as it is.
                        if (pageNo > 1) pageNo--;
                        onLoadFinished();
                    }

                }));
    }


    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder vh, int position) {
        // Long presses are reported as not handled.
        return false;
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder vh, int position) {
        // position is used as an index into transactions, so it must line up with the displayed
        // rows. The status text is passed as the transaction type message.
        CardTrans.Data cardTrans = new CardTrans.Data();
        cardTrans.setAmount(transactions.get(position).getTrxAmt());
        cardTrans.setCurrency(transactions.get(position).getTrxCurrency());
        cardTrans.setCreateTime(transactions.get(position).getTradeTime());
        cardTrans.setTitle(transactions.get(position).getMerchantName());
        cardTrans.setOrderNo(transactions.get(position).getOrderNo());
        cardTrans.setTransType(transactions.get(position).getType());
        cardTrans.setRecCardMask(transactions.get(position).getRecAccount());
        cardTrans.setPayCardMask(transactions.get(position).getPayAccount());
        cardTrans.setTransTypeMsg(transactions.get(position).getStatus());
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", cardTrans);
        navigateTo(CardTransDetailsActivity.class, bundle);
    }

}
