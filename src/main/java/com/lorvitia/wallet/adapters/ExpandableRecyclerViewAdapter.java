/*
 * Flattens a list of Transaction groups into one RecyclerView list of group headers (view type 0).
 * Each expanded group is followed by its getAccVoList entries as child rows (view type 1). The
 * expanded list holds one flag per group. getItemCount and getItemInfo walk the groups in order to
 * convert between adapter positions and group and child indices. Tapping a header collapses that
 * group, or expands it while collapsing every other group.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.Transaction;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<Transaction> transactions = new ArrayList<>();
    /**
     * Must hold one flag per entry of transactions, in the same order; resetExpansion rebuilds it
     * to that length with every flag false.
     */
    private List<Boolean> expanded = new ArrayList<>();

    public ExpandableRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With no flags the adapter reports no rows, even if transactions holds groups.
        if (expanded.size() == 0)
            return 0;

        // Counts one row per group plus that group's children when it is expanded. Example: with
        // groups of 2 and 3 children and only the second expanded, 1 + 1 + 3 = 5.
        int childs = 0;
        for (int i = 0; i < transactions.size(); i++) {
            childs++; // parents
            if (expanded.get(i)) {
                childs += transactions.get(i).getAccVoList().size();
            }
        }
        return childs;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemInfo(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;

        // Any type other than 0 or 1 would yield a null holder; getItemInfo only produces 0 or 1.
        if (type == 0) { // header
            View view = LayoutInflater.from(context).inflate(R.layout.home_tran_item_ex, viewGroup, false);
            viewHolder = new ExpandableRecyclerViewAdapter.GroupViewHolder(view);
        }else if (type == 1) { // content
            View view = LayoutInflater.from(context).inflate(R.layout.home_tran_item_sub, viewGroup, false);
            viewHolder = new ExpandableRecyclerViewAdapter.ChildViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemPosition itemPosition = getItemInfo(i);

        // Header rows and child rows both read from the group found at groupIndex.
        Transaction header = transactions.get(itemPosition.getGroupIndex());

        if (itemPosition.getType() == 0) { // header

            ((ExpandableRecyclerViewAdapter.GroupViewHolder) viewHolder).title.setText(header.getTitle());
            // Copied into a final local so the click lambda captures the group index fixed at bind
            // time.
            final int groupIndex = itemPosition.getGroupIndex();
            viewHolder.itemView.setOnClickListener(view -> onGroupClick(groupIndex, (ExpandableRecyclerViewAdapter.GroupViewHolder) viewHolder, header, view));

        } else if (itemPosition.getType() == 1) { // content

            ((ExpandableRecyclerViewAdapter.ChildViewHolder) viewHolder).title.setText(header.getAccVoList().get(itemPosition.getChildIndex()).getAmount());
            viewHolder.itemView.setOnClickListener(view -> onChildClick(view));
        }
    }

    private void resetExpansion() {
        expanded = new ArrayList<>();

        for (int i = 0; i < transactions.size(); i++) {
            expanded.add(false);
        }
    }

    private void onGroupClick(int groupIndex, GroupViewHolder groupViewHolder, Transaction header, View v) {
        // Collapsing removes only the child range that sits right after this header, so other rows
        // keep their positions.
        if (expanded.get(groupIndex)) { // expanded
            expanded.set(groupIndex, false);

            notifyItemRangeRemoved(groupViewHolder.getAdapterPosition() + 1, header.getAccVoList().size());
        } else {
            // Expanding clears all flags first, so at most one group is open at a time. The full
            // refresh is needed because rows below the header shift.
            resetExpansion();
            expanded.set(groupIndex, true);

            notifyDataSetChanged();
        }
    }

    private static void onChildClick(View v) {

    }

    /**
     * trackPosition is the adapter position of group i's header. If it equals position, the row is
     * that header. If it has passed position, the row is a child of group i-1, and its child index
     * is position minus the first child position, trackPosition minus the child count. Example:
     * with groups of 2 and 3 children and the first expanded, the headers sit at 0 and 3; position
     * 2 gives group 0, child 2 - (3 - 2) = 1.
     */
    private ExpandableRecyclerViewAdapter.ItemPosition getItemInfo(int position) {
        ExpandableRecyclerViewAdapter.ItemPosition itemPosition = new ExpandableRecyclerViewAdapter.ItemPosition();

        int trackPosition = 0;

        int i = 0;
        for (; i < expanded.size(); i++) {
            if (trackPosition == position) {
                itemPosition.setType(0);
                itemPosition.setGroupIndex(i);
                break;
            } else if (trackPosition > position) {
                itemPosition.setType(1);
                itemPosition.setGroupIndex(i - 1);
                itemPosition.setChildIndex(position - (trackPosition - transactions.get(i - 1).getAccVoList().size()));
                break;
            }
            trackPosition++;

            if (expanded.get(i)) {
                trackPosition += transactions.get(i).getAccVoList().size();
            }
        }

        // When the loop ends without a match, the position lies among the last group's children,
        // and the same formula applies with i equal to the group count.
        if (i >= expanded.size()) {
            itemPosition.setType(1);
            itemPosition.setGroupIndex(i - 1);
            itemPosition.setChildIndex(position - (trackPosition - transactions.get(i - 1).getAccVoList().size()));
        }

        return itemPosition;
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        GroupViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
        }
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        ChildViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
        }
    }

    public static class ItemPosition {

        private int groupIndex;
        /**
         * The value -1 marks header rows, because getItemInfo sets a child index only for child
         * rows.
         */
        private int childIndex = -1;
        private int type;

        public int getGroupIndex() {
            return groupIndex;
        }

        public int getChildIndex() {
            return childIndex;
        }

        public int getType() {
            return type;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public void setChildIndex(int childIndex) {
            this.childIndex = childIndex;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
