/*
 * Binds each ECardList.ECardBean into a row whose type text is the localized external_account
 * label followed by the card's bank account in parentheses.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.ECardList;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;

import java.util.List;

public class ExternalSelectAdapter extends CommonAdapter<ECardList.ECardBean> {
    /**
     * Kept so that convert can look up the localized label string.
     */
    private Context context;
    public ExternalSelectAdapter(Context context, int layoutId, List<ECardList.ECardBean> lists) {
        super(context, layoutId, lists);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, ECardList.ECardBean eCardBean, int position) {
        TextView typeTv = viewHolder.itemView.findViewById(R.id.type);
        String account= eCardBean.getBankAccount();

        // Example: account "1234" shows as the label followed by " (1234)"; a null account shows "
        // (null)".
        typeTv.setText(context.getString(R.string.external_account)+" (" + account+")");
    }
}
