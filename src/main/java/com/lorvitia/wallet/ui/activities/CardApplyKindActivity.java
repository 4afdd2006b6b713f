/*
 * Shows the available card kinds as a single-page list loaded from cardKind("1"). Tapping a kind
 * opens CardApplyActivity with that kind and its id, apply amount and apply currency as extras.
 * The title's right button opens the card record screen.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.biometric.R;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.CardKind;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.utils.SystemUtils;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CardApplyKindActivity extends BaseListActivity {

    @Override
    public void convertData(ViewHolder holder, Object itemData, int position) {
        CardKind.DataListBean entity = (CardKind.DataListBean)itemData;
        // Binds each row's name text and image URL from the card kind entity.
        holder.setText(R.id.content, entity.getCardKindName());
        holder.setImageUrl(com.lorvitia.cardwiser.R.id.tye_pic, entity.getCardKindImage());
    }

    @Override
    public int getItemLayoutId() {
        return com.lorvitia.cardwiser.R.layout.item_card_kind;
    }

    @Override
    public void initTitle(TitleLayout title) {
        title.setTitle(getString(com.lorvitia.cardwiser.R.string.type));
        title.setRightButton(com.lorvitia.cardwiser.R.drawable.ic_record_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(CardRecordActivity.class);
            }
        });
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void loadData() {

        RxHelper.add(AppModel.getDefault().cardKind("1")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CardKind> (baseContext, isRefresh) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showShortToast(msg);
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(CardKind bean) {
                        List<CardKind.DataListBean> list = bean.getData();
                        List<CardKind.DataListBean> newDataList = new ArrayList<>();

                        if (SystemUtils.getAppMetaData(CardApplyKindActivity.this).equals("hwgPay")) {
                        }
                        // The server list is handed to the adapter unchanged.
                        setData(list);
                    }
                }));
    }
    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {
        // These bundle keys must match what CardApplyActivity reads: "CardKind.DataListBean" in
        // initData, and "id", "applyAmt" and "applyCurrency" in its getters.
        CardKind.DataListBean entity = (CardKind.DataListBean)adapter.getItemData(position);
        String id = entity.getId();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CardKind.DataListBean", entity);
        bundle.putString("id", id);
        bundle.putString("applyAmt", entity.getApplyAmt());
        bundle.putString("applyCurrency", entity.getApplyCurrency());
        navigateTo(CardApplyActivity.class, bundle);
    }
    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
