package com.lorvitia.wallet.adapters;

import android.view.View;

/**
 * Holds the row-click listener type that the app's small list adapters share.
 */
public class WalletAdapter {

    public interface WalletItemClickListener {
        void onItemClick(View view, int position);
    }
}
