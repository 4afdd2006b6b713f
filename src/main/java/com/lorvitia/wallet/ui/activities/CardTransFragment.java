/*
 * Shows one card's transaction log as day-grouped, paged lists in a pinned-header expandable list,
 * with an optional month range. loadData asks AppModel for one page using the card id, pageNo and
 * the date range. reformat then folds the page into DateGroup objects, and setData merges them
 * into dataList2, the same list object TransactionAdapter renders. refresh, loadMore and a month
 * picked in SelectMonthActivity each change pageNo or the date range before reloading. Each child
 * row keeps its expanded state on its Transaction, so reused row views restore it when bound
 * again.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.lorvitia.wallet.baseview.BaseFragment;
import com.lorvitia.wallet.entity.CardTran2;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.utils.DensityUtil;
import com.lorvitia.wallet.utils.ImgTransUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.OrderTypePopupView;
import com.lorvitia.wallet.views.PinnedHeaderExpandableListView;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;
import json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CardTransFragment extends BaseFragment implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    /**
     * Built in initView over dataList2, so changes setData makes to that list show up after
     * notifyDataSetChanged.
     */
    TransactionAdapter transAdapter;

    private PinnedHeaderExpandableListView expandableListView;
    /**
     * 自定义PopUp 筛选类
     */
    private OrderTypePopupView mPickerView;
    /**
     * Sent unchanged to cardTransLog and replaced only by the month picker's result in
     * onActivityResult.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * One-based page index. refresh and refreshShow reset it to 1, loadMore increments it, and a
     * failed later page decrements it again.
     */
    private int pageNo = 1;
    private ImageView date;

    private TextView month;
    String cardId, cardNo;

    List<Object> dataList = new ArrayList<Object>();
    /**
     * Backing list shared with transAdapter. It holds one DateGroup per day, in the order the
     * pages delivered them.
     */
    List<DateGroup> dataList2 = new ArrayList<DateGroup>();
    private View convertView;
    private LinearLayout llCheck;
    private TextView ckType;
    private TextView ckCurrency;
    private TitleLayout title;

    /**
     * Runs after every non-empty setData. It registers a header listener again and expands groups
     * 0 to groupCount-1, so newly appended days open expanded.
     */
    private void deployExpandableListView(int groupCount) {
        expandableListView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {


            @Override
            public View getPinnedHeader() {
                // Inflates a new header view each time the list asks for one, unlike the
                // fragment's own getPinnedHeader, which caches its view.
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_order_parent_currency, null);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return headerView;
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

                // Copies the date of the first visible group into the pinned header, so the header
                // names the day now at the top of the list.
                DateGroup firstVisibleGroup = (DateGroup) transAdapter.getGroup(firstVisibleGroupPos);
                TextView textView = ((TextView) headerView.findViewById(R.id.time));

                textView.setText(firstVisibleGroup.getDate());
            }
        });

        // Group clicks are consumed in initView, so groups expanded here stay open.
        for (int i = 0; i < groupCount; i++) {

            expandableListView.expandGroup(i);


        }


    }


    /**
     * Groups only neighbouring transactions, so the server order decides the groups. Days A, A, B,
     * A give three groups: A with two items, B with one and A with one.
     */
    private void reformat(List<Transaction> data) {
        List<DateGroup> reformatData = new ArrayList<>();

        // An empty page still goes through setData, which handles the cleared list or the
        // no-more-data message.
        if (data.size() < 1) {
            setData(reformatData);
            return;
        }

        // The first transaction always opens a group. After that, each one joins the last group or
        // starts a new one.
        for (int i = 0; i < data.size(); i++) {
            if (reformatData.size() > 0) {
                List<Transaction> sales = reformatData.get(reformatData.size() - 1).getTransactions();

                // Compares the yMd-formatted day of this transaction with the day of the last
                // transaction in the last group. For that group, this is the same as its stored
                // date.
                if (TimeUtil.format_yMd(data.get(i).getCreateTime()).equals(TimeUtil.format_yMd(sales.get(reformatData.get(reformatData.size() - 1).getTransactions().size() - 1).getCreateTime()))) {
                    sales.add(data.get(i));
                    DateGroup dateGroup = reformatData.get(reformatData.size() - 1);
                    dateGroup.setTransactions(sales);
                    reformatData.set(reformatData.size() - 1, dateGroup);
                } else {

                    // A new day starts a new group, labelled with the yMd string used for the
                    // header.
                    List<Transaction> sales1 = new ArrayList<>();
                    sales1.add(data.get(i));
                    DateGroup dateGroup = new DateGroup();
                    dateGroup.setDate(TimeUtil.format_yMd(data.get(i).getCreateTime()));
                    dateGroup.setTransactions(sales1);
                    reformatData.add(dateGroup);

                }
            } else {
                List<Transaction> sales1 = new ArrayList<>();
                sales1.add(data.get(i));
                DateGroup dateGroup = new DateGroup();
                dateGroup.setDate(TimeUtil.format_yMd(data.get(i).getCreateTime()));
                dateGroup.setTransactions(sales1);
                reformatData.add(dateGroup);
            }

        }

        // Hands the grouped page to setData, which decides between replacing and appending based
        // on pageNo.
        setData(reformatData);

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_card_trans;
    }

    @Override
    public void initPresenter() {
    }


    @Override
    protected void refresh() {
        // Starts again from page one with the current date range, so setData clears the old groups
        // before adding new ones.
        pageNo = 1;
        loadData();
    }

    /**
     * 点击筛选，刷新
     */
    private void refreshShow() {
        pageNo = 1;
        loadData();
    }

    @Override
    public View getPinnedHeader() {
        // Inflated once and reused on later calls, so this header view keeps a single instance.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_parent_currency, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(layoutParams);
        }

        return convertView;
    }

    @Override
    public void initView(View view) {
        title = (TitleLayout) rootView.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        llCheck = rootView.findViewById(R.id.ll_check);
        ckType = rootView.findViewById(R.id.ck_type);

        ckCurrency = rootView.findViewById(R.id.ck_currency);
        month = rootView.findViewById(R.id.month);
        date = rootView.findViewById(R.id.date);
        expandableListView = rootView.findViewById(R.id.list);

        month.setVisibility(View.VISIBLE);
        date.setVisibility(View.VISIBLE);

        // Starts the first request before transAdapter is created, so the adapter must exist by
        // the time setData runs on the response.
        loadData();


        // Uses dataList2 itself, not a copy, so later changes to that list reach the adapter.
        transAdapter = new TransactionAdapter(dataList2, mContext);
        // Returning true consumes the group click, so tapping a day header never collapses its
        // transactions.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                //return true，如果扩展形视图(group views)能够自己控制自己的动作；反之，返回false。
                return true;
            }
        }, false);

        expandableListView.setAdapter(transAdapter);


        transAdapter.notifyDataSetChanged();

        //点击显示月份选择
        date.setOnClickListener((v) -> {
            // Closes an open filter popup before leaving for the month picker.
            if (mPickerView != null && mPickerView.isShowing()) {
                mPickerView.dismiss();
            }

            // Resets the type filter label to its drop-down icon and tip colour while the month is
            // being chosen.
            ckType.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.ic_drop_down),
                    null);
            ckType.setTextColor(ContextCompat.getColor(mContext, R.color.tip));

            // The result code it returns is checked in onActivityResult. That method reloads only
            // when the result code equals SELECT_MONTH.
            startActivityForResult(SelectMonthActivity.class, ResultCodes.SELECT_MONTH.intValue());


        });


    }



    public void loadData() {
        // The card id and number are read from the host activity's extras, when it has any, only
        // on the first call. Later refreshes and pages reuse them.
        if (cardId == null && getActivity().getIntent().getExtras() != null) {
            Bundle b = getActivity().getIntent().getExtras();
            cardId = b.getString("card_id", cardId);
            cardNo = b.getString("card_no", null);
        }


        // Registered with mRxManager, and threads are set by RxSchedulers.applySchedulers. The
        // page number is sent as a string.
        mRxManager.add(AppModel.getDefault()
                .cardTransLog(cardId, pageNo + "", startDate, endDate)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxHandleSubscriber<CardTran2>(mContext, true) {
                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        // Shows the server message only when there is one. An empty message gives
                        // no toast.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            showShortToast(errorMessage);
                        }
                        // Undoes the increment from loadMore, so the next attempt asks for the
                        // same page again. Page one is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        refreshLoadComplete();
                    }

                    @Override
                    protected void onSuccess(CardTran2 output) {
                        // The response's transaction list goes straight to reformat for grouping
                        // by day.
                        CardTransFragment.this.reformat(output.getData());

                    }
                }));


    }

    @Override
    public void loadMore() {
        // Increments before loading. If the load fails, onFailure decrements pageNo again.
        pageNo++;
        loadData();
    }

    @Override
    public boolean canLoadMore() {
        // Loading more is always allowed. The end of the data shows up only as an empty page,
        // which leads to the no-more-data toast in setData.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Takes the new range from the result extras and restarts at page one, so the earlier
        // pages are dropped.
        if (resultCode == ResultCodes.SELECT_MONTH.intValue()) {

            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            // With an end date the label reads start, two spaces, a dash, two spaces, then end.
            // Without one it shows only the start.
            if (!TextUtils.isEmpty(endDate)) {
                month.setText(startDate + "  -  " + endDate);
            } else {
                month.setText(startDate);

            }
            refreshShow();

        }

    }

    /**
     * Page 1 replaces the list and later pages append to it. A day split across two pages stays one
     * group. An empty or null result clears the list and shows the empty view on page 1, or the
     * "no more data" toast on a later page.
     */
    public void setData(List<DateGroup> data) {


        new StringBuilder().append("setData: ").append(JsonUtil.toJson(data));
        // A null or empty list both count as no data.
        if (data == null || data.size() == 0) {
            new StringBuilder().append("setData: ").append(pageNo);
            // On page one the old groups are cleared and the adapter is told, so no list from the
            // earlier range is left on screen.
            if (pageNo == 1) {
                dataList2.clear();
                transAdapter.notifyDataSetChanged();
                showEmpty();
            } else {
                showShortToast(getString(R.string.no_more_data_list));
            }

            if (sp != null) {
                sp.onFinishFreshAndLoad();
            }
            return;
        }


        // Only the first page drops what is already shown. Later pages are appended after the
        // existing groups.
        if (pageNo == 1) {

                /*只有头部添加 */
            dataList2.clear();
        } else if (!dataList2.isEmpty() && TextUtils.equals(data.get(0).getDate(), dataList2.get(dataList2.size() - 1).getDate())) {
            // Example: page one ends with day D holding 3 items, and page two starts with day D
            // holding 2 items. The 2 items are added to the existing D group and removed from the
            // incoming list, so D now has 5 items and is not added twice. This changes the
            // caller's list.
            dataList2.get(dataList2.size() - 1).getTransactions().addAll(data.remove(0).getTransactions());
        }


        // Adds the rest of the page's groups after any merge.
        dataList2.addAll(data);

        transAdapter.notifyDataSetChanged();
        stopLoading();
        // Passes the new total so that every group, old and new, is expanded.
        deployExpandableListView(dataList2.size());


    }


    /**
     * Adapter with days as groups and transactions as children. It reads its groups list directly
     * and owns no copy.
     */
    public class TransactionAdapter extends BaseExpandableListAdapter {


        private List<DateGroup> groups;
        private Context context;

        public TransactionAdapter(List<DateGroup> groups, Context context) {
            this.groups = groups;
            this.context = context;
        }

        @Override
        public int getGroupCount() {

            // A null list gives zero groups. The fragment always passes dataList2.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A missing group or a group with no transaction list counts as having no children.
            return groups == null || groups.get(groupPosition) == null || groups.get(groupPosition).getTransactions() == null ? 0 :
                    groups.get(groupPosition).getTransactions().size();
        }

        @Override
        public Object getGroup(int groupPosition) {


            return groups == null ? null : groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups == null ? null : groups.get(groupPosition).getTransactions().get(childPosition);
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
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // Reuses the recycled header view and its cached holder, and inflates one only when
            // none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // 给 group  item 赋值
            String returnStr = groups.get(groupPosition).getDate();
            holder.tvTime.setText(returnStr);


            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


            ChildViewHolder ViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_trans_ex_icon, null);
                ViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(ViewHolder);
            } else {
                ViewHolder = (ChildViewHolder) convertView.getTag();
            }
            Transaction t2 = groups.get(groupPosition).getTransactions().get(childPosition);
            // Row time comes from TimeUtil.formatDate, while the group header uses the yMd form.
            ViewHolder.tvTime.setText(TimeUtil.formatDate(t2.getCreateTime()));
            ViewHolder.tvMoney.setText(StringUtil.formatAmount(t2.getPaymentCurr(), t2.getPaymentAmt()));
            ViewHolder.tvTitle.setText(t2.getTitle());


            // The second amount appears only when the transaction currency is non-empty and
            // differs from the payment currency. A same-currency payment shows one amount.
            if (!StringUtil.isEmpty(t2.getCurrency())
                    && !t2.getCurrency().equals(t2.getPaymentCurr())) {
                ViewHolder.tvMoney2.setVisibility(View.VISIBLE);
                ViewHolder.tvMoney2.setText(StringUtil.formatAmount(t2.getCurrency(), t2.getAmount()));
            } else {
                ViewHolder.tvMoney2.setVisibility(View.GONE);
            }

            // The sub-list adapter gets a new ArrayList of the transaction's getAccVoList entries.
            HomeTransExAdapter.SubTransAdapter adapter = new HomeTransExAdapter.SubTransAdapter(context, new ArrayList<>(groups.get(groupPosition).getTransactions().get(childPosition).getAccVoList()));

            ViewHolder.rvSub.setLayoutManager(new LinearLayoutManager(context));
            ViewHolder.rvSub.setAdapter(adapter);

            // The expand arrow is shown only when there are sub-entries to reveal.
            if (
                    groups.get(groupPosition).getTransactions().get(childPosition).getAccVoList().size() > 0
            ) {
                ViewHolder.aibEx.setVisibility(View.VISIBLE);

            } else {
                ViewHolder.aibEx.setVisibility(View.GONE);

            }

            // Expanded state lives on the Transaction, not the view. Rotating from -180 to -180
            // with fill-after shows the arrow already turned, and clearAnimation puts it back for
            // collapsed rows.
            if (t2.isExpanded()) {
                ViewHolder.llSub.setVisibility(View.VISIBLE);
                rotateArrow(ViewHolder.aibEx, -180f, -180f);
            } else {
                ViewHolder.llSub.setVisibility(View.GONE);
                ViewHolder.aibEx.clearAnimation();
            }


            // Copies the holder into a new local for the lambda, because the ViewHolder variable
            // is reassigned above and cannot be captured.
            ChildViewHolder finalViewHolder = ViewHolder;
            ViewHolder.aibEx.setOnClickListener(v -> toggleExpand(finalViewHolder, groupPosition, childPosition, t2, v));
            // Tapping the row body opens details, while the arrow button only toggles the
            // sub-list.
            ViewHolder.llGroup.setOnClickListener(v -> openDetail(groupPosition, childPosition, v));


            // Marquee scrolling needs a single line and a selected view, so all three are set
            // together.
            ViewHolder.tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            ViewHolder.tvTitle.setSingleLine(true);
            ViewHolder.tvTitle.setSelected(true);
            ViewHolder.tvTitle.setFocusable(true);
            ViewHolder.tvTitle.setFocusableInTouchMode(true);


            ViewHolder.ivType.setImageResource(ImgTransUtil.getImgResByTranType(groups.get(groupPosition).getTransactions().get(childPosition).getTransType()));

            return convertView;
        }

        private void openDetail(int groupPosition, int childPosition, View v) {


            Bundle bundle = new Bundle();
            // Looks the item up again by position through the adapter and passes the Serializable
            // Transaction under the key "transaction".
            Transaction transaction = (Transaction) transAdapter.getChild(groupPosition, childPosition);
            bundle.putSerializable("transaction", transaction);
            startActivity(TransactionsDetailActivity.class, bundle);
        }

        private void toggleExpand(ChildViewHolder holder, int groupPosition, int childPosition, Transaction t2, View v) {
            int llSubHeight = holder.llGroup.getMeasuredHeight();
            int llSubItemHeight = DensityUtil.dip2px(context, 5);

            int llBaseHeight = holder.llGroup.getMeasuredHeight();

            int count = groups.get(groupPosition).getTransactions().get(childPosition).getAccVoList().size();


            // Flips the stored flag together with the visible state, so a later getChildView on a
            // reused view shows the same open or closed state.
            if (t2.isExpanded()) {
                // 收起：箭头转回原位
                rotateArrow(v, -180f, 0f);
                holder.llSub.setVisibility(View.GONE);
                groups.get(groupPosition).getTransactions().get(childPosition).setExpanded(false);

            } else {
                // 展开：箭头旋转180度
                rotateArrow(v, 0f, -180f);
                holder.llSub.setVisibility(View.VISIBLE);
                groups.get(groupPosition).getTransactions().get(childPosition).setExpanded(true);

            }


            for (Transaction t : groups.get(groupPosition).getTransactions()) {
                new StringBuilder().append("onBindViewHolder: ").append(t.isExpanded());
            }
        }

        private void rotateArrow(View v, float from, float to) {

            // Rotates about the view's own centre, since both pivots are half of its size.
            Animation anim = new RotateAnimation(
                    from, to,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f
            );
            // Lasts 300 ms. Fill-after keeps the final angle, which the bind code relies on for
            // expanded rows.
            anim.setDuration(300);

            /**关键：保持动画结束后的状态，不要自动还原*/
            anim.setFillAfter(true);

            /***匀速*/
            anim.setInterpolator(new LinearInterpolator());

            //开始动画
            v.startAnimation(anim);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupViewHolder {
            TextView tvTime;

            public GroupViewHolder(View view) {
                tvTime = view.findViewById(R.id.time);
            }
        }


        class ChildViewHolder {
            ImageView ivType;
            TextView tvTitle, tvTime, tvMoney, tvMoney2, tvState;
            RecyclerView rvSub;
            AppCompatImageButton aibEx;
            LinearLayout llSub;
            LinearLayout llGroup;

            public ChildViewHolder(View view) {
                ivType = view.findViewById(R.id.iv_type);
                tvTime = view.findViewById(R.id.tv_time);
                tvMoney = view.findViewById(R.id.tv_money);
                tvMoney2 = view.findViewById(R.id.tv_money_2);
                tvTitle = view.findViewById(R.id.tv_title);
                tvState = view.findViewById(R.id.tv_state);
                rvSub = view.findViewById(R.id.rv_sub);
                aibEx = view.findViewById(R.id.aib_ex);
                llSub = view.findViewById(R.id.ll_sub);
                llGroup = view.findViewById(R.id.ll_group);
            }
        }


    }


    /**
     * One day's label, a yMd string, with its transactions. setData and reformat change the
     * transaction list in place when they merge items into a group.
     */
    private static class DateGroup implements java.io.Serializable {
        private String date;
        private List<Transaction> transactions;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<Transaction> getTransactions() {
            return transactions;
        }

        public void setTransactions(List<Transaction> transactions) {
            this.transactions = transactions;
        }
    }
}
