/*
 * Shows one icon per app, taken either from a local drawable resource or from a remote image, and
 * reports row clicks by layout position to an optional listener. The name text is still set but
 * hidden with GONE, so only the icon is visible.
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

public class LoginAppAdapter extends RecyclerView.Adapter<LoginAppAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AppList.Data> items;
    private LoginAppItemClickListener listener;

    public LoginAppAdapter(Context context, ArrayList<AppList.Data> items){
        this.context = context;
        this.items = items;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_app, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position){
        holder.nameView.setText(items.get(position).getName());
        holder.nameView.setVisibility(View.GONE);
        // 0 is never a valid Android resource id, so it selects the Glide path; any other id is
        // loaded as a local drawable.
        if (items.get(position).getResId() == 0){
            // load the remote icon through Glide
            ((RequestBuilder) Glide.with(context)
                    .load(items.get(position).getImagIcon())
                    .fitCenter())
                    .into(holder.iconView);
        }else {
            // Cancels any Glide request still pending on this view, so a load started while the
            // holder was bound to another row cannot finish later and replace the local drawable.
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setImageDrawable(
                    ContextCompat.getDrawable(context, items.get(position).getResId()));
        }
        holder.itemView.setOnClickListener(view -> handleItemClick(holder, view));
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        AppCompatImageView iconView;

        public ViewHolder(View itemView){
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Replaces any earlier listener; clicks are dropped while it is null.
     */
    public void setOnItemClickListener(LoginAppItemClickListener listener){
        this.listener = listener;
    }

    public interface LoginAppItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The position is taken with getLayoutPosition at the moment of the click.
     */
    private void handleItemClick(LoginAppAdapter.ViewHolder holder, View view){
        if(listener != null){
            int position = holder.getLayoutPosition();
            listener.onItemClick(view, position);
        }
    }
}
