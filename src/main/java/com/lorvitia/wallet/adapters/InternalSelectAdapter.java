/*
 * Fills each row of a CommonAdapter list with a card's masked number. The row layout comes from
 * the layoutId passed to the constructor and must contain a TextView with the id type, which
 * convert looks up on every call.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.CardMyList;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;

import java.util.List;

public class InternalSelectAdapter extends CommonAdapter<CardMyList.DataListBean> {
    private Context context;

    public InternalSelectAdapter(Context context, int layoutId, List<CardMyList.DataListBean> data) {
        super(context, layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, CardMyList.DataListBean item, int position) {
        TextView tv_type = holder.itemView.findViewById(R.id.type);
        tv_type.setText(item.getCardMaskNo());
    }
}
