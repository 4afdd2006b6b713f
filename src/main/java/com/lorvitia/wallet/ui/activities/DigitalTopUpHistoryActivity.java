/*
 * Shows a paged list of digital top-up transactions, grouped under month headers in an expandable
 * list whose groups are all kept expanded. loadRecords asks AppModel for one page of 20 records,
 * using the shared page counter. onRefreshData resets that counter to 1 before loading, and
 * onLoadMore increments it before loading. A non-empty page goes to showRecords, which replaces
 * recordList on page 1 and appends to it otherwise, then refreshes the adapter and expands the
 * groups. The adapter holds the same list instance the activity mutates, so changes reach the
 * screen through notifyDataSetChanged. Tapping a row opens a detail screen, and tapping a row
 * whose status is "0" opens its payment URL.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.DigitalTopUpRecord;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.PinnedHeaderExpandableListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;
import json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Digital top-up records, grouped by month.
 */
public class DigitalTopUpHistoryActivity extends BaseActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    private TitleLayout titleLayout;

    private LinearLayout checkLayout;

    private TextView typeText;
    private TextView currencyText;
    private TextView monthText;
    private ImageView dateIcon;
    private PinnedHeaderExpandableListView expandableList;

    private View pinnedHeaderView;

    DigitalRecordAdapter adapter;

    /**
     * One-based page number sent to the server. It is shared by refresh, load-more and the failure
     * path, which steps it back so that the next load-more asks for the same page again.
     */
    private int page = 1;

    /**
     * Cleared together with recordList whenever page 1 is loaded or comes back empty.
     */
    List<DigitalTopUpRecord.Data> dataList = new ArrayList<>();

    /**
     * One entry per month group, and each entry's getTransLogList supplies that group's child
     * rows. This same instance is handed to the adapter, so it is changed in place with clear and
     * addAll and never reassigned.
     */
    List<DigitalTopUpRecord.Data> recordList = new ArrayList<>();


    @Override
    public boolean enableLoadMore() {
        // Returning true opts this screen into load-more paging, which drives onLoadMore.
        return true;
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
        titleLayout = findViewById(R.id.title);
        checkLayout = findViewById(R.id.ll_check);
        typeText = findViewById(R.id.ck_type);
        currencyText = findViewById(R.id.ck_currency);
        monthText = findViewById(R.id.month);
        dateIcon = findViewById(R.id.date);
        expandableList = findViewById(R.id.list);
        titleLayout.setTitle(getString(R.string.record));
        loadRecords();
        adapter = new DigitalRecordAdapter(recordList, baseContext);
        // Returning true marks the header tap as handled, so ExpandableListView does not run its
        // default collapse, and groups stay expanded.
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int index, long l) {
                String tag = TAG;
                return true;
            }
        }, false);
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                Bundle b=new Bundle();
                // getChild returns an element of the group's trans log list, and the cast relies
                // on that element being a Transaction.
                b.putSerializable("transaction", (Transaction) adapter.getChild(i,i1));
                navigateTo(TransactionsDetailActivity.class,b);
                return false;
            }
        });
        expandableList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Sets the pinned header and expands all groups.
     */
    private void expandGroups(int groupCount){
        // The header callback inflates a new month header view each time one is requested. It
        // writes the month of the group at groupPosition into that header's time field.
        expandableList.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener(){
            @Override
            public View getPinnedHeader(){
                View headerView=LayoutInflater.from(baseContext)
                        .inflate(R.layout.item_order_parent_currency,null);
                headerView.setLayoutParams(new ViewGroup
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return headerView;
            }

            @Override
            public void updatePinnedHeader(View headerView,int groupPosition){
                DigitalTopUpRecord.Data firstData= (DigitalTopUpRecord.Data) adapter.getGroup(groupPosition);
                TextView firstTextView= headerView.findViewById(R.id.time);
                firstTextView.setText(firstData.getMonth());
            }
        });
        // Expands indices 0 to groupCount-1. For example, after pages with 3 and 2 month entries,
        // recordList holds 5 entries and groups 0 to 4 are expanded. Entries are appended without
        // merging, so a month split across two pages shows as two groups.
        for (int i = 0; i < groupCount; i++) {
            expandableList.expandGroup(i);
        }
    }

    @Override
    protected void onRefreshData() {
        // Back to the first page so that showRecords drops the old groups instead of appending to
        // them.
        page=1;
        loadRecords();
    }

    /**
     * get records
     */
    public void loadRecords(){
        // The page number goes to the server as a string, with a fixed page size of "20".
        rxManager.add(AppModel.getDefault().digitalRecord(page+"", "20")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<DigitalTopUpRecord>(baseContext, isRefresh) {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        if(!TextUtils.isEmpty(msg))
                            showShortToast(msg);
                        // Undoes the increment made by onLoadMore so that a retry asks for the
                        // same page. Page 1 is never stepped below 1.
                        if(page>1)
                            page--;
                        onLoadFinished();
                    }

                    @Override
                    protected void onSuccess(DigitalTopUpRecord data) {
                        // Only a non-empty page reaches showRecords. An empty or null first page
                        // clears the list and shows the empty state; a later one shows a toast.
                        if(data.getData()!=null && data.getData().size()>0){
                            showRecords(data.getData());
                        }else{
                            if(page==1) {
                                dataList.clear();
                                recordList.clear();
                                adapter.notifyDataSetChanged();
                                showEmpty();
                            }else{
                                // An empty later page keeps the groups already shown and only
                                // reports that there is no more data.
                                showLongToast(getString(R.string.no_more_data_list));
                            }
                            onLoadFinished();
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore(){
        page++;
        loadRecords();
    }
    /**
     * display records
     */
    public void showRecords(List<DigitalTopUpRecord.Data> data){
        new StringBuilder().append("setData: ").append(JsonUtil.toJson(data));
        // loadRecords filters out empty pages before calling this method, so this branch only runs
        // when a caller passes null or an empty list directly.
        if(data==null || data.size()==0) {
            //There is no data and display "NO DATA"
            if(page==1) {
                showEmpty();
            }else{
                showShortToast(getString(R.string.no_more_data_list));
            }
            //Finish the refresh and load-more state
            if(springView!=null) {
                // springView may be null, so it is checked before the refresh and load-more
                // spinners are stopped.
                springView.onFinishFreshAndLoad();
            }
            return;
        }

        // Page 1 replaces the list, and later pages append to it. For example, a refresh after
        // three loaded pages leaves only the new first page.
        if(page==1) {
            dataList.clear();
            recordList.clear();
        }
        recordList.addAll(data);

        adapter.notifyDataSetChanged();
        showContent();
        // Runs after notifyDataSetChanged so that the adapter already reports the new group count
        // when the groups are expanded.
        expandGroups(this.recordList.size());
    }

    @Override
    public View getPinnedHeader(){
        // Inflated once on first request and then reused for every later call.
        if(pinnedHeaderView==null){
            pinnedHeaderView=LayoutInflater.from(baseContext).inflate(R.layout.item_order_parent_currency,null);
            ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            pinnedHeaderView.setLayoutParams(lp);
        }
        return pinnedHeaderView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

    }


    /**
     * transactions adapter
     */
    public class DigitalRecordAdapter extends BaseExpandableListAdapter {

        /**
         * Same instance as the activity's recordList. When it is null, getGroupCount and
         * getChildrenCount return 0.
         */
        private List<DigitalTopUpRecord.Data> records;
        private Context context;

        public DigitalRecordAdapter(List<DigitalTopUpRecord.Data> records, Context context) {
            this.records = records;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null only when records is null. When the trans log list is null,
            // getChildrenCount reports 0, so the list does not ask for children of that group.
            return records != null ? records.get(groupPosition)
                    .getTransLogList().get(childPosition) : null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup parent) {
            ChildViewHolder holder=null;
            // A new row is inflated only when there is no view to recycle. Recycled rows reuse the
            // ChildViewHolder stored in their tag, which avoids repeated findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_digit_record, null);
                holder = new ChildViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            Transaction transaction = records.get(groupPosition).getTransLogList().get(childPosition);
            holder.timeText.setText(TimeUtil.formatDate(transaction.getCreateT()));
            holder.statusText.setText(transaction.getStatusMsg());

            holder.amountText.setText(StringUtil.formatAmount(transaction.getPaymentCurr(),transaction.getPaymentAmt()));
            // The amount line is hidden when there is no payment currency. getPaymentCurr must
            // return non-null here, or isEmpty throws.
            if(transaction.getPaymentCurr().isEmpty()) {
                holder.amountText.setVisibility(View.GONE);
            }
            else {
                holder.amountText.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(StringUtil.formatAmount(transaction.getCurrency(),transaction.getAmount()));

            // A tap on the row body opens the top-up detail screen, not the transaction detail
            // that the list's child click opens.
            holder.groupLayout.setOnClickListener(v -> openRechargeDetail(transaction, groupPosition,childPosition, v));

            // Only status "0" gets the outlined background and a click handler that opens the
            // payment page. Statuses "1" to "4" differ only in text colour and clear both the
            // background and the listener. Any other status leaves the colour, background and
            // listener from whatever row the recycled view last showed.
            switch (transaction.getStatus())
            {
                case "0":
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.title));
                    holder.statusText.setBackgroundResource(R.drawable.btn_bg_stroke);
                    holder.statusText.setOnClickListener(v -> openPaymentUrl(transaction, v));
                    break;
                case "1":
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.default_hint));
                    holder.statusText.setBackground(null);
                    // Clearing the listener matters because a recycled view may still hold the
                    // payment handler set for a status "0" row.
                    holder.statusText.setOnClickListener(null);
                    break;
                case "2":
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    holder.statusText.setBackground(null);
                    holder.statusText.setOnClickListener(null);
                    break;
                case "4":
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.red));
                    holder.statusText.setBackground(null);
                    holder.statusText.setOnClickListener(null);
                    break;
                case "3":
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    holder.statusText.setBackground(null);
                    holder.statusText.setOnClickListener(null);
                    break;
            }
            //Scroll the title text as a marquee
            holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.titleText.setSingleLine(true);
            // A marquee only scrolls while the TextView is single-line and selected or focused, so
            // every one of these settings is needed.
            holder.titleText.setSelected(true);
            holder.titleText.setFocusable(true);
            holder.titleText.setFocusableInTouchMode(true);

            return view;
        }

        private void openRechargeDetail(Transaction transaction, int groupPosition, int childPosition, View view) {
            Bundle b=new Bundle();
            // The detail screen gets the transaction id as "rechargeId" along with the whole
            // Transaction object.
            b.putString("rechargeId", transaction.getTransId());
            b.putSerializable("transaction", (Transaction) adapter.getChild(groupPosition,childPosition));
            navigateTo(DigitTopUpDetailActivity.class,b);
        }

        private void openPaymentUrl(Transaction transaction, View view) {

            Intent intent = new Intent(context, WebActivity.class);
            // WebActivity receives the payment URL under the "url" key.
            intent.putExtra("url", transaction.getPaymentUrl());
            startActivity(intent);

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when the list, the month entry or its trans log list is null, so such a
            // group shows a header with no rows.
            if (records != null) {
                DigitalTopUpRecord.Data data = records.get(groupPosition);
                if (data != null) {
                    if (data.getTransLogList() != null) {
                        return data.getTransLogList().size();
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return records != null ? records.get(groupPosition) : null;
        }

        @Override
        public int getGroupCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
            GroupViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);
                holder = new GroupViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }
            // The group header shows only the entry's month string, in the same time field that
            // the pinned header uses.
            String month = records.get(groupPosition).getMonth();
            holder.monthText.setText(month);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        class GroupViewHolder {
            TextView monthText;

            public GroupViewHolder(View view) {
                monthText = (TextView) view.findViewById(R.id.time);
            }
        }

        class ChildViewHolder {
            TextView timeText;
            TextView statusText;
            TextView amountText;
            TextView titleText;
            LinearLayoutCompat groupLayout;
            /**
             * Looks up the row's child views once for each inflated view, and the holder is then
             * reused through the view tag.
             */
            public ChildViewHolder(View view) {
                timeText = (TextView) view.findViewById(R.id.tv_time);
                statusText = (TextView) view.findViewById(R.id.tv_state);
                amountText = (TextView) view.findViewById(R.id.tv_money_2);
                titleText = (TextView) view.findViewById(R.id.tv_title);
                statusText = (TextView) view.findViewById(R.id.tv_state);
                groupLayout = (LinearLayoutCompat) view.findViewById((R.id.ll_group));
            }
        }
    }
}
