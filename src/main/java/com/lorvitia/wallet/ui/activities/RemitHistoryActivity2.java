/*
 * Shows remittance history as an expandable list of groups, with a pinned header showing the month
 * of the group at the top. loadHistory fetches pages of 30 from the server and hands the groups to
 * setData. setData replaces the list when page is 1 and appends otherwise, then expands every
 * group. The adapter is built on the groupedLogs list itself, so changes to that list appear after
 * notifyDataSetChanged. Tapping an entry may open transaction details, depending on its type and
 * status.
 */
package com.lorvitia.wallet.ui.activities;

import adapter.TransferLogAdapter2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.entity.TransferLog;
import com.lorvitia.wallet.views.PinnedHeaderExpandableListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇款历史记录
 */
public class RemitHistoryActivity2 extends BaseActivity
        implements PinnedHeaderExpandableListView.OnHeaderUpdateListener{


    private ImageView dateView;
    private PinnedHeaderExpandableListView listView;
    /**
     * Built over groupedLogs, so this activity and the adapter share one list instance.
     */
    TransferLogAdapter2 adapter;
    /**
     * Page sent to the server; page 1 makes setData replace the list instead of appending.
     */
    private int page = 1;
    List<TransferLog.Data> transferLogs = new ArrayList<>();
    private View pinnedHeader;
    private TitleLayout titleLayout;
    private LinearLayout checkLayout;
    private TextView checkTypeView;
    private TextView currencyView;
    private TextView monthView;

    /**
     * Groups currently shown; cleared for page 1 and extended with each later page.
     */
    List<TransferLog.Data> groupedLogs = new ArrayList<>();


    @Override
    protected void onRefreshData() {

        // A refresh restarts from the first page, so setData replaces the list.
        page = 1;
        loadHistory();
    }

    /**
     * Each call installs a new header listener, replacing any earlier one, that inflates a header
     * and shows the month of the first visible group; then groups 0 to n-1 are expanded so every
     * entry is visible.
     */
    private void expandGroups(int n) {
        listView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {

            @Override
            public View getPinnedHeader() {
                View headerView = LayoutInflater.from(baseContext).inflate(R.layout.item_order_parent_currency, null);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return headerView;
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                // Group positions index groupedLogs through the adapter, and the cast assumes
                // every group is a TransferLog.Data.
                TransferLog.Data firstVisibleGroupData = (TransferLog.Data) adapter.getGroup(firstVisibleGroupPos);
                TextView month=  headerView.findViewById(androidx.media.R.id.time);
                month.setText(firstVisibleGroupData.getMonth());
            }
        });
        for (int i = 0; i < n; i++) {
            listView.expandGroup(i);
        }
    }

    private void loadHistory(){
        // Requests the current page with a page size of 30, both sent as strings.
        rxManager.add( AppModel.getDefault().remitHistory(page + "", "30").compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<TransferLog>(baseContext, true) {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        showLongToast(msg);
                    }

                    @Override
                    protected void onSuccess(TransferLog data) {

                        // A non-empty result goes to setData; an empty first page still goes there
                        // so the empty state shows; an empty later page only reports that there is
                        // no more data.
                        if (data.getData() != null && data.getData().size() > 0) {
                            new StringBuilder().append("_onNext: ").append(data.getData().size());
                            new StringBuilder().append("_onNext: ").append(data.getData().get(0).getTransLogList().size());
                            setData(data.getData());
                        } else if (page == 1) {
                            setData(new ArrayList<TransferLog.Data>());
                        } else {
                            showLongToast(getString(R.string.no_more_data_list));
                                onLoadFinished();
                        }
                    }
                }));
    }
       /**
        * Handles both first-page replacement and later-page appends. Empty input clears the list
        * and shows the empty view on page 1, or shows a toast on later pages; in both cases the
        * spring view's refresh and load are finished if it exists.
        */
       public void setData(List<TransferLog.Data> _tlist) {

         new StringBuilder().append("setData: ").append(JsonUtil.toJson(_tlist));
        if (_tlist == null || _tlist.size() == 0) {
            if (page == 1){
                groupedLogs.clear();
                adapter.notifyDataSetChanged();
                showEmpty();
            } else {
                showShortToast(getString(R.string.no_more_data_list));
            }
            if (springView != null) {
                springView.onFinishFreshAndLoad();
            }
            return;
        }
        // Page 1 starts over, so old groups are dropped before the new ones are added.
        if (page == 1) {
            transferLogs.clear();
            groupedLogs.clear();
        }
        groupedLogs.addAll(_tlist);
        // The adapter reads groupedLogs directly, so this notify is what makes the added groups
        // appear.
        adapter.notifyDataSetChanged();
        showContent();

        // Expanding comes after the notify so the new groups already exist in the list.
        expandGroups(groupedLogs.size());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_trans;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(androidx.media.R.id.title);
        checkLayout = findViewById(R.id.ll_check);
        checkTypeView = findViewById(R.id.ck_type);
        currencyView = findViewById(R.id.ck_currency);
        monthView = findViewById(R.id.month);
        dateView = findViewById(R.id.date);
        listView = findViewById(R.id.list);


        loadHistory();
        // setData uses adapter, so the adapter must exist before any history response is
        // delivered.
        adapter = new TransferLogAdapter2(groupedLogs, baseContext);
        listView.setAdapter(adapter);
        // Returning true consumes group taps, so tapping a group header does not collapse it.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        }, false);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children are Transaction objects; their type, id, fee flag and the whole
                // transaction are passed to the detail screen.
                Transaction tran = (Transaction) adapter.getChild(groupPosition, childPosition);
                String transType = tran.getTransType();
                String transId = tran.getTransId();
                Bundle bundle = new Bundle();
                bundle.putString("transType", transType);
                bundle.putString("transId", transId);
                bundle.putString("isFee", tran.getIsFeeLog());
                bundle.putSerializable("transaction", tran);
                tran.getIsFeeLog();
                // Net effect: every entry opens details except type 18 with status 4. getIsFeeLog
                // is read only when the type is 5 or 6, and a null flag there would throw;
                // getStatus is read only for type 18.
                if (!"5".equals(transType) && !"6".equals(transType) || tran.getIsFeeLog().equals("1")) {
                    if (!"18".equals(transType) || !tran.getStatus().equals("4")) {
                        RemitHistoryActivity2.this.navigateTo(TransactionsDetailActivity.class, bundle);
                    }
                } else {
                    RemitHistoryActivity2.this.navigateTo(TransactionsDetailActivity.class, bundle);
                }
                // Returning false leaves the child click unconsumed.
                return false;
            }
        });
        loadHistory();
    }

    /**
     * Inflates the header once and reuses it afterwards; -1 and -2 are the Android values of
     * MATCH_PARENT and WRAP_CONTENT.
     */
    @Override
    public View getPinnedHeader() {
        if (this.pinnedHeader == null) {
            this.pinnedHeader = LayoutInflater.from(this.baseContext).inflate(R.layout.item_order_parent_currency, null);
            android.view.ViewGroup.LayoutParams _lp = new android.view.ViewGroup.LayoutParams(-1,  - 2);
            this.pinnedHeader.setLayoutParams(_lp);
        }
        return this.pinnedHeader;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }
}
