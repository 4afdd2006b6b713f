package com.lorvitia.wallet.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.wallet.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over a list the caller owns: the list passed in is used as it is, not
 * copied, so changes to it show after notifyDataSetChanged. Row taps go to the
 * OnItemClickListener with the row's current adapter position.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> dataList;
    protected OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public MultiItemTypeAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Wires a new row's taps and long presses to the listener set at the time of the tap.
     */
    protected void setListener(final ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
            }
        });
        viewHolder.itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                return mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public int getDataCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public T getItemData(int position) {
        return getItem(position);
    }

    /**
     * Shows list instead of the current rows; list itself becomes the adapter's list.
     */
    public void setData(List<T> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. The caller calls notifyDataSetChanged.
     */
    public void addData(List<T> list) {
        dataList.addAll(list);
    }

    /**
     * Takes the first occurrence of item out of the list; nothing happens if it is absent.
     */
    public void remove(T item) {
        if (dataList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        remove(item);
    }
}
