/*
 * Shows one card's transaction history as an expandable list with one group per calendar day,
 * loaded from the server a page at a time. loadTransactions reads the card id from the launching
 * extras once and requests the current page. On success it passes the items to groupByDate, which
 * builds day groups and hands them to setData. setData either replaces or extends the groups list,
 * which the TransactionAdapter holds by reference, then notifies the adapter and expands every
 * group. Refresh resets page to 1, load-more raises it and a failed request lowers it again;
 * tapping a row opens TransactionsDetailActivity with that transaction.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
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

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardTrans;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.PinnedHeaderExpandableListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;
import json.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity's own header callbacks cache one inflated header and leave updatePinnedHeader
 * empty; the listener that actually writes dates into the pinned header is the anonymous one
 * installed by expandGroups.
 */
public class CardTransOldActivity extends BaseActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    private TitleLayout titleLayout;
    private View pinnedHeader;
    private LinearLayout checkLayout;
    private TextView checkTypeText;
    private TextView checkCurrencyText;
    private TextView monthText;
    private ImageView dateIcon;
    private PinnedHeaderExpandableListView transList;
    /**
     * Built over the same groups list object, so changes made by setData appear after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    TransactionAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_trans;
    }

    @Override
    public void initView() {

    }

    /**
     * cardId stays null until the first loadTransactions call fills both fields from the intent
     * extras; later pages reuse the stored id.
     */
    String cardNo,cardId;

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        checkLayout = (LinearLayout) findViewById(R.id.ll_check);
        checkTypeText = (TextView) findViewById(R.id.ck_type);
        checkCurrencyText = (TextView) findViewById(R.id.ck_currency);
        monthText = (TextView) findViewById(R.id.month);
        dateIcon = (ImageView) findViewById(R.id.date);
        transList = (PinnedHeaderExpandableListView) findViewById(R.id.list);
        loadTransactions();
        adapter = new TransactionAdapter(groups, context);
        transList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String className = CardTransOldActivity.this.className;
                Bundle bundle = new Bundle();
                // The child is a CardTrans.Data, and the cast only succeeds if that type
                // implements Serializable; the detail screen receives it under the key "data".
                bundle.putSerializable("data", (Serializable) adapter.getChild(groupPosition, childPosition));
                navigateTo(TransactionsDetailActivity.class, bundle);
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });
        transList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        titleLayout.setTitle(getString(R.string.details));
    }

    /**
     * Every call installs a fresh header listener, which inflates a new header view and writes the
     * date of the given group into its time view. It then expands groups 0 to size-1 so each day's
     * transactions are visible without a tap; setData passes the full group count.
     */
    private void expandGroups(int size) {
        transList.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                View headerView = LayoutInflater.from(context)
                        .inflate(R.layout.item_order_parent_currency, null);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return headerView;
            }

            @Override
            public void updatePinnedHeader(View headerView, int groupPosition) {
                // The position is the group shown at the top of the list, and its DateGroup
                // supplies the header text.
                DateGroup firstHeaderData = (DateGroup) adapter.getGroup(groupPosition);
                ((TextView) headerView.findViewById(R.id.time)).setText(firstHeaderData.getDate());
            }
        });
        for (int i = 0; i < size; i++) {
            transList.expandGroup(i);
        }
    }

    /**
     * Holds every day group shown on screen, in server order; only setData clears it, merges into
     * its last group or appends to it.
     */
    List<DateGroup> groups = new ArrayList<>();

    // Consecutive transactions created on the same day share one group
    private void groupByDate(List<CardTrans.Data> transList) {
        // Only neighbouring items are compared, by their yMd-formatted creation time. Days A, A,
        // B, A give three groups: A(2), B(1), A(1). Grouping starts over on every call; setData
        // joins a day split across two pages. An empty list returns without reaching setData.
        if(transList.size()<1)
            return;
        List<DateGroup> newGroups = new ArrayList<>();
        String currentDate;
        for (int i = 0; i < transList.size(); i++) {
            List<CardTrans.Data> items, topItems;
            // After the first item, each new item is compared with the last item of the last group
            // built so far.
            if (newGroups.size() > 0) {
                topItems = newGroups.get(newGroups.size() - 1).getItems();
                CardTrans.Data lastItem = newGroups.get(newGroups.size() - 1).getItems().get(topItems.size() - 1);
                currentDate = TimeUtil.format_yMd(lastItem.getCreateTime());
                String nextDate = TimeUtil.format_yMd(transList.get(i).getCreateTime());
                if (nextDate.equals(currentDate)) {
                    topItems.add(transList.get(i));
                    DateGroup group = newGroups.get(newGroups.size() - 1);
                    group.setItems(topItems);
                    newGroups.set(newGroups.size() - 1, group);
                } else {
                    topItems = new ArrayList<>();
                    topItems.add(transList.get(i));
                    DateGroup group = new DateGroup();
                    group.setDate(TimeUtil.format_yMd(transList.get(i).getCreateTime()));
                    group.setItems(topItems);
                    newGroups.add(group);
                }
            } else {
                // The first item always opens a new group dated by its own creation day.
                items = new ArrayList<>();
                items.add(transList.get(i));
                DateGroup group = new DateGroup();
                group.setDate(TimeUtil.format_yMd(transList.get(i).getCreateTime()));
                group.setItems(items);
                newGroups.add(group);
            }
        }
        setData(newGroups);
    }

    @Override
    protected void onRefreshData() {
        // Going back to page 1 makes setData and onSuccess take their replace-the-list branches
        // instead of appending.
        page = 1;
        loadTransactions();
    }

    /**
     * A 1-based page number, sent to the server as text; setData and onSuccess read it to choose
     * between replacing and appending.
     */
    private int page = 1;

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent; onFailure lowers it again so a failed page is asked
        // for on the next attempt.
        page++;
        loadTransactions();
    }


    public void loadTransactions(){
        if(cardId==null){
            Bundle cardArgs = getIntent().getExtras();
            // cardId is still null at this point, so a missing "card_id" extra leaves it null.
            cardId = (String) cardArgs.getString("card_id",cardId);
            cardNo = (String) cardArgs.getString("card_no");
        }
        // The page goes out as a string, so page 3 is sent as "3".
        rxManager.add(AppModel.getDefault().cardTransLogOld(cardId, page+"").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<CardTrans>(context, isRefresh) {
                @Override
                protected void onSuccess(CardTrans balance) {
                    // A null or empty first page goes to setData to show the empty state. A null or
                    // empty later page ends loading with a toast and leaves the current groups on screen.
                    if(balance.getData()!=null&&balance.getData().size()>0){
                        groupByDate(balance.getData());
                    }else if(page==1){
                        setData(new ArrayList<DateGroup>());
                    }else {
                        showLongToast(R.string.no_more_data_list);
                        onLoadFinished();
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {
                    if(!TextUtils.isEmpty(msg)) {
                        showShortToast(msg);
                    }
                    // Undoes the increment from onLoadMore, so a failed load of page 3 sets page
                    // back to 2 and the next load-more requests 3 again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    onLoadFinished();
                }
            }
        ));
    }

    public void setData(List<DateGroup> groupData) {

        JsonUtil.toJson(groupData);
        if (groupData != null && groupData.size() != 0) {
            // Page 1 replaces the list, and later pages add their groups after the existing ones; a
            // day split across two pages stays one group.
            if (page == 1) {
                groups.clear();
            } else if (!groups.isEmpty() && TextUtils.equals(groupData.get(0).getDate(), groups.get(groups.size() - 1).getDate())) {
                groups.get(groups.size() - 1).getItems().addAll(groupData.remove(0).getItems());
            }
            groups.addAll(groupData);
            adapter.notifyDataSetChanged();
            showContent();
            // Expands all groups, including those from earlier pages, since a new adapter
            // notification can leave new groups collapsed.
            expandGroups(groups.size());
        } else {
            // An empty first page clears the list and shows the empty state; an empty later page
            // keeps the current list and only shows a toast.
            if (page == 1) {
                groups.clear();
                adapter.notifyDataSetChanged();
                showEmpty();
            } else {
                showShortToast(getString(R.string.no_more_data_list));
            }
            // springView belongs to the base class and may be absent, hence the null check before
            // ending the refresh or load animation.
            if (springView != null) {
                springView.onFinishFreshAndLoad();
            }
        }

    }

    @Override
    public View getPinnedHeader() {
        // Inflated on first use only, so later calls return the same view.
        if (pinnedHeader == null) {
            pinnedHeader = LayoutInflater.from(context)
                    .inflate(R.layout.item_order_parent_currency, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pinnedHeader.setLayoutParams(layoutParams);
        }
        return pinnedHeader;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

    }

    /**
     * One calendar day's label, as produced by TimeUtil.format_yMd, and the transactions from that
     * day in the order the server sent them.
     */
    private static class DateGroup implements Serializable {
        private String date;
        private List<CardTrans.Data> items;

        public String getDate() {
            return date;
        }

        public List<CardTrans.Data> getItems() {
            return items;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setItems(List<CardTrans.Data> items) {
            this.items = items;
        }

    }

    /**
     * Reads groups for the group rows and each group's items for the child rows; the list is the
     * activity's own groups list.
     */
    public class TransactionAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<DateGroup> groups;

        public TransactionAdapter(List<DateGroup> groups, Context context) {
            this.groups = groups;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (groups != null) {
                return groups.get(groupPosition).getItems().get(childPosition);
            } else {
                return null;
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are the positions themselves, so the same transaction gets a different id once
            // items shift.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            // A new row is inflated only when the list has no view to recycle; the holder stored
            // in the tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_order_child_currency, null);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            CardTrans.Data transaction = groups.get(groupPosition).getItems().get(childPosition);
            holder.timeView.setText(TimeUtil.formatDate(transaction.getCreateTime()));
            holder.amountView.setText(StringUtil.formatAmount(transaction.getCurrency(),transaction.getAmount()));
            holder.titleView.setText(transaction.getTitle());
            // The second amount appears only when gateagleAmt is non-empty; otherwise the text is
            // cleared, because a recycled row may still show a previous transaction's amount.
            if(transaction.getGateagleAmt()!=null&&!transaction.getGateagleAmt().isEmpty()){
                holder.stateView.setText(StringUtil.formatAmount(transaction.getGateagleCurr(),transaction.getGateagleAmt()));
            } else {
                holder.stateView.setText("");
            }
            holder.payTypeView.setVisibility(View.GONE);
            // The amount string is parsed, so "12.50" shows the incoming icon while "0" or "-3"
            // shows the outgoing one; a non-numeric amount throws NumberFormatException.
            if (Double.parseDouble(transaction.getAmount())>0) {
                holder.typeIcon.setImageResource(R.mipmap.ic_input);
            } else {
                holder.typeIcon.setImageResource(R.mipmap.ic_output);
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when the list, the group or its items are null, so such a group shows no
            // children.
            int size = 0;
            if (groups != null) {
                DateGroup wrapper = groups.get(groupPosition);
                if (wrapper != null && wrapper.getItems() != null) {
                    size = wrapper.getItems().size();
                }
            }
            return size;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groups != null) {
                return groups.get(groupPosition);
            } else {
                return null;
            }
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_order_parent_currency, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            String date = groups.get(groupPosition).getDate();
            holder.titleView.setText(date);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Caches the date view of a group row.
         */
        class GroupHolder {
            TextView titleView;

            public GroupHolder(View view) {
                titleView = (TextView) view.findViewById(R.id.time);
            }
        }

        /**
         * Caches the child row's views, looked up once per inflated row.
         */
        class ChildHolder {
            ImageView typeIcon;
            TextView timeView;
            TextView amountView;
            TextView titleView;
            TextView payTypeView;
            TextView stateView;

            public ChildHolder(View view) {
                typeIcon = (ImageView) view.findViewById(R.id.iv_type);
                timeView = (TextView) view.findViewById(R.id.time);
                amountView = (TextView) view.findViewById(R.id.tv_money);
                titleView = (TextView) view.findViewById(R.id.title);
                payTypeView = (TextView) view.findViewById(R.id.pay_type);
                stateView = (TextView) view.findViewById(R.id.tv_state);

            }

        }
    }
}
