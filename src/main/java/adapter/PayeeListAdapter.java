/*
 * Binds each payee to a row showing the first and last name joined by one space, for example "Ann
 * Lee", above the masked card number.
 */
package adapter;

import android.content.Context;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.FindHisPayeer;

import base.BaseRecyclerAdapter;
import base.ItemViewHolder;

import java.util.List;

public class PayeeListAdapter extends BaseRecyclerAdapter<FindHisPayeer.DataList> {

    public PayeeListAdapter(Context context , List<FindHisPayeer.DataList> datas,int layoutId){
        super(context,datas,layoutId);
    }

    @Override
    public void convert(ItemViewHolder holder, FindHisPayeer.DataList bean, int position) {
        String bankno = bean.getRecCardMaskNo();
        String cardname = bean.getFirstName()+" "+bean.getLastName();
        holder.setText(R.id.type,cardname);
        holder.setText(R.id.amount,bankno);
        // The icon view is hidden on every bind, so no row in this list shows one.
        holder.setVisible(androidx.media.R.id.icon, false);
    }
}
