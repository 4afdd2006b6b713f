/*
 * Shows the full list of receiving banks, each with its currency and country, and returns the
 * tapped entry to the activity that started this one. loadData fetches everything in one unpaged
 * request; a tap puts the chosen BankAccount.Data in the result and finishes.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.BankAccount;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class WeTransferRegionsActivity extends BaseListActivity {

        @Override
    public void convertData(ViewHolder holder, Object data, int pos) {
        BankAccount.Data d = (BankAccount.Data) data;
        // The first line is the bank name with its currency in brackets; the second is the country
        // name.
        holder.setText(R.id.tv_1,  d.getBank() + " ("+d.getCurrency()+") ");
        holder.setText(R.id.tv_2, d.getCountryName());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_text_two;
    }

    @Override
    public boolean enableLoadMore() {
        // Paging is off because the address request takes no page number and returns the whole
        // list at once.
        return false;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle("列表");
    }

    @Override
    public void loadData() {
        RxHelper.add(AppModel.getDefault().weTransferAddress()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<BankAccount>(baseContext, true) {
                    @Override
                    protected void onFailure(String code, String message) {
                        showLongToast(message);
                    }

                    @Override
                    protected void onSuccess(BankAccount bean) {
                        setData(bean.getData());
                    }
                }));
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder vh, int position) {
        // The entry is taken from the adapter by position, so it matches what the row displayed.
        BankAccount.Data data = (BankAccount.Data)adapter.getItem(position);

        Intent intent =new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        // The caller reads the chosen entry back under "data".
        setResult(RESULT_OK, intent);
        // Finishing right after setResult delivers the chosen entry to the caller's result
        // handler.
        finish();
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder vh, int position) {
        return false;
    }
}
