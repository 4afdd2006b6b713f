/*
 * Lists the user's UnionPay cards page by page from AppModel.unionPayCardList and hands the tapped
 * one back to the caller. loadData requests the page at pageNo, onSuccess merges it into cards and
 * passes only the new page to setData, and convertData shows each card's masked PAN in the item
 * layout. A tap puts the matching Card into the result Intent under "card" with RESULT_OK and
 * finishes, so the screen is meant to be started for a result.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.UnionPayCard;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class UnionPayCardListActivity extends BaseListActivity {
    List<UnionPayCard.Card> cards = new ArrayList<>();

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public void loadData() {
        // pageNo and pageSize go to the API as decimal strings, e.g. page 2 of 20 is sent as "2"
        // and "20".
        eventBus.add(AppModel.getDefault().unionPayCardList("" + pageNo, "" + pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayCard>(context, isRefresh) {
                    @Override
                    protected void onFailure(String reason, String desc) {
                        // A failed later page steps pageNo back, so the next load asks for that
                        // same page again; a failed first page leaves pageNo at 1.
                        if (pageNo > 1) pageNo--;
                    }

                    @Override
                    protected void onSuccess(UnionPayCard info) {
                        // cards collects every loaded page (cleared on page 1), so clicks index
                        // into the whole list; a null page becomes empty.
                        List<UnionPayCard.Card> page = info.getDataList();
                        if (page == null) page = new ArrayList<>();
                        if (pageNo == 1) cards.clear();
                        cards.addAll(page);
                        setData(page);
                    }
                }));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_top_up_target;
    }

    @Override
    public void convertData(ViewHolder holder, Object o, int position) {
        holder.setText(R.id.tv_card, ((UnionPayCard.Card) o).getMaskedPan());

    }

    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder vh, int position) {
        Intent intent = new Intent();
        // The Card comes from the accumulated list rather than the adapter, so a position in any
        // loaded page maps to the right card.
        intent.putExtra("card", cards.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder vh, int position) {
        return false;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(R.string.unionpay));
    }
}
