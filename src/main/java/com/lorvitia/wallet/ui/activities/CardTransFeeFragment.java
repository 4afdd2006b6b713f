/*
 * Shows a card's fee transaction log, fetched page by page and grouped by calendar day in an
 * expandable list with a pinned day header. initView starts loadData, which requests page pageNo
 * for cardId. A successful page goes through reformat, which groups items by day, and then setData
 * merges those groups into dataList and expands them. dataList is the same list object the adapter
 * reads, so it is always changed in place and followed by notifyDataSetChanged. loadMore and
 * refresh set pageNo before calling loadData, and a failed request rolls pageNo back.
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

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseFragment;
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
import java.util.Objects;

/**
 * The fragment is itself a header listener, but deployExpandableListView installs a separate
 * anonymous listener on the list after every non-empty load.
 */
public class CardTransFeeFragment extends BaseFragment implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    private View convertView;
    private TitleLayout title;
    private PinnedHeaderExpandableListView expandableListView;

    /**
     * One-based page counter: loadMore raises it, refresh resets it to 1, and a failed request
     * lowers it again; setData uses 1 to tell a fresh load from an appended page.
     */
    private int pageNo = 1;

    /**
     * Filled from the launching intent on the first loadData and then reused for every later page
     * request.
     */
    String  cardId, cardNo;

    TransactionAdapter  transAdapter;

    private CardTrans cardTrans1;
    private LinearLayout llCheck;
    private TextView ckType, ckCurrency;
    private TextView month;
    private ImageView date;

    /**
     * The adapter keeps this exact list object, so only clear and addAll on it, and never reassign
     * it, keep the list view in sync.
     */
    List<CardTransGroup> dataList = new ArrayList<>();

    /**
     * One day of transactions: the day string from TimeUtil.format_yMd and that day's items in
     * received order; addData may append more items to the list later.
     */
    private static class CardTransGroup implements Serializable {
        private String       date;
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
     * Joins a new page onto the groups already shown. If the last old group and the first new
     * group carry the same day, their items are merged into the old group and the remaining new
     * groups are appended. For example, [A, B] plus [B', C] gives [A, B+B', C]. Both lists must be
     * non-empty, because get(size - 1) and get(0) fail otherwise; setData only calls this when
     * both hold data.
     */
    private void addData(List<CardTransGroup> oldCardTransGroups, List<CardTransGroup> newCardTransGroups) {
        boolean isNew;
        isNew = !Objects.equals(oldCardTransGroups.get(oldCardTransGroups.size() - 1).getDate(), newCardTransGroups.get(0).getDate());

        if (!isNew) {
            oldCardTransGroups.get(oldCardTransGroups.size() - 1).getItems().addAll(newCardTransGroups.get(0).getItems());
            oldCardTransGroups.addAll(newCardTransGroups.subList(1, newCardTransGroups.size()));
        } else {
            oldCardTransGroups.addAll(newCardTransGroups);
        }
    }

    /**
     * Called after every non-empty setData with the full group count, so groups appended by a
     * later page are expanded too.
     */
    private void deployExpandableListView(int groupCount) {

        expandableListView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; a fresh header view is
                // inflated each time the list asks for one.
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_order_parent_currency, null);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                return headerView;
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                // The pinned header shows the day of the topmost visible group, read through the
                // adapter from dataList.
                CardTransGroup firstVisibleGroup = (CardTransGroup) transAdapter.getGroup(firstVisibleGroupPos);
                TextView textView = (TextView) headerView.findViewById(R.id.time);
                textView.setText(firstVisibleGroup.getDate());
            }
        });
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Reads groups by reference from the list given to the constructor; the fragment mutates that
     * list and then notifies the adapter.
     */
    public class TransactionAdapter extends BaseExpandableListAdapter {

        private List<CardTransGroup> groups;

        private Context context;

        public TransactionAdapter(List<CardTransGroup> groups, Context context) {
            this.groups = groups;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (groups != null) {
                // Returns a CardTrans.Data; the child click handler casts it to Serializable to
                // put it in a Bundle.
                return groups.get(groupPosition).getItems().get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // Standard view recycling: a new row is inflated only when no recycled view exists,
            // and its holder is stored in the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_child_currency, null);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            CardTransGroup group = groups.get(groupPosition);
            CardTrans.Data item = group.items.get(childPosition);

            holder.timeText.setText(TimeUtil.formatDate(item.getCreateTime()));
            holder.amountText.setText(StringUtil.formatAmount(item.getCurrency(), item.getAmount()));
            holder.titleText.setText(item.getTitle());

            // The fee amount is written only when the row has a non-empty amount; otherwise the text is cleared.
            if (item.getGateagleAmt() != null && !item.getGateagleAmt().isEmpty()) {
                holder.stateText.setText(StringUtil.formatAmount(item.getGateagleCurr(), item.getGateagleAmt()));
            } else {
                holder.stateText.setText("");
            }
            // Every row gets the same fee icon, whatever the transaction.
            holder.typeIcon.setImageResource(R.drawable.ic_type_fee);
            holder.payTypeText.setText(item.getPayCardMask());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int count = 0;
            if (groups != null) {
                CardTransGroup group = groups.get(groupPosition);
                // A null group or a group without an item list counts as having no children.
                count = (group == null || group.getItems() == null) ? 0 : group.getItems().size();
            }
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groups != null) {
                return groups.get(groupPosition);
            }
            return null;
        }

        @Override
        public int getGroupCount() {
            return (groups == null) ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            String day = groups.get(groupPosition).getDate();
            holder.title.setText(day);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Group and child ids are plain positions, as returned by getGroupId and getChildId.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupViewHolder {

            TextView title;

            public GroupViewHolder(View convertView) {
                title = (TextView) convertView.findViewById(R.id.time);
            }

        }

        class ChildViewHolder {
            ImageView typeIcon;
            TextView  timeText, amountText, titleText, payTypeText, stateText;

            public ChildViewHolder(View view) {
                typeIcon = (ImageView) view.findViewById(R.id.iv_type);
                timeText = (TextView) view.findViewById(R.id.time);
                amountText = (TextView) view.findViewById(R.id.tv_money);
                titleText = (TextView) view.findViewById(R.id.title);
                payTypeText = (TextView) view.findViewById(R.id.pay_type);
                stateText = (TextView) view.findViewById(R.id.tv_state);
            }
        }

    }// end of class TransactionAdapter

    /**
     * Builds day groups by comparing each item's format_yMd day with the last item of the newest
     * group. A matching item joins that group; otherwise a new group opens. Input is not sorted,
     * so days D1, D1, D2, D1 give three groups: D1 with two items, D2, then D1 again. Results go
     * to setData.
     */
    private void reformat(List<CardTrans.Data> cardTrans) {

        // An empty page returns without calling setData; onSuccess already sends empty pages
        // elsewhere.
        if (cardTrans.size() < 1) return;

        List<CardTransGroup> _reformatedList = new ArrayList<>();
        for (int i = 0; i < cardTrans.size(); i++) {

            if (_reformatedList.size() > 0) {
                List<CardTrans.Data> _currentTransList = _reformatedList.get(_reformatedList.size() - 1).getItems();
                CardTrans.Data _currentTrans = _currentTransList.get(
                        _reformatedList.get(_reformatedList.size() - 1).getItems().size() - 1
                );

                // Days are compared as formatted strings, so items at different times of the same
                // day share a group.
                if (TimeUtil.format_yMd(cardTrans.get(i).getCreateTime()).equals(TimeUtil.format_yMd(_currentTrans.getCreateTime()))) {
                    // Appending to _currentTransList changes the group's own item list, because
                    // getItems returns that list.
                    _currentTransList.add(cardTrans.get(i));
                    CardTransGroup group = _reformatedList.get(_reformatedList.size() - 1);
                    group.setItems(_currentTransList);
                    _reformatedList.set(_reformatedList.size() - 1, group);
                } else {
                    List<CardTrans.Data> items = new ArrayList<>();
                    items.add(cardTrans.get(i));

                    CardTransGroup _group = new CardTransGroup();
                    _group.setDate(TimeUtil.format_yMd(cardTrans.get(i).getCreateTime()));
                    _group.setItems(items);
                    _reformatedList.add(_group);
                }
            } else {
                // The first item always opens the first group, since there is no previous item to
                // compare with.
                List<CardTrans.Data> items = new ArrayList<>();
                items.add(cardTrans.get(i));

                CardTransGroup _group = new CardTransGroup();
                _group.setDate(TimeUtil.format_yMd(cardTrans.get(i).getCreateTime()));
                _group.setItems(items);
                _reformatedList.add(_group);
            }

        }

        setData(_reformatedList);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_card_trans;
    }

    @Override
    public View getPinnedHeader() {
        // Inflates the header once, caches it in the convertView field and returns the same view
        // on every later call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_parent_currency, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            convertView.setLayoutParams(params);
            return convertView;
        }
        return convertView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(View view) {
        title = (TitleLayout) rootView.findViewById(R.id.title);
        llCheck = (LinearLayout) rootView.findViewById(R.id.ll_check);
        ckType = (TextView) rootView.findViewById(R.id.ck_type);
        ckCurrency = (TextView) rootView.findViewById(R.id.ck_currency);
        month = (TextView) rootView.findViewById(R.id.month);
        date = (ImageView) rootView.findViewById(R.id.date);

        expandableListView = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.list);

        // loadData's callback reaches setData, which uses transAdapter; the adapter is assigned on
        // the next line.
        loadData();
        transAdapter = new TransactionAdapter(dataList, mContext);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Bundle bundle = new Bundle();
                // The clicked item is passed to CardTransDetailsActivity under the key "data".
                bundle.putSerializable("data", (Serializable) transAdapter.getChild(groupPosition, childPosition));
                startActivity(CardTransDetailsActivity.class, bundle);
                // Returning false tells the list the click was not consumed.
                return false;
            }
        });


        expandableListView.setAdapter(transAdapter);
        transAdapter.notifyDataSetChanged();

        title.setTitle(getString(R.string.details));
        // The title bar is given text but then hidden.
        title.setVisibility(View.GONE);
    }

    public void loadData() {

        // The card id is read from the launching intent's extras, when it has any, only once and
        // then reused for every page.
        if (cardId == null && getActivity().getIntent().getExtras() != null) {
            Intent intent = getActivity().getIntent();
            Bundle bundle = intent.getExtras();

            cardId = bundle.getString("card_id", cardId);
            cardNo = bundle.getString("card_no");
        }

        // The page number is sent as a string. The subscription is added to mRxManager, and
        // RxSchedulers.ioMain is applied before the callbacks touch views.
        mRxManager.add(AppModel.getDefault()
                .cardTransFeeLog(cardId, pageNo + "")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<CardTrans>(mContext, false) {
                    @Override
                    protected void onFailure(String error, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            showShortToast(msg);
                        }
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        // Ends the pull-to-refresh or load-more indicator after a failed request.
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(CardTrans cardTrans) {
                        // An empty or missing first page goes to setData to show the empty state. A
                        // later one ends loading here with a toast.
                        if (cardTrans.getData() != null && cardTrans.getData().size() > 0) {
                            // A non-empty page is grouped by day, and reformat then hands the
                            // groups to setData.
                            reformat(cardTrans.getData());
                        } else if (pageNo == 1) {
                            setData(new ArrayList<CardTransGroup>());
                        } else {
                            showLongToast(R.string.no_more_data_list);
                            refreshLoadComplete();
                        }
                    }
                }));
    }

    @Override
    public void loadMore() {
        // Moves to the next page before requesting; onFailure undoes this if the request fails.
        pageNo++;
        loadData();
    }

    @Override
    protected void refresh() {
        // Resetting to page 1 makes setData clear dataList instead of appending.
        pageNo = 1;
        loadData();
    }

    public void setData(List<CardTransGroup> data) {

        new StringBuilder().append("setData: ").append(JsonUtil.toJson(data));

        // An empty result on the first page clears the list and shows the empty state. On a later
        // page it only reports that there is no more data.
        if (data == null || data.size() == 0) {
            // Only the first page can switch to the empty state. An empty later page keeps the
            // rows already shown.
            if (pageNo == 1) {
                dataList.clear();
                transAdapter.notifyDataSetChanged();
                showEmpty();
            } else {
                showShortToast(getString(R.string.no_more_data_list));
            }
            // The loading indicator is finished on both empty paths before returning early.
            if (sp != null) {
                sp.onFinishFreshAndLoad();
            }
            return;
        }
        // On page 1 the new groups replace everything, which is how refresh discards old rows.
        if (pageNo == 1) {
            dataList.clear();
        }

        // After a clear, dataList is empty and takes the groups as they are. Otherwise addData
        // merges a day that is split across the page boundary.
        if (dataList.size() > 0) addData(dataList, data);
        else dataList.addAll(data);

        transAdapter.notifyDataSetChanged();
        // Stops the loading indicator only on the non-empty path; the empty path finishes through
        // sp instead.
        stopLoading();
        deployExpandableListView(dataList.size());
    }

    @Override
    public boolean canLoadMore() {
        // Always true; the end of the log is found only when a later page comes back empty.
        return true;
    }
}
