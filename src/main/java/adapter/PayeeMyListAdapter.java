/*
 * Binds DataMyList payee entries to rows, with the first and last name joined by one space and the
 * masked card number below; the icon view is hidden on each bind.
 */
package adapter;

import android.content.Context;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.FindHisPayeer;

import base.BaseRecyclerAdapter;
import base.ItemViewHolder;

import java.util.List;

public class PayeeMyListAdapter extends BaseRecyclerAdapter<FindHisPayeer.DataMyList> {

    /**
     * Unlike the DataList payee adapter, this constructor takes the layout argument before the
     * data list.
     */
    public PayeeMyListAdapter(Context context , int layoutId, List<FindHisPayeer.DataMyList> datas){
        super(context,datas,layoutId);
    }

    @Override
    public void convert(ItemViewHolder holder, FindHisPayeer.DataMyList bean, int position) {
        String bankno = bean.getRecCardMaskNo();
        String cardname = bean.getFirstName()+" "+bean.getLastName();
        holder.setText(R.id.type,cardname);
        holder.setText(R.id.amount,bankno);
        holder.setVisible(androidx.media.R.id.icon, false);
    }
}
