/*
 * Shows the user's card application records as a paged list with load more. loadRecords asks the
 * server for page pageNo and hands each page to setData; BaseListActivity supplies list, pageNo
 * and isRefresh. convertData fills each row and colours its state by showStatus. Tapping a row
 * whose type is "1" opens CardProgressActivity with that row.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseListActivity;
import com.lorvitia.wallet.entity.ApplyCardLog;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询所有开卡记录
 *
 */

public class CardRecordActivity extends BaseListActivity {

    /**
     * Holds the rows of the most recently loaded page. onItemClickData looks rows up by position
     * in list, which holds every loaded page.
     */
    List<ApplyCardLog.DataListBean> applyLogList = new ArrayList<>();

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public int getItemLayoutId() {
        return com.lorvitia.cardwiser.R.layout.item_card_record;
    }

    @Override
    public void initTitle(TitleLayout titleLayout) {
        titleLayout.setTitle(getString(com.lorvitia.cardwiser.R.string.record));
    }

    @Override
    public void convertData(ViewHolder holder, Object o, int position) {
        ApplyCardLog.DataListBean bean = (ApplyCardLog.DataListBean) o;
        // R in this file is androidx.media.R, so the title and time ids come from that class,
        // while card_num and state are written out with the app's R.
        holder.setText(R.id.title, bean.getTypeMsg());
        holder.setText(com.lorvitia.cardwiser.R.id.card_num, bean.getCardNo());
        holder.setText(R.id.time, bean.getCreateTime());
        holder.setText(com.lorvitia.cardwiser.R.id.state, bean.getStatusMsg());

        holder.styleText(com.lorvitia.cardwiser.R.id.state);
        holder.styleText(R.id.title);

        // 设置状态颜色
        switch (bean.getShowStatus()) {
            case "1":
                holder.setTextColor(com.lorvitia.cardwiser.R.id.state, ContextCompat.getColor(this, com.lorvitia.cardwiser.R.color.state_safe));
                // For status "1", a non-empty make status is added in brackets: status "Open" with
                // make status "Posted" shows "Open (Posted)". A null or empty make status leaves
                // the plain status set above.
                if(bean.getMakeStatusMsg()!=null&&bean.getMakeStatusMsg().length()>0){
                    holder.setText(com.lorvitia.cardwiser.R.id.state, bean.getStatusMsg() + " (" + bean.getMakeStatusMsg() + ")");
                }
                break;
            case "5":
                holder.setTextColor(com.lorvitia.cardwiser.R.id.state, ContextCompat.getColor(this, com.lorvitia.cardwiser.R.color.colorAccent));
                break;
            case "2":
                holder.setTextColor(com.lorvitia.cardwiser.R.id.state, ContextCompat.getColor(this, com.lorvitia.cardwiser.R.color.red));
                break;
            default:
                holder.setTextColor(com.lorvitia.cardwiser.R.id.state, ContextCompat.getColor(this, com.lorvitia.cardwiser.R.color.textGray));
        }

    }

    @Override
    public void loadData() {
        loadRecords();
    }


    @Override
    public void onItemClickData(View v, RecyclerView.ViewHolder holder, int position) {
        // Rows are looked up in list by adapter position, not in applyLogList, and getType must
        // not return null. Taps on rows of any other type are ignored.
        if (((ApplyCardLog.DataListBean) list.get(position)).getType().equals("1")) {
            Bundle data = new Bundle();
            // The whole row is passed as a Serializable under the key "data" for
            // CardProgressActivity to read.
            data.putSerializable("data", ((ApplyCardLog.DataListBean) list.get(position)));
            navigateTo(CardProgressActivity.class, data);
        }
    }

    @Override
    public boolean onItemLongClickData(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    public void loadRecords() {
        // The page number is sent as a string, so pageNo 3 becomes "3"; isRefresh goes to the
        // subscriber as its second argument.
        rxManager.add(AppModel.getDefault().applyCardLog(pageNo + "")
                .compose(RxSchedulers.io_main())
                .subscribe(new RxHandleSubscriber<ApplyCardLog>(context, isRefresh) {
                    @Override
                    protected void onSuccess(ApplyCardLog data) {
                        applyLogList = data.getDataList();
                        setData(applyLogList);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // The toast appears only for a non-empty message; a null or blank failure
                        // message shows nothing.
                        if (!TextUtils.isEmpty(msg))
                            showShortToast(msg);
                        // After a failed load, pageNo steps back so the same page is asked for
                        // again: a failed page 3 sets pageNo to 2. Page 1 is never lowered.
                        if (pageNo > 1) pageNo--;
                        onLoadFinished();
                    }
                }));

    }
}
