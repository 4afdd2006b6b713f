/*
 * Shows recent remittance contacts with an icon, a label and a second line. The express type picks
 * the icon and a type word; a union card value, if present, decides whether the row shows the full
 * name and card or the bank name and phone. Clicks report the bind-time position to an optional
 * listener.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.RemitRecentContact;
import com.lorvitia.wallet.utils.StringUtil;

import java.util.List;

public class RemitRecentContactAdapter extends
                                       RecyclerView.Adapter<RemitRecentContactAdapter.ViewHolder> {
    private Context context;
    private List<RemitRecentContact.Data> contacts;
    private RemitRecentContactItemClickListener listener;

    public RemitRecentContactAdapter(Context context, List<RemitRecentContact.Data> contacts){
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_account,
                        parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position){
        // Set before the data is read, capturing the position of this bind.
        holder.itemView.setOnClickListener(view -> handleItemClick(position, view));

        RemitRecentContact.Data data = contacts.get(position);
        String type;
        String amount;
        // getExpressType() must not be null. "0" sets the CNY icon and the "China" label. Other
        // values get the "Internationality" label, and the icon is cleared.
        if (data.getExpressType().equals("0")) {
            ViewHolder.getIconView(holder).setImageResource(R.drawable.ic_cny);
            type = "China";
        } else {
            // A null drawable removes any icon left from an earlier bind of this recycled holder.
            ViewHolder.getIconView(holder).setImageDrawable(null);
            type = "Internationality";
        }
        // With no union card, the second line is the phone with its area code and the label uses
        // the bank name. For example, area 86, phone 1380000 and express type "0" give "+86
        // 1380000" and "bank name (China)".
        if(StringUtil.isEmpty(data.getUnionCard())){
            amount = "+" + data.getPhoneArea() + " " + data.getPhone();
            type = data.getBankName() + " (" + type + ")";
        }else{
            // With a union card, the card value is shown as it is and the label uses the full
            // name, such as "full name (Internationality)".
            amount = data.getUnionCard();
            type = data.getFullName() + " (" + type + ")";
        }
        ViewHolder.getTypeView(holder).setText(type);
        ViewHolder.getAmountView(holder).setText(amount);
    }

    @Override
    public int getItemCount(){
        return contacts.size();
    }

    public void setOnItemClickListener(RemitRecentContactItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Finds its views in item_person_account. The static getters give the adapter the icon, type
     * and amount views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout contentLayout;
        private ImageView iconView;
        private TextView typeView, amountView;

        public ViewHolder(View itemView){
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            iconView = itemView.findViewById(R.id.icon);
            typeView = itemView.findViewById(R.id.type);
            amountView = itemView.findViewById(R.id.amount);
        }

        static ImageView getIconView(ViewHolder holder){
            return holder.iconView;
        }

        static TextView getTypeView(ViewHolder holder){
            return holder.typeView;
        }

        static TextView getAmountView(ViewHolder holder){
            return holder.amountView;
        }
    }

    public interface RemitRecentContactItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Does nothing while no listener is set; the position comes from the bind, not from the
     * holder.
     */
    private void handleItemClick(int position, View view){
        if(listener != null){
            listener.onItemClick(view, position);
        }
    }
}
