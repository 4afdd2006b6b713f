/*
 * Binds payee records to rows by receiver type code: "00" shows a nickname and an account, "01" a
 * name and a masked card number, and "04" a labelled address with its currency. Each case sets its
 * own icon.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.FindHisPayeer;

import base.BaseRecyclerAdapter;
import base.ItemViewHolder;

import java.util.List;

public class PayeeRecordAdapter extends BaseRecyclerAdapter<FindHisPayeer.DataList> {

    public PayeeRecordAdapter(Context context , List<FindHisPayeer.DataList> datas,int layoutId){
        super(context,datas,layoutId);
    }

    @Override
    public void convert(ItemViewHolder holder, FindHisPayeer.DataList bean, int position) {
        // Type codes other than the three cases set nothing on the row.
        switch (bean.getRecType()){
            case "00":
                String nickName = bean.getNickName();
                String name = bean.getFirstName()+" "+bean.getLastName();
                String account = bean.getAccount();

                // Names are appended only when at least one is non-empty. For example, nickname
                // "Bo" with "Ann" and "Lee" gives "Bo(Ann Lee)", while two empty names give just
                // "Bo".
                if(TextUtils.isEmpty(bean.getFirstName()) && TextUtils.isEmpty(bean.getLastName())) {
                    holder.setText(R.id.type, nickName);
                } else {
                    holder.setText(R.id.type, nickName+ "("+name+")");
                }
                holder.setText(R.id.amount, account);
                holder.setImageResource(androidx.media.R.id.icon, R.mipmap.ic_account);
                break;
            case "01":
                String bankno = bean.getRecCardMaskNo();
                String cardname = bean.getFirstName()+" "+bean.getLastName();
                holder.setText(R.id.type,cardname);
                holder.setText(R.id.amount,bankno);
                holder.setImageResource(androidx.media.R.id.icon, R.mipmap.ic_bank_card);
                break;
            case "04":
                String address = bean.getAddress();
                String recCurr = bean.getRecCurr();
                // The title is the localized address label followed by the receiver currency in
                // parentheses, such as "(USD)"; the address itself goes on the second line.
                holder.setText(R.id.type, context.getString(R.string.address) +"("+recCurr+")");
                holder.setText(R.id.amount, address);
                holder.setImageResource(androidx.media.R.id.icon, R.mipmap.ic_chain_address);
                break;
        }
    }
}
