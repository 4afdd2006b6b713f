/*
 * Lists the user's past payees fetched from the server and returns the one the user taps. loadData
 * triggers loadHistoryPayee, whose success handler feeds setData, and convertData renders each
 * row. onItemClickData sets a ResultCodes.HISTORY_PAYEE result carrying the chosen entry under
 * "FindHisPayeer" before finishing.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.FindHisPayeer;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class SelectHistoryAccountActivity extends BaseListActivity {

    @Override
    public void convertData(ViewHolder holder, Object o, int position) {
        FindHisPayeer.DataList item = (FindHisPayeer.DataList) o;
        String dataListBeanType = item.getNickName();
        // Each of the first and last names counts as empty when null; the two are joined by a
        // space and trimmed. "A" and null give "A", and two nulls give "", so the row falls back
        // to the nickname alone.
        String amount = ((item.getFirstName() == null ? "" : item.getFirstName())+" "+(item.getLastName() == null ? "" : item.getLastName())).trim();
        String account = item.getAccount();
        if (TextUtils.isEmpty(amount)) {
            holder.setText(R.id.type, dataListBeanType);
        } else {
            holder.setText(R.id.type, dataListBeanType+"("+amount+")");
        }
        if (!StringUtil.isEmpty(item.getCountryName())){
            holder.setText(R.id.amount,account);
        }else {
            holder.setText(R.id.amount,account);
        }
        holder.setImageResource(R.id.icon,R.mipmap.ic_account);
    }



    @Override
    public int getItemLayoutId() {
        return R.layout.item_person_account;
    }

    @Override
    public void loadData() {
        loadHistoryPayee();

    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder vh, int position) {
        // The row is read back from the adapter, so the result reflects whatever the latest
        // setData put at that position.
        FindHisPayeer.DataList dataListBean = (FindHisPayeer.DataList) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("FindHisPayeer",dataListBean);
        setResult(ResultCodes.HISTORY_PAYEE,intent);
        finish();
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder vh, int position) {
        return false;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.to_account));
        setBackGround(R.color.white);
    }

    /**
     * 查询
     */
    public void loadHistoryPayee() {
        // Passes "00" to hisPayee and hands the base class's isRefresh flag to the subscriber.
        RxHelper.subscribe(AppModel.getDefault()
                .hisPayee("00")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<FindHisPayeer>(baseContext, isRefresh) {
                    @Override
                    protected void onSuccess(FindHisPayeer findHisPayeer) {
                        // A null response or null data leaves the list as it was; otherwise the
                        // inner data list replaces it.
                        if (findHisPayeer != null && findHisPayeer.getData() != null) {
                            setData(findHisPayeer.getData().getDataList());
                        }

                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMsg) {
                        // A failure shows the server message through showError and does not change
                        // the list.
                        showError(errorMsg);
                    }
                }));
    }
}
