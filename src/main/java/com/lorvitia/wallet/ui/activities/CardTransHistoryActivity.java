/*
 * Shows a paged list of bank card transactions, grouped under day headers in an expandable list
 * with a pinned header. loadRecords fetches one page using the current page number and an optional
 * start/end date range. A non-empty page goes through groupByDate, which splits consecutive
 * same-day transactions into DateGroup entries, and then showGroups, which either replaces the
 * shared groups list (page 1) or appends to it, merging a leading group whose date matches the
 * last shown group. The adapter holds that same list instance, so changes appear after
 * notifyDataSetChanged. Each transaction row can expand to show its sub-entries, and the expanded
 * flag lives on the Transaction so it survives view recycling.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import constants.ResultCodes;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.HomeTransExAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CardTran2;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.utils.DensityUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.OrderTypePopupView;
import com.lorvitia.wallet.views.PinnedHeaderExpandableListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

import json.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardTransHistoryActivity extends BaseActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    private TitleLayout titleLayout;

    private LinearLayout checkLayout;

    private TextView typeText;

    private TextView currencyText;

    private TextView monthText;

    private ImageView dateButton;

    private PinnedHeaderExpandableListView listView;

    private OrderTypePopupView orderTypePopup;

    /**
     * 1-based page number sent to the server; refresh and reloadRecords reset it to 1, onLoadMore
     * increments it, and a failed request steps it back. showGroups and onSuccess use page == 1 to
     * choose between replacing and appending.
     */
    private int page = 1;

    /**
     * Inflated on the first getPinnedHeader call and reused afterwards.
     */
    private View pinnedHeaderView;
    /**
     * Date range passed to cardTransLog; both stay empty strings until SelectMonthActivity returns
     * a range, and endDate may remain empty when only a start is returned.
     */
    private String startDate = "";
    private String endDate = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_trans;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(R.id.title);
        checkLayout = (LinearLayout) findViewById(R.id.ll_check);
        typeText = (TextView) findViewById(R.id.ck_type);
        currencyText = (TextView) findViewById(R.id.ck_currency);
        monthText = (TextView) findViewById(R.id.month);
        dateButton = (ImageView) findViewById(R.id.date);
        listView = (PinnedHeaderExpandableListView) findViewById(R.id.list);
        titleLayout.setTitle(getString(R.string.bank_card_records));
        monthText.setVisibility(View.VISIBLE);
        dateButton.setVisibility(View.VISIBLE);
        loadRecords();
        // The adapter receives the same groups list the activity later mutates, so showGroups only
        // needs notifyDataSetChanged rather than handing over new data.
        adapter = new TransactionExpandableAdapter(groups, baseContext);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Groups stay expanded; clicks on headers are consumed
                return true;
            }
        }, false);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The date icon opens the month picker; its result comes back through onActivityResult.
        dateButton.setOnClickListener(this::openMonthPicker);
    }

    /**
     * Closes the type popup if it is open and resets the type label to its collapsed drop-down
     * icon and tip colour before leaving, then starts SelectMonthActivity under
     * ResultCodes.SELECT_MONTH.
     */
    private void openMonthPicker(View view) {
        if (orderTypePopup != null && orderTypePopup.isShowing()) orderTypePopup.dismiss();
        typeText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(baseContext, R.drawable.ic_drop_down), null);
        typeText.setTextColor(ContextCompat.getColor(baseContext, R.color.tip));
        navigateForResult(SelectMonthActivity.class, ResultCodes.SELECT_MONTH);
    }

    /**
     * Shared by the activity and the adapter; each entry holds one formatted day and that day's
     * transactions in the order the server returned them.
     */
    List<DateGroup> groups = new ArrayList<>();

    /**
     * One header row; date is the TimeUtil.format_yMd string, which is also the key showGroups
     * compares when merging a group across pages.
     */
    private static class DateGroup implements Serializable {
        private String date;
        private List<Transaction> transactions;

        public String getDate() {
            return date;
        }

        public List<Transaction> getTransactions() {
            return transactions;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTransactions(List<Transaction> transactions) {
            this.transactions = transactions;
        }
    }

    /**
     * Assigned in initData; the network callbacks and the pinned-header listener read it.
     */
    TransactionExpandableAdapter adapter;

    // Consecutive transactions created on the same day share one group
    private void groupByDate(List<Transaction> transactions) {
        // An empty page returns without calling showGroups; onSuccess already handles empty pages
        // before calling this.
        if (transactions.size() < 1) return;
        List<DateGroup> dateGroups = new ArrayList<>();
        List<Transaction> transactions1;
        DateGroup group;
        List<Transaction> list;

        // Each transaction is compared only with the last transaction of the last group, so days
        // A, A, B, A produce three groups [A, A], [B], [A]: a non-adjacent repeat starts a new
        // group instead of rejoining the earlier one.
        for (int i = 0; i < transactions.size(); i++) {
            if (dateGroups.size() > 0) {
                // list is the last group's own list, so adding to it changes that group in place;
                // the setTransactions and set calls below store the same objects back.
                list = dateGroups.get(dateGroups.size() - 1).getTransactions();
                Transaction transaction = list.get(dateGroups.get(dateGroups.size() - 1).getTransactions().size() - 1);
                if (TimeUtil.format_yMd(transactions.get(i).getCreateTime()).equals(
                        TimeUtil.format_yMd(transaction.getCreateTime()))) {
                    list.add(transactions.get(i));
                    group = dateGroups.get(dateGroups.size() - 1);
                    group.setTransactions(list);
                    dateGroups.set(dateGroups.size() - 1, group);
                } else {
                    transactions1 = new ArrayList<>();
                    group = new DateGroup();
                    transactions1.add(transactions.get(i));
                    group.setDate(TimeUtil.format_yMd(transactions.get(i).getCreateTime()));
                    group.setTransactions(transactions1);
                    dateGroups.add(group);
                }
            } else {
                // The first transaction always opens the first group.
                transactions1 = new ArrayList<>();
                group = new DateGroup();
                transactions1.add(transactions.get(i));
                group.setDate(TimeUtil.format_yMd(transactions.get(i).getCreateTime()));
                group.setTransactions(transactions1);
                dateGroups.add(group);
            }
        }
        // Hands this page's groups to showGroups, which decides between replacing and appending
        // based on page.
        showGroups(dateGroups);
    }

    /**
     * Non-static inner class, so it can call the activity's navigateTo and reach its adapter
     * field; groups is the activity's list reference, not a copy.
     */
    public class TransactionExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<DateGroup> groups;

        public TransactionExpandableAdapter(List<DateGroup> groups, Context context) {
            this.groups = groups;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (groups == null) {
                return null;
            }
            return groups.get(groupPosition).getTransactions().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // View-holder pattern: inflate and look up child views once per new row, then reuse
            // them through the tag when the list recycles the row.
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_trans_ex_icon, null);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            Transaction transaction = groups.get(groupPosition).transactions.get(childPosition);
            holder.timeText.setText(TimeUtil.formatDate(transaction.getCreateTime()));
            // The main amount uses the payment currency; the second line shows the original
            // currency amount only when a currency is set and differs, e.g. currency EUR with
            // payment USD shows both lines, while an empty or equal currency hides the second.
            holder.amountText.setText(StringUtil.formatAmount(transaction.getPaymentCurr(), transaction.getPaymentAmt()));
            holder.titleText.setText(transaction.getTitle());
            if (!StringUtil.isEmpty(transaction.getCurrency()) && !transaction.getCurrency().equals(transaction.getPaymentCurr())) {
                holder.amountText2.setVisibility(View.VISIBLE);
                holder.amountText2.setText(StringUtil.formatAmount(transaction.getCurrency(), transaction.getAmount()));
            } else {
                holder.amountText2.setVisibility(View.GONE);
            }
            // The sign of paymentAmt picks the icon: positive gives ic_input, zero or negative
            // gives ic_output. paymentAmt must be a numeric string, because Double.parseDouble
            // throws on null or non-numeric text.
            if (Double.parseDouble(transaction.getPaymentAmt()) > 0) {
                holder.typeIcon.setImageResource(R.mipmap.ic_input);
            } else {
                holder.typeIcon.setImageResource(R.mipmap.ic_output);
            }
            // The sub-list adapter is rebuilt on every bind from a new ArrayList of getAccVoList;
            // the expand arrow is shown only when that list has entries.
            HomeTransExAdapter.SubTransAdapter subTransAdapter = new HomeTransExAdapter.SubTransAdapter(context, new ArrayList<>(groups.get(groupPosition).transactions.get(childPosition).getAccVoList()));
            holder.subList.setLayoutManager(new LinearLayoutManager(context));
            holder.subList.setAdapter(subTransAdapter);
            if (groups.get(groupPosition).transactions.get(childPosition).getAccVoList().size() > 0) {
                holder.expandButton.setVisibility(View.VISIBLE);
            } else {
                holder.expandButton.setVisibility(View.GONE);
            }
            // Expansion state is read from the Transaction rather than the view, so a recycled row
            // shows the right state. An expanded row holds the arrow at -180° through a
            // zero-length -180 to -180 rotation, and a collapsed row clears the animation back to
            // 0°.
            if (transaction.isExpanded()) {
                holder.subLayout.setVisibility(View.VISIBLE);
                animateArrow(holder.expandButton, -180f, -180f);
            } else {
                holder.subLayout.setVisibility(View.GONE);
                holder.expandButton.clearAnimation();
            }
            // Effectively final copy of the holder for capture by the lambda.
            ChildViewHolder finalHolder = holder;
            holder.expandButton.setOnClickListener(button -> toggleExpand(finalHolder, groupPosition, childPosition, transaction, button));
            // Tapping the row body opens the transaction detail screen.
            holder.groupLayout.setOnClickListener(button -> openDetail(groupPosition, childPosition, button));
            // Marquee scrolling of long titles needs single-line mode plus the selected state,
            // which the next lines set.
            holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.titleText.setSingleLine(true);
            holder.titleText.setSelected(true);
            holder.titleText.setFocusable(true);
            holder.titleText.setFocusableInTouchMode(true);
            return convertView;
        }

        /**
         * Flips the flag on the Transaction and shows or hides subLayout directly, rotating the
         * arrow 0 to -180 when opening and -180 to 0 when closing. No notifyDataSetChanged is
         * called, so only this row's views change until it is rebound.
         */
        private void toggleExpand(ChildViewHolder viewHolder, int groupPosition, int childPosition, Transaction transaction, View button) {

            int groupHeight = viewHolder.groupLayout.getMeasuredHeight();
            int padding8 = DensityUtil.dip2px(context, 5);
            int subHeight = viewHolder.groupLayout.getMeasuredHeight();
            int subSize = groups.get(groupPosition).transactions.get(childPosition).getAccVoList().size();
            if (transaction.isExpanded()) {
                animateArrow(button, -180f, 0f);
                viewHolder.subLayout.setVisibility(View.GONE);
                groups.get(groupPosition).transactions.get(childPosition).setExpanded(false);
            } else {
                animateArrow(button, 0f, -180f);
                viewHolder.subLayout.setVisibility(View.VISIBLE);
                groups.get(groupPosition).transactions.get(childPosition).setExpanded(true);
            }

            for (Transaction transaction1 : groups.get(groupPosition).transactions) {
                new StringBuilder().append("onBindViewHolder: ").append(transaction1.isExpanded());
            }

        }

        /**
         * Passes the Transaction as a Serializable under the key "transaction", looked up through
         * the activity's adapter field.
         */
        private void openDetail(int groupPosition, int childPosition, View button) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("transaction", (Transaction) adapter.getChild(groupPosition, childPosition));
            navigateTo(TransactionsDetailActivity.class, bundle);
        }

        /**
         * Rotates about the view's centre (0.5, 0.5 relative to itself) for 300 ms at constant
         * speed; fillAfter keeps the final angle once the animation ends.
         */
        private void animateArrow(View button, float fromDegrees, float toDegrees) {
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            button.startAnimation(rotateAnimation);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Null groups, a null group or a null transaction list all count as zero children
            // instead of throwing.
            if (groups == null) {
                return 0;
            }
            DateGroup group = groups.get(groupPosition);
            if (group == null || group.getTransactions() == null) {
                return 0;
            }
            return group.getTransactions().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groups == null) {
                return null;
            }
            return groups.get(groupPosition);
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
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);

                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            String title = groups.get(groupPosition).getDate();
            holder.title.setText(title);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupViewHolder {
            TextView title;

            public GroupViewHolder(View view) {
                this.title = view.findViewById(R.id.time);
            }
        }

        class ChildViewHolder {
            ImageView typeIcon;
            TextView timeText;
            TextView amountText;
            TextView amountText2;
            TextView titleText;
            TextView stateText;
            RecyclerView subList;
            AppCompatImageButton expandButton;
            LinearLayout subLayout;
            LinearLayout groupLayout;

            public ChildViewHolder(View view) {
                this.typeIcon = view.findViewById(R.id.iv_type);
                this.timeText = view.findViewById(R.id.tv_time);
                this.amountText = view.findViewById(R.id.tv_money);
                this.amountText2 = view.findViewById(R.id.tv_money_2);
                this.titleText = view.findViewById(R.id.tv_title);
                this.stateText = view.findViewById(R.id.tv_state);
                this.subList = view.findViewById(R.id.rv_sub);
                this.expandButton = view.findViewById(R.id.aib_ex);
                this.subLayout = view.findViewById(R.id.ll_sub);
                this.groupLayout = view.findViewById(R.id.ll_group);
            }
        }
    }

    /**
     * Left empty; the listener that expandGroups installs is the one that writes the date into the
     * header.
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
    }

    /**
     * Called after each non-empty load with the total group count; re-registers the header
     * listener each time and expands every group from 0 to size - 1 so all children are visible.
     */
    private void expandGroups(int size) {
        listView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                // This listener inflates a new header view on each getPinnedHeader call, unlike
                // the activity's cached version.
                View pinnedHeaderView = LayoutInflater.from(baseContext).inflate(R.layout.item_order_parent_currency, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pinnedHeaderView.setLayoutParams(layoutParams);
                return pinnedHeaderView;
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                // Copies the date of the first visible group into the header's time TextView as
                // the list scrolls.
                DateGroup firstVisibleGroup = (DateGroup) adapter.getGroup(firstVisibleGroupPos);
                TextView textView = headerView.findViewById(R.id.time);
                textView.setText(firstVisibleGroup.getDate());
            }
        });
        for (int position = 0; position < size; position++) {
            listView.expandGroup(position);
        }
    }

    @Override
    public View getPinnedHeader() {
        // Inflated only once; later calls return the cached view.
        if (pinnedHeaderView == null) {
            pinnedHeaderView = LayoutInflater.from(baseContext).inflate(R.layout.item_order_parent_currency, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pinnedHeaderView.setLayoutParams(layoutParams);
        }
        return pinnedHeaderView;
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    protected void onRefreshData() {
        // Refresh restarts at page 1, so showGroups clears the old rows before adding the new
        // ones.
        page = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadRecords();
    }

    private void reloadRecords() {
        // isRefresh is set before the request because loadRecords passes it to the
        // RxHandleSubscriber constructor.
        isRefresh = true;
        page = 1;
        loadRecords();
    }

    public void loadRecords() {
        // The request carries an empty first argument, the page as a string and the current date
        // range; the result arrives in onFailure or onSuccess.
        rxManager.add(AppModel.getDefault().cardTransLog("", page + "", startDate, endDate).compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<CardTran2>(baseContext, isRefresh) {
            @Override
            protected void onFailure(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) showShortToast(msg);
                // Steps page back so the next load-more asks for the same page again; page 1 never
                // drops below 1.
                if (page > 1) page--;
                onLoadFinished();
            }

            @Override
            protected void onSuccess(CardTran2 response) {
                // An empty first page clears both lists and shows the empty state, while an empty
                // later page only shows a no-more-data toast; both branches end loading through
                // onLoadFinished.
                if (response.getData() == null || response.getData().size() <= 0) {
                    if (page == 1) {
                        items.clear();
                        groups.clear();
                        adapter.notifyDataSetChanged();
                        showEmpty();
                    } else {
                        showLongToast(getString(R.string.no_more_data_list));
                    }
                    onLoadFinished();
                } else {
                    // A non-empty page is grouped by day and then passed on to showGroups.
                    groupByDate(response.getData());
                }
            }
        }));
    }

    public void showGroups(List<DateGroup> dateGroups) {
        new StringBuilder().append("setData: ").append(JsonUtil.toJson(dateGroups));

        // Handles an empty group list: page 1 shows the empty state, later pages a toast, and
        // springView is told to stop its refresh and load indicators.
        if (dateGroups == null || dateGroups.size() == 0) {
            if (page == 1) {
                showEmpty();
            } else {
                showShortToast(getString(R.string.no_more_data_list));
            }
            if (springView != null) {
                springView.onFinishFreshAndLoad();
            }
            return;
        }

        // Page 1 replaces everything. On later pages, if the shown list ends with day D holding 3
        // transactions and the new page starts with D holding 2, then E, the 2 are appended to the
        // existing D group, the new D is removed, and only E is added, so D keeps a single header.
        if (page == 1) {
            items.clear();
            groups.clear();
        } else if (!groups.isEmpty() && dateGroups.get(0).getDate() != null
                && dateGroups.get(0).getDate().equals(groups.get(groups.size() - 1).getDate())) {
            groups.get(groups.size() - 1).getTransactions().addAll(dateGroups.remove(0).getTransactions());
        }

        groups.addAll(dateGroups);
        adapter.notifyDataSetChanged();

        showContent();
        // Expands all groups by the full count so newly appended groups open too.
        expandGroups(groups.size());
    }

    /**
     * Cleared along with groups on page 1 and on an empty first page; the adapter does not read
     * it.
     */
    List<Object> items = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on resultCode rather than requestCode. With both dates set the label reads
        // "start  -  end"; with an empty endDate it shows only startDate.
        if (resultCode == ResultCodes.SELECT_MONTH) {
            startDate = data.getStringExtra("startDate");
            endDate = data.getStringExtra("endDate");
            if (!TextUtils.isEmpty(endDate)) {
                monthText.setText(startDate + "  -  " + endDate);
            } else {
                monthText.setText(startDate);
            }
            // Reloads from page 1 with the new date range.
            reloadRecords();
        }
    }
}
