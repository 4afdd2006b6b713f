/*
 * Shows one card's balances as a list, one row per currency entry. loadData reads the CardDetail
 * that newInstance stored in the arguments and passes its balance list to the base list fragment.
 * convertData then fills each row with the currency, its valid balance and a matching currency
 * icon.
 */
package com.lorvitia.wallet.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.baseview.BaseListFragment;
import com.lorvitia.wallet.entity.CardDetail;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

public class CardDetailOneFragment extends BaseListFragment {

    /**
     * The detail is stored under the key "CardDetail", which loadData reads back. A fragment built
     * without this factory has no arguments, and loadData would fail.
     */
    public static CardDetailOneFragment newInstance(CardDetail data) {
        CardDetailOneFragment fragment = new CardDetailOneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CardDetail", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initTitle(TitleLayout topTitle) {
        // The list is shown embedded, with no title bar and on a white background.
        topTitle.setVisibility(View.GONE);
        sp.setEnable(false);
        getParentView().setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));

    }

    @Override
    public void loadData() {
        CardDetail data = (CardDetail) getArguments().getSerializable("CardDetail");
        setData(data.getData().getBalList());
    }

    @Override
    public void convertData(ViewHolder holder, Object item, int position) {
        TextView tvType = holder.getView(R.id.tv_type);
        TextView money = holder.getView(R.id.money);
        ImageView ivType = holder.getView(R.id.iv_type);
        // Every item is an entry from the list that loadData passed to setData, so this cast holds
        // for each row.
        CardDetail.DataList.BalList bean = (CardDetail.DataList.BalList) item;
        tvType.setText(bean.getCurrency());
        money.setText(bean.getValidBal());
        // The icon is looked up from the same currency string that is shown as the row's label.
        ivType.setImageResource(BaseApplication.getCurrencyIcon(bean.getCurrency()));
    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_card_currency;
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
