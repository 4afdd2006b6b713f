/*
 * Recycler adapter for choosing a currency way: each row shows the entry's short name with the
 * matching icon from BaseApplication.getCurrencyIcon.
 */
package adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.CurrencyWayBean;

import base.BaseRecyclerAdapter;
import base.ItemViewHolder;

import java.util.List;

public class CurrencyWaySelectAdapter extends BaseRecyclerAdapter<CurrencyWayBean.DataListBean> {

    public CurrencyWaySelectAdapter(Context context, int layoutId, List<CurrencyWayBean.DataListBean> datas) {
        // Arguments arrive as context, layout, data and are reordered for the base constructor,
        // which takes data before layout.
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ItemViewHolder holder, CurrencyWayBean.DataListBean bean, int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_type);
        ImageView ivType = (ImageView) holder.getView(R.id.iv_type);

        tvName.setText(bean.getShortName());
        // The short name is also the key for the icon lookup.
        ivType.setImageResource(BaseApplication.getCurrencyIcon(bean.getShortName()));
    }
}
