/*
 * Lists the user's notifications in a paged list driven by BaseListActivity, which calls loadData
 * for each page and convertData for each row. Tapping a row opens MessageDetailActivity with its
 * title, text and id under request code 100. Coming back through that request calls onRefreshData
 * so the read markers update.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.biometric.R;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.MessageEntry;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.List;

public class MessageActivity extends BaseListActivity {
    @Override
    public void convertData(ViewHolder holder, Object data, int pos) {
        MessageEntry.DataListBean msg = (MessageEntry.DataListBean) data;
        holder.setText(R.id.content, msg.getSms());
        holder.setText(androidx.media.R.id.title, msg.getTitle());
        holder.setText(androidx.media.R.id.time, msg.getCreateT());
        // The red dot shows only when ifRead is exactly "0"; any other value, null included, hides
        // it.
        holder.setVisible(com.lorvitia.cardwiser.R.id.is_red, "0".equals(msg.getIfRead()));
    }

    @Override
    public int getItemLayoutId() {
        return com.lorvitia.cardwiser.R.layout.item_notif;
    }
    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder viewHolder, int pos) { return false; }
    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(com.lorvitia.cardwiser.R.string.notification));
        titleLayout.setBackButtonVisibility(true);
    }

    @Override
    public boolean enableLoadMore() {
        // Turns on paging, so loadData runs again with a growing pageNo.
        return true;
    }
    @Override
    public void onItemClickData(View view, RecyclerView.ViewHolder viewHolder, int pos) {

        Bundle bundle = new Bundle();

        MessageEntry.DataListBean msg = (MessageEntry.DataListBean)
                adapter.getItem(pos);
        bundle.putString("title", msg.getTitle());
        bundle.putString("content", msg.getSms());
        bundle.putString("id", msg.getNoteId());

        // Request code 100 is the value onActivityResult checks before refreshing.
        navigateForResult(MessageDetailActivity.class, bundle, 100);
    }

    @Override
    public void loadData() {
        rxManager.add(AppModel.getDefault()
                .notes(pageNo)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<MessageEntry>(baseContext, showLoading) {

                    @Override
                    protected void onFailure(String errorCode, String message) { if (pageNo > 1) pageNo--; onLoadFinished(); }

                    @Override
                    protected void onSuccess(MessageEntry result) {
                        final List<MessageEntry.DataListBean> dataList = result.getData();
                        setData(dataList);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches on request code only, so any return from the detail screen refreshes, whatever
        // result it set.
        if( requestCode == 100 ) {
            onRefreshData();
        }
    }
}
