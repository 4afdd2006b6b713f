/*
 * Lists pre-authorization records page by page on top of BaseListActivity. The base class provides
 * pageNo, isRefresh, row binding, setData and onLoadFinished. loadData fetches the page named by
 * pageNo. convertData fills each row with the type description, creation time and a signed amount.
 */
package com.lorvitia.wallet.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.CreditPreAuth;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.Date;

public class CreditPreAuthActivity extends BaseListActivity {

    private int pageNumber = 1;

    @Override
    public void convertData(ViewHolder holder, Object data, int position) {
        CreditPreAuth.Item item = (CreditPreAuth.Item) data;
        holder.setText(R.id.tv_title, item.getTransTypeDesc());
        // createTime is treated as epoch milliseconds and shown as MM-dd HH:mm.
        holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(new Date(item.getCreateTime()), "MM-dd HH:mm"));
        // Transaction types "10" and "8" are shown with a negated amount.
        if(item.getTransType().equals("10")||item.getTransType().equals("8")){
            // Multiplying by -1 flips the sign before the number is turned into the string that
            // formatAmount receives.
            holder.setText(R.id.tv_amount,StringUtil.formatAmount(item.getCurr(),item.getAmountBill()*-1+""));
        }else{
            holder.setText(R.id.tv_amount,StringUtil.formatAmount(item.getCurr(),item.getAmountBill()+""));
        }

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_currency_detail;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.pre_auth));
    }

    @Override
    public void loadData() {
        // The page number is sent as a string, and isRefresh is handed to the subscriber.
        RxHelper.add(AppModel.getDefault().preAuthList(""+pageNo).compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<CreditPreAuth>(context, isRefresh) {
            @Override
            protected void onFailure(String code, String message) {
                // After a failure, pageNo steps back by one unless it is already 1, and
                // onLoadFinished ends the loading state.
                if (pageNo > 1) pageNo--;
                onLoadFinished();
            }

            @Override
            protected void onSuccess(CreditPreAuth preAuth) {
                // Only the list inside the response data is passed on to the base class.
                setData(preAuth.getData().getList());
            }
        }));
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean onItemLongClickData(View v, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
