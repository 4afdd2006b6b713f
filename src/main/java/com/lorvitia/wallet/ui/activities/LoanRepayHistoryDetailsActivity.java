/*
 * Lists the individual repayments made against one loan repayment order, one page at a time
 * through BaseListActivity. loadData takes the two order numbers from the intent extras and
 * requests the current pageNo. Results go to setData, and convertData binds each row with its
 * amount, time, interest, principal and repayment type label.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.LoanRepayDetail;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.BigDecimalUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class LoanRepayHistoryDetailsActivity extends BaseListActivity {

    String recOrderNo = "";
    String loanOrderNo = "";

    @Override
    public void convertData(ViewHolder holder, Object object, int position) {
        // Items reach here from the lists passed to setData, so each object is a
        // LoanRepayDetail.Item.
        LoanRepayDetail.Item item = (LoanRepayDetail.Item) object;
        // The amount shown is principal plus fee plus interest; for example, 100, 1 and 2 give
        // 103.
        holder.setText(R.id.tv_amount, StringUtil.formatAmount("", BigDecimalUtil.add(
                BigDecimalUtil.add(item.getLoanAmt(), item.getFee()),
                item.getInterest())));
        holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_interest, StringUtil.formatAmount("", item.getInterest()));
        holder.setText(R.id.tv_principal, StringUtil.formatAmount("", item.getLoanAmt()));
        String recType = item.getType();
        // Types "0" to "3" map to the automatic, initiative, prepayment and overdue labels, and
        // any other code sets no text. A null type throws, because a switch on a String calls its
        // hashCode.
        switch (recType) {
            case "0":
                holder.setText(R.id.tv_pay_type, getString(R.string.automatic));
                break;
            case "1":
                holder.setText(R.id.tv_pay_type, getString(R.string.initiative));
                break;
            case "2":
                holder.setText(R.id.tv_pay_type, getString(R.string.prepayment));
                break;
            case "3":
                holder.setText(R.id.tv_pay_type, getString(R.string.overdue));
                break;
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_repay_history_detail;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.repayment));
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void loadData() {
        // Both order numbers are reread on every load, so each page request uses the same pair.
        recOrderNo = getIntent().getExtras().getString("recOrderNo");
        loanOrderNo = getIntent().getExtras().getString("loanOrderNo");

        rxManager.add(AppModel.getDefault().findRepaymentDetailLog(loanOrderNo, recOrderNo, "" + pageNo)
                .compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<LoanRepayDetail>(context, isRefresh) {
            @Override
            protected void onFailure(String code, String message) {
                // On failure pageNo steps back by one, never below 1, and the loading state is
                // ended.
                if (pageNo > 1) pageNo--;
                onLoadFinished();
            }

            @Override
            protected void onSuccess(LoanRepayDetail response) {
                // Hands this page's items to setData.
                setData(response.getData().getList());
            }

        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
