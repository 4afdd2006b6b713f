/*
 * Binds transaction entries to recycler rows showing the time, a type label, the amount formatted
 * with its currency, an optional error line, an optional second amount and a card marker on the
 * label. Each optional view is explicitly shown or hidden on every bind, so a recycled row never
 * keeps another entry's state.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.HomeBean;
import com.lorvitia.wallet.utils.StringUtil;

import base.BaseRecyclerAdapter;
import base.ItemViewHolder;

import java.util.List;

public class HomeTransAdapter extends BaseRecyclerAdapter<HomeBean.DataListBean> {

    public HomeTransAdapter(Context context , List<HomeBean.DataListBean> datas,int layoutId){
        super(context,datas,layoutId);
    }

    @Override
    public void convert(ItemViewHolder holder, HomeBean.DataListBean bean, int position) {
        String transTypeMsg = bean.getTransTypeMsg();
        holder.setText(androidx.media.R.id.time,bean.getCreateT()+"");
        // For transaction types "5" and "6" that are not fee logs and have fromLog "1", the label
        // adds the currency pair. For example, message "X" with oCurr "USD" and curr "EUR" shows
        // "X - USD/EUR".
        if (("5".equals(bean.getTransType())||"6".equals(bean.getTransType()))&& !bean.getIsFeeLog().equals("1") && bean.getFromLog().equals("1")) {
            String oAmt = bean.getoAmt();
            holder.setText(R.id.type, transTypeMsg + " - "+ bean.getoCurr()+ "/"+bean.getCurr());
        } else {
            holder.setText(R.id.type, transTypeMsg);
        }
        holder.setText(R.id.money, StringUtil.formatAmount(bean.getCurr(),bean.getAmt()));
        String status = bean.getStatus();
        // Status "1" or an empty status hides the error line; any other status shows its status
        // message there.
        if (!"1".equals(status) && !status.isEmpty()){
            holder.setVisibility(R.id.erro,View.VISIBLE);
            holder.setText(R.id.erro,bean.getStatusMsg());
        } else {
            holder.setVisibility(R.id.erro,View.GONE);
        }
        // The second amount appears only when getGateagleAmt is non-empty, formatted in its own
        // currency.
        if (bean.getGateagleAmt()!=null&&!bean.getGateagleAmt().isEmpty()){
            holder.setVisibility(R.id.tv_g_amt,View.VISIBLE);
            holder.setText(R.id.tv_g_amt,StringUtil.formatAmount(bean.getGateagleCurr(),bean.getGateagleAmt()));
        } else {
            holder.setVisibility(R.id.tv_g_amt,View.GONE);
        }
        holder.resetView(R.id.type);
        // fromLog "2" puts a card drawable at the right end of the type label; the else branch
        // clears that drawable for reused rows.
        if (bean.getFromLog().equals("2")) {
            ((TextView) holder.getView(R.id.type)).setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context,R.drawable.ic_card_small), null);
        } else {
            ((TextView) holder.getView(R.id.type)).setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
        }

    }
}
