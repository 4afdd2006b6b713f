/*
 * Binds payment-source entries to recycler rows. Each row's label and icon depend on the entry's
 * type code, and an amount line shows the valid balance formatted in the entry's currency.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.PayTypeBean;
import com.lorvitia.wallet.utils.StringUtil;

import base.BaseRecyclerAdapter;
import base.ItemViewHolder;

import java.util.List;

public class PayTypeAdapter extends BaseRecyclerAdapter<PayTypeBean.DataListBean> {

    /**
     * Decides whether the amount view is visible; it defaults to true and is changed through
     * setShowAmount, so it applies to rows bound after the change.
     */
    boolean showAmount = true;

    public PayTypeAdapter(Context context , int layoutId, List<PayTypeBean.DataListBean> datas) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ItemViewHolder holder, PayTypeBean.DataListBean bean, int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_card);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        String cardMaskNo = bean.getCardMaskNo();
        // Type "00" shows as the e-balance with its icon. Type "07" shows the full card number,
        // and any other type shows the masked number; both of these use the bank icon.
        if (bean.getType().equals("00")){
            tvName.setText(R.string.e_balance);
            ivIcon.setImageResource(R.mipmap.ic_balance);
        } else if (bean.getType().equals("07")) {
            tvName.setText(bean.getCardNo());
            ivIcon.setImageResource(R.mipmap.ic_bank_bg);
        } else {
            tvName.setText(cardMaskNo);
            ivIcon.setImageResource(R.mipmap.ic_bank_bg);
        }

        holder.setVisible(R.id.tv_amount,showAmount);
        String amount = "";
        String validBal = bean.getValidBal();
        // A null or empty balance is shown as "0.00" instead of blank.
        if (TextUtils.isEmpty(validBal)){
            validBal = "0.00";
        }
        if (showAmount) {
            holder.setText(R.id.tv_amount, StringUtil.formatAmount(bean.getCurrency(),validBal));
        } else {
            holder.setText(R.id.tv_amount, amount);
        }
        holder.setText(R.id.tv_amount, StringUtil.formatAmount(bean.getCurrency(),validBal));
    }

    public void setShowAmount(boolean showAmount) {
        this.showAmount = showAmount;
    }
}
