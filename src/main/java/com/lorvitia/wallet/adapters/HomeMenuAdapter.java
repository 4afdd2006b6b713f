/*
 * Binds HomeMenuBean entries into menu cells through CommonAdapter, each showing the bean's name
 * in tv_content and its icon resource in img.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.HomeMenuBean;
import com.lorvitia.wallet.recyclerview.CommonAdapter;
import com.lorvitia.wallet.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeMenuAdapter extends CommonAdapter<HomeMenuBean> {

    public HomeMenuAdapter(Context context, int layoutId, List<HomeMenuBean> lists) {
        super(context, layoutId, lists);
    }

    @Override
    protected void convert(ViewHolder viewHolder, HomeMenuBean menuBean, int position) {
        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        viewHolder.setText(R.id.tv_content, menuBean.getName() + "");
        viewHolder.setImageResource(R.id.img, menuBean.getIcon());
    }
}
