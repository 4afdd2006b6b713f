/*
 * Shows a list of AppList.Data entries as rows with a name and an icon, and reports row taps to
 * one optional listener. The RecyclerView inflates item_app through onCreateViewHolder.
 * onBindViewHolder then fills each row from the list passed to the constructor and wires a click
 * handler that forwards to dispatchItemClick. The icon comes from a drawable resource when
 * getResId is nonzero; otherwise Glide loads getImagIcon. The listener can be set or replaced at
 * any time, because it is read only when a tap happens.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.AppList;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AppList.Data> data;

    public AppAdapter(Context context, ArrayList<AppList.Data> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Read on each tap, so a listener set after rows were bound still receives their clicks; while
     * it is null, taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    private void dispatchItemClick(ViewHolder viewHolder, View view) {
        if (itemClickListener == null) {
            return;
        }
        // The position is read from the holder at tap time rather than from the bound index, so it
        // reflects where the row sits now.
        int position = viewHolder.getLayoutPosition();
        itemClickListener.onItemClick(view, position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.name.setText(data.get(i).getName());
        // A resId of 0 means there is no local resource, so the image source is loaded through
        // Glide and scaled with fitCenter.
        if (data.get(i).getResId()==0){
            RequestBuilder requestOptions =  Glide.with(context)
                    .load(data.get(i).getImagIcon()).fitCenter();
                    requestOptions.into(viewHolder.icon);
        }else {
            // Clearing any pending Glide request first stops an earlier load for this recycled row
            // from overwriting the resource drawable set on the next line.
            Glide.with(context).clear(viewHolder.icon);
            viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(context,data.get(i).getResId()));
        }

        viewHolder.itemView.setOnClickListener((View v) -> {
            dispatchItemClick(viewHolder, v);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 定义回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置回调接口
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
