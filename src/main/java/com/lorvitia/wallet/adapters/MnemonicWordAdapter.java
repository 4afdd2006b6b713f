/*
 * Shows a list of words, one TextView per row, and reports row clicks by layout position to a
 * listener typed as WalletAdapter.WalletItemClickListener. The word list is kept by reference, so
 * changes to it appear once the adapter is notified. The no-argument constructor starts with an
 * empty list and no listener, so that adapter shows nothing and ignores clicks.
 */
package com.lorvitia.wallet.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;

import java.util.ArrayList;

public class MnemonicWordAdapter
        extends RecyclerView.Adapter<MnemonicWordAdapter.ViewHolder> {

    private ArrayList<String> words;
    private WalletAdapter.WalletItemClickListener listener;

    public MnemonicWordAdapter() {
        this(new ArrayList<>(), null);
    }

    public MnemonicWordAdapter(ArrayList<String> words,
            WalletAdapter.WalletItemClickListener listener) {
        this.words = words;
        this.listener = listener;
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to the adapter
     * instance that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView wordView;

        public ViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.tv_word);
        }
    }

    @Override
    @NonNull
    public MnemonicWordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mnemonic, parent, false);
        MnemonicWordAdapter.ViewHolder viewHolder = new MnemonicWordAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MnemonicWordAdapter.ViewHolder holder, int position) {

        holder.wordView.setText(words.get(position));

        holder.itemView.setOnClickListener(view -> handleItemClick(holder, view));
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    /**
     * listener is null when the no-argument constructor was used, and in that case clicks are
     * dropped.
     */
    private void handleItemClick(MnemonicWordAdapter.ViewHolder holder, View view) {
        if (listener != null) {
            int position = holder.getLayoutPosition();
            listener.onItemClick(view, position);
        }
    }
}
