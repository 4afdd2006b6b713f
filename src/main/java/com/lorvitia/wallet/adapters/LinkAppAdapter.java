/*
 * Lists apps by name, each with a switch that mirrors the item's checked flag. The switch is set
 * from the data on every bind, and the adapter writes nothing back to the items. Row clicks go to
 * an optional listener with the holder's layout position.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.AppList;

import java.util.ArrayList;

public class LinkAppAdapter extends RecyclerView.Adapter<LinkAppAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AppList.Data> items;
    private LinkAppItemClickListener listener;

    public LinkAppAdapter(Context context, ArrayList<AppList.Data> items){
        this.context = context;
        this.items = items;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link_app, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position){
        holder.nameView.setText(items.get(position).getName());
        new StringBuilder().append("onBindViewHolder: ").append(items.get(position).isChecked());
        // Set on every bind so a recycled holder shows this item's flag rather than the one from
        // its previous row.
        holder.switchView.setChecked(items.get(position).isChecked());
        holder.itemView.setOnClickListener(view -> handleItemClick(holder, view));
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SwitchCompat switchView;
        TextView nameView;

        public ViewHolder(View itemView){
            super(itemView);
            switchView = itemView.findViewById(R.id.switch_3p);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * A later call replaces the earlier listener; clicks are ignored while none is set.
     */
    public void setOnItemClickListener(LinkAppItemClickListener listener){
        this.listener = listener;
    }

    public interface LinkAppItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The position is read with getLayoutPosition when the click happens.
     */
    private void handleItemClick(LinkAppAdapter.ViewHolder holder, View view){
        if(listener != null){
            int position = holder.getLayoutPosition();
            listener.onItemClick(view, position);
        }
    }
}
