/*
 * Feeds an expandable list of balances: each group is one DataListBean showing its currency, a
 * currency icon and its amount, and each child is an entry of that group's WcList showing a masked
 * card number or the e-balance label with its valid balance. The list widget asks getGroupCount
 * and getChildrenCount for sizes, then calls getGroupView and getChildView for each visible row.
 * Both of those methods reuse convertView through a holder stored as its tag. The caller's list is
 * kept by reference, so edits to it appear once the list is told the data changed.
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

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.AccountAmte;

import java.util.List;

public class AccountExpandableAdapter extends BaseExpandableListAdapter
{
    /**
     * Group data; when null, the count methods report zero and getGroup and getChild return null.
     */
    private List<AccountAmte.DataListBean> accounts;

    private Context context;



    /**
     * Caches the group row's views so a recycled row skips findViewById; the ids match those in
     * ChildHolder but are looked up in a different layout.
     */
    class ParentHolder
    {
        ImageView icon;

        TextView amountText;

        TextView typeText;

        public ParentHolder(View view)
        {
            icon = view.findViewById(R.id.iv_type);
            typeText = view.findViewById(R.id.tv_type);
            amountText = view.findViewById(R.id.money);
        }
    }


    class ChildHolder
    {
        ImageView icon;

        TextView typeText;

        TextView amountText;

        public ChildHolder(View view)
        {
            icon = view.findViewById(R.id.iv_type);
            typeText = view.findViewById(R.id.tv_type);
            amountText = view.findViewById(R.id.money);
        }
    }

    public AccountExpandableAdapter(List<AccountAmte.DataListBean> accounts, Context context){
        this.accounts = accounts;
        this.context = context;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        if (accounts != null)
        {
            return accounts.get(groupPosition).getWcList().get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are plain positions, so child ids are unique only within one group; hasStableIds
        // returns true on that basis.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {

        ChildHolder holder = null;
        // The first bind of a row inflates its layout and stores the holder as the view's tag, and
        // later binds of that recycled view read the holder back. Inflating with a null parent
        // means the layout root's own layout params are not applied.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_child_currency, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildHolder) convertView.getTag();
        }



        AccountAmte.DataListBean.WcListBean child = accounts.get(groupPosition).getWcList().get(childPosition);

        String mount = child.getValidBal();
        String cardMaskNo = child.getCardMaskNo();

        // A card mask number that is null, empty or exactly "0" marks the entry as the e-balance.
        // For example, "0" shows the e_balance label with the balance icon, while "****1234" shows
        // that text with the bank icon. Both branches set the text and the icon, so a recycled row
        // keeps no old value.
        if (!TextUtils.isEmpty(cardMaskNo) && !"0".equals(cardMaskNo))
        {
            holder.typeText.setText(cardMaskNo);
            holder.icon.setImageResource(R.mipmap.ic_bank_bg);
        }
        else
        {
            holder.typeText.setText(R.string.e_balance);
            holder.icon.setImageResource(R.mipmap.ic_balance);
        }
        holder.amountText.setText(mount);


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Zero when the list, the group or its WcList is null.
        int count = 0;
        if (accounts != null)
        {
            AccountAmte.DataListBean dateBean = accounts.get(groupPosition);
            if (dateBean != null && dateBean.getWcList() != null)
            {
                count = dateBean.getWcList().size();
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        if (accounts != null)
        {
            return accounts.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount()
    {
        return accounts == null ? 0 : accounts.size();
    }


    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        ParentHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_parent_currency, null);
            holder = new ParentHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ParentHolder) convertView.getTag();
        }



        AccountAmte.DataListBean dateBean = accounts.get(groupPosition);
        String amount = dateBean.getAmount();
        String currency = dateBean.getCurrency();

        holder.typeText.setText(currency);
        // The icon is chosen by currency code through BaseApplication, the same lookup the
        // currency-way adapters use.
        int iconRes = BaseApplication.getCurrencyIcon(currency);
        holder.icon.setImageResource(iconRes);
        holder.amountText.setText(amount);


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
