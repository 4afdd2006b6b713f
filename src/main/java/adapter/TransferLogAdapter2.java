/*
 * Adapts a list of monthly transfer-log groups to an ExpandableListView. Each TransferLog.Data is
 * a group row showing its month, and each entry in its transaction list is a child row showing
 * time, formatted amount, title and an incoming or outgoing icon. Group and child rows are
 * recycled through view holders kept in the view tag, so findViewById runs only when a row is
 * first inflated. The count methods treat a null list or null groups as empty, while the view
 * methods index the list directly by position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.entity.TransferLog;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;

import java.util.List;

public class TransferLogAdapter2 extends BaseExpandableListAdapter {


    /**
     * Backing data, held by reference; getGroupCount and getChildrenCount treat null as zero
     * groups or children, so the list may be null before data arrives.
     */
    private List<TransferLog.Data> transferLogs;
    private Context context;


    public TransferLogAdapter2(List<TransferLog.Data> transferLogs, Context context) {
        this.transferLogs = transferLogs;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child position indexes into the group's transaction list; a null group list yields
        // null here rather than an exception.
        return transferLogs != null ? transferLogs.get(groupPosition).getTransLogList().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TransferLogAdapter2.ChildViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled convertView already carries
        // its holder in the tag, so every child row must use this same layout for the cast below
        // to hold.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trans_ex_icon, null);
            holder = new TransferLogAdapter2.ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TransferLogAdapter2.ChildViewHolder) convertView.getTag();
        }

        // Each list element is cast to Transaction, so a group's transaction list must hold
        // Transaction objects.
        Transaction transaction = (Transaction) transferLogs.get(groupPosition).getTransLogList().get(childPosition);
        holder.timeView.setText(TimeUtil.formatDate(transaction.getCreateTime()));
        holder.moneyView.setText(StringUtil.formatAmount(transaction.getCurrency(), transaction.getPaymentAmt()));
        holder.titleView.setText(transaction.getTitle());
        // The sign of the parsed amount picks the icon: "12.50" shows the incoming icon, while "0"
        // or "-3" shows the outgoing one; a non-numeric amount makes parseDouble throw
        // NumberFormatException.
        if (Double.parseDouble(transaction.getPaymentAmt()) > 0) {
            holder.typeIcon.setImageResource(R.mipmap.ic_input);
        } else {
            holder.typeIcon.setImageResource(R.mipmap.ic_output);
        }
        // The child layout carries an expand button that stays hidden on every row here.
        holder.expandButton.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero for a null list, a null group or a group with no transaction list; otherwise the
        // size of that group's list.
        return transferLogs != null ? (transferLogs.get(groupPosition) == null || transferLogs.get(groupPosition).getTransLogList() == null) ? 0 : transferLogs.get(groupPosition).getTransLogList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return transferLogs != null ? transferLogs.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return transferLogs == null ? 0 : transferLogs.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TransferLogAdapter2.GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);
            groupHolder = new TransferLogAdapter2.GroupViewHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (TransferLogAdapter2.GroupViewHolder) convertView.getTag();
        }
        // A group row shows only the month string of its group.
        String monthStr = transferLogs.get(groupPosition).getMonth();
        groupHolder.monthView.setText(monthStr);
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
     * Holds the single month label of a group row, looked up once per inflated row.
     */
    class GroupViewHolder {
        TextView monthView;

        public GroupViewHolder(View convertView) {
            monthView = convertView.findViewById(androidx.media.R.id.time);
        }
    }

    /**
     * Caches the child row's subviews so recycled rows skip the lookups.
     */
    static class ChildViewHolder {
        ImageView typeIcon;
        TextView timeView;
        TextView moneyView;
        TextView money2View;
        TextView titleView;
        TextView stateView;
        RecyclerView subList;
        AppCompatImageButton expandButton;
        LinearLayout subLayout;
        LinearLayout groupLayout;


        public ChildViewHolder(View convertView) {
            typeIcon = convertView.findViewById(R.id.iv_type);
            timeView = convertView.findViewById(R.id.tv_time);
            moneyView = convertView.findViewById(R.id.tv_money);
            money2View = convertView.findViewById(R.id.tv_money_2);
            titleView = convertView.findViewById(R.id.tv_title);
            stateView = convertView.findViewById(R.id.tv_state);
            subList = convertView.findViewById(R.id.rv_sub);
            expandButton = convertView.findViewById(R.id.aib_ex);
            subLayout = convertView.findViewById(R.id.ll_sub);
            groupLayout = convertView.findViewById(R.id.ll_group);

        }
    }
}
