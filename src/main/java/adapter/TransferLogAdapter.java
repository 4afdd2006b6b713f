/*
 * Drives an expandable transaction history: each group is a TransferLog.Data whose header shows
 * its month text, and each child is a Transaction from that group's list. The list widget sizes
 * groups and children through getGroupCount and getChildrenCount. It then binds visible rows
 * through getGroupView and getChildView, which reuse convertView via tagged holders. A child row
 * shows an icon, the formatted time, the amount, a title, a status line and the account used to
 * pay. Ids are plain positions, and the logs list is kept by reference.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.Transaction;
import com.lorvitia.wallet.entity.TransferLog;
import com.lorvitia.wallet.utils.ImgTransUtil;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.TimeUtil;

import java.util.List;

/**
 * 交易记录列表，按月份分组
 */

public class TransferLogAdapter extends BaseExpandableListAdapter
{
    /**
     * Month groups in display order; when null, there are zero groups and getGroup and getChild
     * return null.
     */
    private List<TransferLog.Data> logs;

    private Context context;


    class DateHolder {
        TextView dateText;
        public DateHolder(View view) {
            dateText = view.findViewById(androidx.media.R.id.time);
        }
    }

    /**
     * Holds the six views of a transaction row so recycled rows skip repeated lookups.
     */
    class TransactionHolder {
        ImageView icon;
        TextView timeText;
        TextView moneyText;
        TextView titleText;
        TextView payTypeText;
        TextView stateText;

        public TransactionHolder(View view) {
            icon = view.findViewById(R.id.iv_type);
            timeText = view.findViewById(androidx.media.R.id.time);
            moneyText = view.findViewById(R.id.tv_money);
            titleText = view.findViewById(androidx.media.R.id.title);
            payTypeText = view.findViewById(R.id.pay_type);
            stateText = view.findViewById(R.id.tv_state);
        }
    }

    public TransferLogAdapter(List<TransferLog.Data> logs, Context context){
        this.logs = logs;
        this.context = context;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        if (logs != null)
        {
            return logs.get(groupPosition).getTransLogList().get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids repeat across groups because they are just the child index.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {

        TransactionHolder holder = null;
        // A new row is inflated once and tagged with its holder; reused rows recover the holder
        // from the tag instead.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_child_currency, null);
            holder = new TransactionHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (TransactionHolder) convertView.getTag();
        }


        Transaction translog = logs.get(groupPosition).getTransLogList().get(childPosition);
        String time = TimeUtil.formatDate(translog.getCreateT());
        String transType = translog.getTransType();
        // Fee logs (isFeeLog "1") show the fee amount in the fee currency. All other entries,
        // including those with a null flag, show the payment amount and currency.
        if (translog.getIsFeeLog() != null && translog.getIsFeeLog().equals("1")){
            holder.moneyText.setText(StringUtil.formatAmount(translog.getFeeCurr(),translog.getFeeAmt()));
        } else {
            holder.moneyText.setText(StringUtil.formatAmount(translog.getPaymentCurr(),translog.getPaymentAmt()));
        }

        String transTypeMsg = translog.getTransTypeMsg();
        String account = translog.getBankAccount();
        String payTypeMsg = translog.getPayTypeMsg();
        if (TextUtils.isEmpty(account) || "0".equals(account)) {
            account = " - " + payTypeMsg;
        } else {
            if (account.length() > 4) {
                account = " - " + account;
            }
        }
        if (" - ".equals(account)){
            holder.titleText.setText(transTypeMsg);
        } else {
            String title = transTypeMsg + account;
            int length = title.length();
            if (length > 30) {
                holder.titleText.setText(transTypeMsg);
            } else {
                holder.titleText.setText(transTypeMsg + account);
            }
        }
        // Any status other than "1", including null, shows the status message in red. Status "1"
        // clears the text and restores the title colour, so a reused row drops an old error.
        if (!"1".equals(translog.getStatus())){
            String statusMsg = translog.getStatusMsg();
            holder.stateText.setText(statusMsg);
            holder.stateText.setTextColor(ContextCompat.getColor(context,R.color.btn_red));
        } else {
            holder.stateText.setText("");
            holder.stateText.setTextColor(ContextCompat.getColor(context,R.color.title));
        }

        String changeAccount = translog.getChangeAccount();
        // A null, empty or "0" change account is labelled as the e-balance; otherwise the account
        // text is shown.
        if (TextUtils.isEmpty(changeAccount) || "0".equals(changeAccount)) {
            holder.payTypeText.setText(context.getString(R.string.e_balance));
        } else {
            holder.payTypeText.setText(changeAccount);
        }

        int icon;
        // Fee logs get a fixed fee icon; other rows map the transaction type code to a drawable
        // through ImgTransUtil.
        if ("1".equals(translog.getIsFeeLog())){
            icon = R.drawable.ic_type_fee;
        } else {
            icon = ImgTransUtil.getImgResByTranType(transType);
        }
        holder.icon.setImageResource(icon);
        holder.timeText.setText(time);
        holder.titleText.getText();

        holder.timeText.setText(time);
        holder.titleText.setText(translog.getTitle());
        // The title stays on one line and scrolls as a marquee when it is too long. A TextView
        // marquee only runs while the view is selected, which is why setSelected(true) is needed.
        holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.titleText.setSingleLine(true);
        holder.titleText.setSelected(true);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Zero when the list, the group or its transaction list is null.
        int count = 0;
        if (logs != null)
        {
            TransferLog.Data dateBean = logs.get(groupPosition);
            if (dateBean != null && dateBean.getTransLogList() != null)
            {
                count = dateBean.getTransLogList().size();
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        if (logs != null)
        {
            return logs.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount()
    {
        return logs == null ? 0 : logs.size();
    }


    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        DateHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_parent_currency, null);
            holder = new DateHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DateHolder) convertView.getTag();
        }



        TransferLog.Data dateBean = logs.get(groupPosition);
        String monthValue = dateBean.getMonth();
        if (groupPosition > 0)
        {
            logs.get(groupPosition - 1).getMonth().equals(monthValue);
        }

        // The header shows the group's month string as received, with no reformatting.
        holder.dateText.setText(monthValue);


        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
