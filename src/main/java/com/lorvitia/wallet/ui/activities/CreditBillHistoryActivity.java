/*
 * Shows the credit bill history as an expandable list, with one group per year and one row per
 * monthly bill. loadHistory fetches the history, groupByYear splits it into BillGroup runs, and
 * setupAdapter binds them through BillGroupAdapter, wires child clicks and expands every group.
 * Drawing a child row writes the row's localized month name back into its bill item. openMonthBill
 * later reads that name when it forwards the tapped bill to CreditMonthBillActivity. The header
 * pinned at the top of the list is labelled with the year of the first visible group.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.CreditHistory;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.views.PinnedHeaderExpandableListView;

import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CreditBillHistoryActivity extends BaseActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Created in setupAdapter, and the pinned-header listener reads groups back through it, so it
     * stays null until the first non-empty result arrives.
     */
    private BillGroupAdapter adapter;
    private PinnedHeaderExpandableListView expandableListView;
    /**
     * Header view cached by getPinnedHeader, so repeated calls return the same inflated view.
     */
    private View pinnedHeader;

    /**
     * Installs a header listener that inflates a new header on each request and labels it with the
     * year of the first visible group. It then expands groups 0 through count-1 so every bill row
     * shows without tapping a year.
     */
    private void expandAllGroups(int count) {
        expandableListView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                View header = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                header.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                return header;
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                // adapter is read at call time. This works because expandAllGroups is called only
                // from setupAdapter, after adapter has been assigned.
                final BillGroup group = (BillGroup) adapter.getGroup(firstVisibleGroupPos);
                ((TextView) headerView.findViewById(R.id.time)).setText(group.getYear());
            }
        });
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
    }

    // Groups consecutive bills by the year prefix of their transaction month.
    private List<BillGroup> groupByYear(CreditHistory creditHistory) {
        List<BillGroup> groups = new ArrayList();
        // Each bill is compared only with the last group, so a year splits into separate groups
        // when the input is not ordered: months 202403, 202312, 202401 give groups 2024, 2023,
        // 2024. An empty data list returns an empty list.
        for (int i = 0; i < creditHistory.getData().size(); i++) {
            final CreditHistory.Data data = (CreditHistory.Data) creditHistory.getData().get(i);
            // The first four characters are taken as the year, so 202403 gives 2024.
            String year = data.getTransMonth().substring(0, 4);
            // The first bill has no earlier group to compare with, so it opens a new group.
            if (i != 0) {
                if (year.equals(((BillGroup) groups.get(groups.size() - 1)).getYear())) {
                    ((BillGroup) groups.get(groups.size() - 1)).getItems().add(data);
                } else {
                    BillGroup group = new BillGroup();
                    group.setYear(year);
                    List<CreditHistory.Data> datas = new ArrayList();
                    datas.add(data);
                    group.setItems(datas);
                    groups.add(group);
                }
            } else {
                BillGroup group = new BillGroup();
                group.setYear(year);
                List<CreditHistory.Data> datas = new ArrayList();
                datas.add(data);
                group.setItems(datas);
                groups.add(group);
            }
        }
        return groups;
    }

    private void loadHistory() {
        // On success the response goes straight through groupByYear into setupAdapter. A failed
        // request leaves the list as it was.
        RxHelper.add(AppModel.getDefault().creditHistory("1").compose(RxSchedulers.ioMain()).subscribe(new RxHandleSubscriber<CreditHistory>(context, true) {
            @Override
            protected void onFailure(String code, String message) {

            }

            @Override
            protected void onSuccess(CreditHistory creditHistory) {
                setupAdapter(groupByYear(creditHistory));
            }
        }));
    }

    private void setupAdapter(final List<BillGroup> groups) {
        // An empty history shows the empty state and returns before any adapter or click listener
        // is set.
        if (groups.isEmpty()) {
            showEmpty();
            return;
        }
        adapter = new BillGroupAdapter(context, groups);
        this.expandableListView.setAdapter(this.adapter);
        // The lambda captures the same groups list that the adapter renders, so click positions
        // index the displayed data.
        this.expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> openMonthBill(groups,parent, v, groupPosition, childPosition, id));
        expandAllGroups(groups.size());
    }

    /**
     * month is read from the item, where getChildView stored it when the row was drawn. A row must
     * be drawn before it can be tapped, so the value is set by then. Returning true marks the
     * click as handled.
     */
    private boolean openMonthBill(final List<BillGroup> groups, ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        Bundle bundle = new Bundle();
        // Concatenation turns the id into a string, because the receiving screen reads every extra
        // with getString.
        bundle.putString("id", groups.get(groupPosition).getItems().get(childPosition).getId() + "");
        bundle.putString("month", groups.get(groupPosition).getItems().get(childPosition).getMonthString());
        bundle.putString("currency", groups.get(groupPosition).getItems().get(childPosition).getCurr());
        bundle.putString("amount", groups.get(groupPosition).getItems().get(childPosition).getBillAmount());
        navigateTo(CreditMonthBillActivity.class, bundle);
        return true;
    }

    @Override
    protected void onRefreshData() {
        // Refreshing reruns the same fetch, which builds a new adapter from scratch.
        loadHistory();
    }

    @Override
    public View getPinnedHeader() {
        // Inflated on the first request and reused afterwards.
        if (pinnedHeader == null) {
            pinnedHeader = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
            pinnedHeader.setLayoutParams(layoutParams);
        }
        return pinnedHeader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_bill_history;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list must be looked up before loadHistory, because the success callback binds the
        // adapter to it.
        expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.list);
        loadHistory();
    }

    @Override
    public void initView() {

    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

    }

    public class BillGroup {
        private List<CreditHistory.Data> items;
        private String year;

        public List<CreditHistory.Data> getItems() {
            return items;
        }

        public String getYear() {
            return year;
        }

        public void setItems(List<CreditHistory.Data> items) {
            this.items = items;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

    public class BillGroupAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<BillGroup> groups;

        public BillGroupAdapter(Context context, List<BillGroup> data) {
            this.groups = data;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            if (groups != null) {
                return groups.get(groupPosition).getItems().get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are simply positions within the group.
            return (long) childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            // Recycled rows reuse the holder stored in the tag instead of calling findViewById
            // again. New rows are inflated and get a fresh holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_credit_bill_history, null);
                childHolder = new ChildHolder(convertView);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            String yearMonth = groups.get(groupPosition).getItems().get(childPosition).getTransMonth();
            // The last two characters of the transaction month are the 1-based month number.
            int month = Integer.parseInt(yearMonth.substring(yearMonth.length() - 2, yearMonth.length())) - 1;
            // For transMonth 202403 the month is 3 and the index is 2, so months[2] from
            // array_months is shown.
            String[] months = getResources().getStringArray(R.array.array_months);
            childHolder.monthText.setText(months[month]);
            // Storing the name on the item is what supplies openMonthBill with its month extra.
            groups.get(groupPosition).getItems().get(childPosition).setMonthString(months[month]);
            childHolder.statusText.setText(groups.get(groupPosition).getItems().get(childPosition).getStatusDesc());
            childHolder.amountText.setText(StringUtil.formatAmount(groups.get(groupPosition).getItems().get(childPosition).getCurr(), groups.get(groupPosition).getItems().get(childPosition).getBillAmount()));
            // For status 2, the paid_off string overwrites the description set just above.
            if (groups.get(groupPosition).getItems().get(childPosition).getStatus() == 2) {
                childHolder.statusText.setText(R.string.paid_off);
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A missing group or a null item list counts as zero children instead of throwing.
            if (groups != null) {
                BillGroup group = (BillGroup) groups.get(groupPosition);
                if (!(group == null || group.getItems() == null)) {
                    return group.getItems().size();
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (this.groups != null) {
                return this.groups.get(groupPosition);
            }
            return null;
        }

        @Override
        public int getGroupCount() {
            // A null list yields zero groups.
            return this.groups == null ? 0 : this.groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return (long) groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_order_parent_currency, null);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // Group rows show the year string that groupByYear extracted.
            String title = groups.get(groupPosition).getYear();
            groupHolder.titleText.setText(title);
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

        /**
         * Holds the three text views of a bill row, so recycled rows skip the lookups.
         */
        class ChildHolder {
            TextView amountText;
            TextView monthText;
            TextView statusText;

            public ChildHolder(View convertView) {
                this.monthText = (TextView) convertView.findViewById(R.id.tv_month);
                this.statusText = (TextView) convertView.findViewById(R.id.tv_state);
                this.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
            }
        }

        /**
         * Holds the year label of a group row for reuse on recycled views.
         */
        class GroupHolder {
            TextView titleText;

            public GroupHolder(View convertView) {
                this.titleText = (TextView) convertView.findViewById(R.id.time);
            }
        }
    }
}
