/*
 * Shows a card's UnionPay transaction history as an expandable list, with one group per trade day
 * and a pinned day header. loadTransactions asks for page pageNumber, 30 records at a time, for
 * the card token taken from the intent extras. A successful page goes to groupByDate, which folds
 * the records into DateGroup objects, and showGroups then merges those into the groups list that
 * TransactionAdapter reads. Refresh resets pageNumber to 1, load more raises it, and a failed
 * later page steps it back. Tapping a row copies that record into a CardTrans.Data and opens
 * CardTransDetailsActivity.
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

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardTrans;
import com.lorvitia.wallet.entity.UnionPayTransHistory;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.PinnedHeaderExpandableListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;
import json.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnionPayTransHistory2Activity extends BaseActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    private TitleLayout titleLayout;

    private LinearLayout checkLayout;
    private TextView typeCheckView;
    private TextView currencyCheckView;
    private TextView monthView;
    private ImageView dateView;

    private PinnedHeaderExpandableListView listView;
    TransactionAdapter adapter;


    /**
     * 1-based page that loadTransactions asks for. Page 1 makes showGroups replace the shown
     * groups; any larger value makes it append to them.
     */
    private int pageNumber = 1;
    /**
     * Day groups currently shown, in display order. The adapter is built over this same list
     * object, so the code only clears it and appends to it. Assigning a new list here would leave
     * the adapter drawing the old one.
     */
    List<DateGroup> groups = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_trans;
    }

    @Override
    public void initView() {
    }

    /**
     * Installs a pinned header listener that inflates a new header view on each getPinnedHeader
     * call and labels it with the first visible group's date. It then expands groups 0 to size -
     * 1, so every transaction row is visible without tapping its day. showGroups passes the full
     * groups size, so groups from earlier pages are expanded again as well.
     */
    private void expandGroups(int size) {
        listView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                View headerView = LayoutInflater.from(baseContext).inflate(R.layout.item_order_parent_currency, null);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return headerView;
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                // firstVisibleGroupPos indexes the adapter's list, which is the groups field
                // itself, so the header shows that group's day label.
                DateGroup group = (DateGroup) adapter.getGroup(firstVisibleGroupPos);

                TextView titleView = (TextView) headerView.findViewById(R.id.time);
                titleView.setText(group.getDate());
            }
        });
        for (int i = 0; i < size; i++) {
            listView.expandGroup(i);
        }
    }

    // Puts consecutive transactions of the same trade day into one group.
    private void groupByDate(List<UnionPayTransHistory.Data> data) {
        // An empty page leaves groups untouched, and no group is pulled out for merging.
        if (data.size() < 1) return;
        List<DateGroup> groupList = new ArrayList<>();
        // On page 1 groupList starts empty, because showGroups clears groups anyway. On later
        // pages the last shown group is taken out of groups here and returned through groupList.
        // showGroups' addAll then puts it back in the same place with the new trades added.
        if (pageNumber > 1 && groups.size() > 0) {
            groupList.add(groups.remove(groups.size() - 1));
        }
        for (int i = 0; i < data.size(); i++) {
            if (groupList.size() > 0) {
                List<UnionPayTransHistory.Data> tempList = groupList.get(groupList.size() - 1).getTransactions();
                UnionPayTransHistory.Data tl1 = tempList.get(groupList.get(groupList.size() - 1).getTransactions().size() - 1);
                // Each record is compared with the last record of the last group by formatted day,
                // so grouping relies on trades of one day arriving together. A day that appears
                // again after another day starts a second group. Example: the last group holds day
                // D and the page brings D, D, E. The result is D with two more trades, then a new
                // group E with one trade.
                if (TimeUtil.format_yMd(data.get(i).getTradeTime()).equals(TimeUtil.format_yMd(tl1.getTradeTime()))) {
                    // tempList is the group's own list, so this add already updates the group. The
                    // setTransactions and set calls only write the same objects back.
                    tempList.add(data.get(i));
                    DateGroup group = groupList.get(groupList.size() - 1);
                    group.setTransactions(tempList);
                    groupList.set(groupList.size() - 1, group);
                } else {
                    List<UnionPayTransHistory.Data> trans = new ArrayList<>();
                    trans.add(data.get(i));
                    DateGroup group = new DateGroup();
                    group.setDate(TimeUtil.format_yMd(data.get(i).getTradeTime()));
                    group.setTransactions(trans);
                    groupList.add(group);
                }
            } else {
                // With no group to compare against, the record opens a new group labelled with its
                // day.
                List<UnionPayTransHistory.Data> trans = new ArrayList<>();
                trans.add(data.get(i));
                DateGroup group = new DateGroup();
                group.setDate(TimeUtil.format_yMd(data.get(i).getTradeTime()));
                group.setTransactions(trans);
                groupList.add(group);
            }
        }
        // On later pages groupList starts with the last shown group, so a day split across two pages
        // stays one group once the pages are appended.
        showGroups(groupList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = (TitleLayout) findViewById(R.id.title);
        checkLayout = (LinearLayout) findViewById(R.id.ll_check);
        typeCheckView = (TextView) findViewById(R.id.ck_type);
        currencyCheckView = (TextView) findViewById(R.id.ck_currency);
        monthView = (TextView) findViewById(R.id.month);
        dateView = (ImageView) findViewById(R.id.date);
        listView = (PinnedHeaderExpandableListView) findViewById(R.id.list);

        loadTransactions();
        adapter = new TransactionAdapter(groups, baseContext);
        // Clicks use the same group and child indexes into groups as the adapter. The record's
        // fields are copied into the detail screen's CardTrans.Data, with the status text passed
        // as the transaction type message.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CardTrans.Data cardTrans = new CardTrans.Data();
                UnionPayTransHistory.Data ut = groups.get(groupPosition).getTransactions().get(childPosition);
                cardTrans.setAmount(ut.getTrxAmt());
                cardTrans.setCurrency(ut.getTrxCurrency());
                cardTrans.setCreateTime(ut.getTradeTime());
                cardTrans.setTitle(ut.getMerchantName());
                cardTrans.setOrderNo(ut.getOrderNo());
                cardTrans.setTransType(ut.getType());
                cardTrans.setRecCardMask(ut.getRecAccount());
                cardTrans.setPayCardMask(ut.getPayAccount());
                cardTrans.setTransTypeMsg(ut.getStatus());
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", cardTrans);
                navigateTo(CardTransDetailsActivity.class, bundle);
                // Returning false reports the click to ExpandableListView as not consumed.
                return false;
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onRefreshData() {
        // Restarting at page 1 makes showGroups replace the list rather than append to it.
        pageNumber = 1;
        loadTransactions();
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before loading, and onFailure undoes the step so the same page is
        // asked for next time.
        pageNumber += 1;
        loadTransactions();
    }

    String cachedCardTokenId;
    String cardTokenId;

    public void loadTransactions() {
        if (cachedCardTokenId == null) {
            // Reads the "cardTokenId" extra, and getString falls back to the current cardTokenId
            // when the extra is absent.
            cardTokenId = getIntent().getExtras().getString("cardTokenId", cardTokenId);
        }
        // Page number and page size are sent as strings. isRefresh is handed to the subscriber
        // together with the context.
        RxHelper.add(AppModel.getDefault().unionPayTransList(cardTokenId, pageNumber + "", "30")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<UnionPayTransHistory>(baseContext, isRefresh) {
                    @Override
                    protected void onSuccess(UnionPayTransHistory data) {
                        // A null or empty first page goes to showGroups for the empty state. A later
                        // one shows "no more data" and ends loading without calling groupByDate.
                        if (data.getData() != null && data.getData().size() > 0) {
                            groupByDate(data.getData());
                        } else if (pageNumber == 1) {
                            showGroups(new ArrayList<DateGroup>());
                        } else {
                            showLongToast(R.string.no_more_data_list);
                            onLoadFinished();
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            showShortToast(msg);
                        }
                        // Stepping back from the failed page makes the next load more ask for it
                        // again. Page 1 is never lowered.
                        if (pageNumber > 1) {
                            pageNumber -= 1;
                        }
                        onLoadFinished();
                    }

                }));
    }

    /**
     * Page 1 replaces the current groups and later pages append to them. An empty list clears the
     * groups and shows the empty view on page 1, and shows a toast on later pages.
     */
    public void showGroups(List<DateGroup> dataList) {
        // Debug text; the result is not used.
        new StringBuilder().append("setData: ").append(JsonUtil.toJson(dataList));
        if (dataList == null || dataList.size() == 0) {
            if (pageNumber == 1) {
                groups.clear();
                adapter.notifyDataSetChanged();
                showEmpty();
            } else {
                showShortToast(getString(R.string.no_more_data_list));
            }
            // Stops the refresh and load-more indicators, when springView exists, before the early
            // return.
            if (springView != null) {
                springView.onFinishFreshAndLoad();
            }
            return;
        }

        if (pageNumber == 1) {
            groups.clear();
        }
        groups.addAll(dataList);
        adapter.notifyDataSetChanged();
        dismissLoading();
        expandGroups(groups.size());
    }

    /**
     * Header used when the activity itself acts as the listener. It is inflated on the first
     * request and reused after that.
     */
    private View pinnedHeaderView;

    @Override
    public View getPinnedHeader() {
        if (pinnedHeaderView == null) {
            pinnedHeaderView = LayoutInflater.from(baseContext).inflate(R.layout.item_order_parent_currency, null);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pinnedHeaderView.setLayoutParams(param);
        }
        return pinnedHeaderView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Leaves the header as it is. The anonymous listener installed in expandGroups is the one
        // that writes the day label.
        return;
    }


    /**
     * One trade day. date is the TimeUtil.format_yMd text shared by the records in transactions,
     * which keep the order in which they arrived.
     */
    private static class DateGroup implements Serializable {
        private String date;
        private List<UnionPayTransHistory.Data> transactions;

        public String getDate() {
            return date;
        }

        public List<UnionPayTransHistory.Data> getTransactions() {
            return transactions;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTransactions(List<UnionPayTransHistory.Data> transactions) {
            this.transactions = transactions;
        }

    }

    /**
     * Presents groups as headers and their transactions as children of the expandable list. It
     * reads the list it was given on every call, so changes to that list appear once
     * notifyDataSetChanged runs. Group and child ids are their positions.
     */
    public class TransactionAdapter extends BaseExpandableListAdapter {
        private List<DateGroup> groups;
        private Context context;

        public TransactionAdapter(List<DateGroup> groups, Context context) {
            this.groups = groups;
            this.context = context;
        }

        /**
         * Holds a row's views after a single round of findViewById calls. It is stored as the
         * view's tag, so recycled rows skip the lookups.
         */
        class ChildViewHolder {
            TextView merchantView;
            TextView statusView;
            TextView amountView;
            TextView payTypeView;
            TextView timeView;
            ImageView typeIcon;

            public ChildViewHolder(View v) {
                typeIcon = (ImageView) v.findViewById(R.id.iv_type);
                timeView = (TextView) v.findViewById(R.id.time);
                amountView = (TextView) v.findViewById(R.id.tv_money);
                merchantView = (TextView) v.findViewById(R.id.title);
                payTypeView = (TextView) v.findViewById(R.id.pay_type);
                statusView = (TextView) v.findViewById(R.id.tv_state);
            }
        }

        class GroupViewHolder {
            TextView titleView;

            public GroupViewHolder(View v) {
                titleView = (TextView) v.findViewById(R.id.time);
            }
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groups != null) return groups.get(groupPosition);
            else return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (groups != null)
                return groups.get(groupPosition).getTransactions().get(childPosition);
            else return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Null groups, a null group or null transactions all count as zero children.
            if (groups != null) {
                DateGroup group = groups.get(groupPosition);
                if (group != null) {
                    if (group.getTransactions() != null) return group.getTransactions().size();
                }
            }
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupViewHolder groupHolder = null;
            // A header row is inflated only when no recycled view is offered. Otherwise its holder
            // is read back from the tag set here.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);
                groupHolder = new GroupViewHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            String title = groups.get(groupPosition).getDate();
            groupHolder.titleView.setText(title);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ChildViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_child_currency, null);

                viewHolder = new ChildViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }

            // Reads the transactions field directly, using the same indexes as getChild.
            UnionPayTransHistory.Data transaction = groups.get(groupPosition).transactions.get(childPosition);

            viewHolder.timeView.setText(TimeUtil.formatDate(transaction.getTradeTime()));
            viewHolder.amountView.setText(StringUtil.formatAmount(transaction.getTrxCurrency(), transaction.getTrxAmt()));
            viewHolder.merchantView.setText(transaction.getMerchantName());
            viewHolder.statusView.setText(transaction.getStatus());
            // The pay type line is hidden, and every row shows the same UnionPay icon.
            viewHolder.payTypeView.setVisibility(View.GONE);
            viewHolder.typeIcon.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_union_pay_round));
            return convertView;
        }


    }


}
