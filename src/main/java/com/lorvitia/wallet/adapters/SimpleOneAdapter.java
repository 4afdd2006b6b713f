package com.lorvitia.wallet.adapters;

import android.content.Context;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A list of plain one-line texts (the item_text row), as used in the pick-one dialogs.
 */
public class SimpleOneAdapter extends CommonAdapter<String> {

    public SimpleOneAdapter(Context context, List<String> items) {
        super(context, R.layout.item_text, items);
    }

    @Override
    protected void convert(ViewHolder holder, String text, int position) {
        holder.setText(R.id.tv_item, text);
    }
}
