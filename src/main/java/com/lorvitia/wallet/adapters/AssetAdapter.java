/*
 * Binds AssetBean entries into item_asset rows. Each row shows the symbol name, a currency icon
 * looked up from that symbol through BaseApplication.getCurrencyIcon, and the balance text. Row
 * taps go to handleItemClick with the holder and the clicked view.
 */
package com.lorvitia.wallet.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.BaseApplication;
import com.lorvitia.wallet.entity.AssetBean;

import java.util.ArrayList;

/***
 * 我的资产 Adapter
 */
public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.ViewHolder> {
    /**
     * Backing list for both getItemCount and binding; it starts empty, so the list shows no rows
     * until it holds entries.
     */
    private ArrayList<AssetBean> assets = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.id.setText(assets.get(i).getSymName());
        // The symbol name serves both as the label text and as the key for the icon resource id.
        viewHolder.icon.setImageResource(BaseApplication.getCurrencyIcon(assets.get(i).getSymName()));
        viewHolder.balance.setText(assets.get(i).getBalance());

        viewHolder.itemView.setOnClickListener((View v) -> {
            handleItemClick(viewHolder, v);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_asset, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    private void handleItemClick(ViewHolder viewHolder, View v) {
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps an implicit reference to its
     * adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView id;
        TextView balance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_icon);
            id = itemView.findViewById(R.id.tv_id);
            balance = itemView.findViewById(R.id.tv_balance);
        }
    }
}
