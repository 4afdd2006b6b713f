/*
 * Reads every transaction from CardDatabase and sends each one to the host in turn through
 * sendSecureMessaging, marking it uploaded in the database when the reply code is "00". The first
 * failed send stops the run with null, but transactions already marked stay marked. On success,
 * the count handed to the callback is the number of transactions read. onPostExecute reports
 * either the count or a fixed failure message through the status callback.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.comm.message.MPPTransactionUploadRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPTransactionUploadResponse;
import com.valdenix.hcesdk.orm.database.TransactionData;

import app.db.CardDatabase;

import java.sql.SQLException;
import java.util.ArrayList;

import app.emv.Log2;

/**
 * This task handles sending secure message for uploading transactions
 */
public class TransactionUploadTask extends SecureMessageAsyncTask<Void, Void, Integer>{

    public final static String LOGTAG = TransactionUploadTask.class.getName();

    public StatusCallback<Integer, String> statusCallback;

    public TransactionUploadTask(StatusCallback<Integer, String> statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * Runs on a background thread. Returns null if the history cannot be read or any single upload
     * fails, and otherwise the list size.
     */
    @Override
    public Integer doInBackground(Void... voids) {
        ArrayList<TransactionData> transactionDataList;
        try {
            transactionDataList = CardDatabase.getInstance().getAllTransactions();
        } catch (DBNotInitialisedException e) {
            Log2.logMessage(LOGTAG, "exception getting transaction history");
            return null;
        } catch (SQLException e) {
            Log2.logMessage(LOGTAG, "exception getting transaction history");
            return null;
        }

        for (TransactionData transactionData : transactionDataList) {

            // One request per stored transaction, copying the EMV fields (ATC, cryptogram, CID,
            // unpredictable number, PAN sequence) as stored.
            MPPTransactionUploadRequest transactionUploadRequest = new MPPTransactionUploadRequest();
            transactionUploadRequest.setTokenID(transactionData.getTokenID());
            transactionUploadRequest.setAmount(transactionData.getAmount());
            transactionUploadRequest.setAtc(transactionData.getAtc());
            transactionUploadRequest.setCryptogram(transactionData.getCryptogram());
            transactionUploadRequest.setCryptogramInformationData(transactionData.getCryptogramInformationData());
            transactionUploadRequest.setCurrencyCode(transactionData.getCurrencyCode());
            transactionUploadRequest.setDatetime(transactionData.getDateTime());
            transactionUploadRequest.setUnpredictableNo(transactionData.getUnpredictableNumber());
            transactionUploadRequest.setPanSeq(transactionData.getPanSeq());
            transactionUploadRequest.setTransType(transactionData.getTransType());

            MPPTransactionUploadResponse transactionUploadResponse;
            try {
                transactionUploadResponse = (MPPTransactionUploadResponse) sendSecureMessaging(transactionUploadRequest, MPPTransactionUploadResponse.class);
            } catch (Exception e) {
                Log2.logException(LOGTAG, e.getMessage(),e);
                return null;
            }

            // A null or code-less reply stops the whole loop. Later transactions are not attempted
            // in this run.
            if (transactionUploadResponse == null) {
                return null;
            } if (transactionUploadResponse.getRespCode() == null) {
                return null;
            } if (transactionUploadResponse.getRespCode().equalsIgnoreCase("00")) {
                // The flag is set on the object before the database write. If the write fails, it
                // is only logged and the loop goes on.
                transactionData.setUploaded(1);
                try {
                    CardDatabase.getInstance().updateTransaction(transactionData);
                } catch (SQLException | DBNotInitialisedException e) {
                    Log2.logMessage(LOGTAG, "exception setting transaction to uploaded");
                }
            } else {
                Log2.logMessage(LOGTAG, "transaction upload response error msg: resp code: "
                        + transactionUploadResponse.getRespCode());
                return null;
            }
        }
        // Each iteration either succeeded or returned early, so this equals the number sent. An
        // empty history gives 0, which is still reported as success.
        return transactionDataList.size();
    }

    @Override
    public void onPostExecute(Integer count) {
        // Zero is a valid success count, so only null signals failure.
        if (count == null) {
            statusCallback.failure("Failed transaction uploaded");
        } else {
            statusCallback.success(count);
        }
    }
}
