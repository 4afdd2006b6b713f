/*
 * Shows a paged transaction history, grouped by month in a pinned-header expandable list and
 * filtered by type and status, currency and a date range. Every filter change (a pick from the
 * type popup, or a result from the currency or month picker) stores the filter in fields and calls
 * resetAndLoad, which restarts at page 1; onLoadMore moves to the next page. loadTransactions
 * sends the current page and filters to AppModel. A successful reply for the still-current page
 * goes to appendTransactions, which replaces or extends transactionGroups and then expands every
 * group. The type dropdown's open state lives in typeDropdownOpen, and its arrow and colour are
 * reset from several click paths.
 */
package com.lorvitia.wallet.ui.activities;

import adapter.TransferLogAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.entity.TransferLog;
import com.lorvitia.wallet.views.OrderTypePopupView;
import com.lorvitia.wallet.views.PinnedHeaderExpandableListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *     desc   : 我的订单记录
 */
public class TransactionsRecordActivity extends BaseActivity  implements OrderTypePopupView.onSelectListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener

{
    private TitleLayout titleLayout;
    private TextView typeView;
    private TextView currencyView;
    private PinnedHeaderExpandableListView listView;
    private LinearLayout checkLayout;
    private OrderTypePopupView orderTypePopup;
    /**
     * True while the type popup should be open; the popup's dismiss listener clears it, so a
     * dismiss from any path keeps the toggle in step.
     */
    private boolean typeDropdownOpen = false;

    private ImageView dateView;
    private View pinnedHeader;

    /**
     * Empty strings until a month result arrives; they are sent to the request as they are, as are
     * type, status and currencyShortName, which stay null until chosen.
     */
    private String startDate = "";
    private String endDate = "";
    private String type;
    private String status ;
    /**
     * 1-based page of the current query; set to 1 by each filter change and refresh, moved forward
     * by onLoadMore, and moved back when that page's request fails.
     */
    private int page= 1;
    private String currencyShortName ;
/**
 * Month groups handed to the adapter; each change made in appendTransactions is followed by
 * notifyDataSetChanged.
 */
List<TransferLog.Data> transactionGroups = new ArrayList<>();
    TransferLogAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_record;
    }

    @Override
    public void initView() {

    }
    @Override
    public void initData(Bundle bundle) {
        titleLayout = findViewById(R.id.title);
        typeView = findViewById(R.id.ck_type);
        currencyView= findViewById(R.id.ck_currency);
        listView = findViewById(R.id.list);
        checkLayout = findViewById(R.id.ll_check);

        monthView= findViewById(R.id.month);
        dateView= findViewById(R.id.date);

        adapter = new TransferLogAdapter(transactionGroups, context);
        listView.setAdapter(adapter);
        // 设置分组项的点击监听事件
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //return false  打开
                // return true  不打开
                return true;
            }
        },false);
        // 设置子选项点击监听事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {



                // Net routing: a type "18" entry with status "4" goes to onTransactionSelected,
                // and every other entry opens TransactionsDetailActivity. Trace: "18" is neither
                // "5" nor "6", so the outer test passes without reading the fee flag. A "5" or "6"
                // entry reaches the detail page through either branch.
                Transaction transaction = (Transaction)adapter.getChild(groupPosition, childPosition);

                String transType  = transaction.getTransType();
                String transId  = transaction.getTransId();
                Bundle bundle = new Bundle();
                bundle.putString("transType", transType);
                bundle.putString("transId", transId);
                bundle.putString("isFee", transaction.getIsFeeLog());
                bundle.putSerializable("transaction", transaction);
                if((!"5".equals(transType)&&!"6".equals(transType))||transaction.getIsFeeLog().equals("1")){
                    if("18".equals(transType)&&transaction.getStatus().equals("4")) {
                        onTransactionSelected(transaction);
                    }else{
                        navigateTo(TransactionsDetailActivity.class, bundle);
                    }
                }
                else{
                    navigateTo(TransactionsDetailActivity.class, bundle);
                }
                return false;
            }

        });


        setupTypeFilter();

        // The first load runs with the initial page 1, empty dates and null filters.
        loadTransactions();



        //日期选择
        dateView.setOnClickListener(this::onClick);
        //currency选择
        currencyView.setOnClickListener(this::onClick);


    }

    private void onTransactionSelected(Transaction t) {

    }


    private  TextView monthView;


    /**
     * Registers this activity as header updater on each call, then expands groups 0 to size-1, so
     * both old and newly added groups show their entries.
     */
    private void expandGroups(int size) {
        listView.setOnHeaderUpdateListener(this);
        for (int i = 0; i < size; i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Both lists must be non-empty; appendTransactions ensures this. If the last shown group and
     * the first new group carry the same month string, the new group's entries join the shown one
     * and only the remaining new groups are added. Example: shown [A, B] plus new [B, C] gives [A,
     * B with both pages' entries, C], not two B headers.
     */
    private void mergeTransactionGroups(List<TransferLog.Data> transactionGroup, List<TransferLog.Data> list) {
        String  transferLog=   list.get(0).getMonth();
        String lastMonth=transactionGroup.get(transactionGroup.size()-1).getMonth();
        if (Objects.equals(lastMonth, transferLog) ){
            transactionGroup.get(transactionGroup.size()-1).getTransLogList().addAll(list.get(0).getTransLogList());
            transactionGroup.addAll(list.subList(1, list.size()));
        } else {
            transactionGroup.addAll(list);
        }

    }
    private void setupTypeFilter() {
        typeView.setOnClickListener(new View.OnClickListener() {

            // Runs as the popup's dismiss callback, so a dismiss from outside this listener also
            // clears the flag and restores the collapsed look.
            private void closeTypeDropdown() {
                typeDropdownOpen = false;
                typeView.setTextColor(ContextCompat.getColor(context, R.color.tip));
                typeView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_drop_down), null);
            }

            @Override
            public void onClick(View v) {
                if (typeDropdownOpen) {
                    typeDropdownOpen = false;
                    if (orderTypePopup != null) orderTypePopup.dismiss();
                    typeView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_drop_down), null);
                    typeView.setTextColor(ContextCompat.getColor(context, R.color.tip));
                } else {
                    // Only one filter is highlighted at a time, so opening the type dropdown
                    // resets the currency view's arrow and colour.
                    typeDropdownOpen = true;

                    //另一个默认退回
                    currencyView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_drop_down), null);
                    currencyView.setTextColor(ContextCompat.getColor(context, R.color.tip));

                    typeView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_drop_up), null);
                    typeView.setTextColor(ContextCompat.getColor(context, R.color.title));
                    // Built on first open and reused; the activity receives the select callback,
                    // and the dismiss listener is set once here.
                    if (orderTypePopup == null) {
                        orderTypePopup = new OrderTypePopupView(context, TransactionsRecordActivity.this);
                        orderTypePopup.setOnDismissListener(this::closeTypeDropdown);
                    }
                    orderTypePopup.showAsDropDown(typeView);
                }
            }
        });
    }
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Shows the month of the first visible group in the pinned header's time view.
        TransferLog.Data firstVisibleGroup = (TransferLog.Data) adapter.getGroup(firstVisibleGroupPos);
        TextView textView = (TextView) headerView.findViewById(R.id.time);
        String data = firstVisibleGroup.getMonth();
        textView.setText(data);
    }
    /**
     * Unlike onRefreshData, this also sets isRefresh, which is passed to the subscriber of the
     * next request.
     */
    private void resetAndLoad() {
        isRefresh = true;
        page = 1;
        loadTransactions();
    }

    @Override
    protected void onRefreshData() {
        page= 1;
        loadTransactions();
    }
    public void loadTransactions() {
        // The page at send time; the callbacks compare it with the live page, so a reply that
        // arrives after a reset or a later load-more is not applied.
        final int requestPage = page;
        rxManager.add(AppModel.getDefault().allTransLog("" + page, type, status, startDate, endDate, currencyShortName).
                compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<TransferLog>(context, isRefresh) {
            @Override
            protected void onFailure(String code, String msg) {
                // Undoes onLoadMore's increment only if the page hasn't moved since the request.
                // Example: a page 3 failure with page still 3 sets it to 2; after a filter reset
                // to 1, 3 != 1 and page is left alone.
                if (requestPage == page && page > 1) {
                    page--;
                }
                showError(msg);
            }

            @Override
            protected void onSuccess(TransferLog data) {
                // A null response, or one for a page that is no longer current, changes nothing:
                // no empty view and no toast.
                if (data != null && requestPage == page) {
                    appendTransactions(data.getData());
                }
            }
        }));

    }
    @Override
    public View getPinnedHeader() {
        // Inflated once and reused for every header update.
        if (pinnedHeader == null) {
            pinnedHeader = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pinnedHeader.setLayoutParams(params);
        }
        return pinnedHeader;
    }
    @Override
    public void select(String type, String status, String selectType) {
        this.type = type;
        this.status = status;
        typeView.setText(selectType + "");
        resetAndLoad();
    }
    @Override
    public void onLoadMore() {
        // page is incremented before the request and rolled back on failure, but not on an empty
        // page. The next load-more asks for the page after that.
        page ++;
        loadTransactions();
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    /**
     * On page 1 the list is cleared first, so a new filter or refresh replaces the old groups
     * instead of merging with them.
     */
    public void appendTransactions(List<TransferLog.Data> data) {

        if (data != null && data.size() != 0) {
            if (page == 1) {
                transactionGroups.clear();
            }
            if (transactionGroups.size() > 0) {
                mergeTransactionGroups(transactionGroups,data);

            } else {
                transactionGroups.addAll(data);
            }
            adapter.notifyDataSetChanged();


            dismissLoading();
            expandGroups(transactionGroups.size());

        } else {
            // An empty reply means no results on page 1, and the end of the list on later pages;
            // the refresh/load indicator is finished here if springView exists.
            if (page == 1) {
                showEmpty();
            } else {
                showShortToast(getString(R.string.no_more_data_list));
            }
            if (springView != null) springView.onFinishFreshAndLoad();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode; for these two codes the returned
        // intent is read without a null check.
        if (resultCode == ResultCodes.SELECT_CURRENCY) {
            this.currencyShortName = data.getStringExtra("currency_short_name");
            currencyView.setText(currencyShortName);
            resetAndLoad();
        }
        if (resultCode == ResultCodes.SELECT_MONTH) {
            startDate = data.getStringExtra("startDate");
            endDate = data.getStringExtra("endDate");
            // With no end date only the start is shown; otherwise both are joined with a dash.
            if (!TextUtils.isEmpty(endDate)) {
                monthView.setText(startDate + "  -  " + endDate);
            } else {
                monthView.setText(startDate);
            }
            resetAndLoad();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ck_currency://支付币种
                // Dismissing also fires closeTypeDropdown, so typeDropdownOpen is cleared before
                // the currency picker opens.
                if (orderTypePopup != null && orderTypePopup.isShowing()) {
                    orderTypePopup.dismiss();
                    typeView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_drop_down), null);
                    typeView.setTextColor(ContextCompat.getColor(context, R.color.tip));
                }
                currencyView.setTextColor(ContextCompat.getColor(context, R.color.title));

                navigateForResult(SelectCurrencyActivity.class, ResultCodes.SELECT_CURRENCY);
                break;
            case R.id.date:
                // Unlike the currency branch, the type view's look is reset even when the popup
                // isn't showing.
                if (orderTypePopup != null && orderTypePopup.isShowing()) orderTypePopup.dismiss();
                typeView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_drop_down), null);
                typeView.setTextColor(ContextCompat.getColor(context, R.color.tip));

                navigateForResult(SelectMonthActivity.class, ResultCodes.SELECT_MONTH);
                break;
        }
    }

}
