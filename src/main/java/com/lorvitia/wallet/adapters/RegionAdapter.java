/*
 * Lists issue entries by country name in the item_text layout and passes row clicks to an optional
 * listener. The click handler captures the position given at bind time rather than reading it from
 * the holder when clicked.
 */
package com.lorvitia.wallet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.entity.IssueList;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {

    private Context context;
    private List<IssueList.Issue> issues;
    private RegionItemClickListener listener;

    public RegionAdapter(Context context, List<IssueList.Issue> issues){
        this.context = context;
        this.issues = issues;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position){
        holder.nameView.setText(issues.get(position).getCountryName());
        // If items are inserted or removed without this row being bound again, the reported index
        // is still the one from its last bind.
        holder.itemView.setOnClickListener(view -> handleItemClick(position, view));
    }

    @Override
    public int getItemCount(){
        return issues.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ViewHolder(View itemView){
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item);
        }
    }

    public void setOnItemClickListener(RegionItemClickListener listener){
        this.listener = listener;
    }

    public interface RegionItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Does nothing until setOnItemClickListener has supplied a listener.
     */
    private void handleItemClick(int position, View view){
        if(listener != null){
            listener.onItemClick(view, position);
        }
    }
}
