package com.valdenix.hcesdk.api.listeners;

import com.valdenix.hcesdk.api.Transaction;

/**
 * Told when a contactless transaction has been completed and recorded.
 */
public interface TransactionCompleteNotifier {

    void transactionComplete(Transaction transaction);
}
