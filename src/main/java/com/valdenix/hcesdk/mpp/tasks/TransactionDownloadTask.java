/*
 * Asks the host for one transaction of the given token through sendSecureMessaging and copies the
 * reply's fields into an IssuerTransaction when the response code is "00". It adds the masked real
 * PAN when the card is found in CardDatabase. Every failure becomes null, and onPostExecute turns
 * that into a failure callback on the main thread.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.api.IssuerTransaction;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.mpp.comm.message.MPPTransactionDownloadRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPTransactionDownloadResponse;
import com.valdenix.hcesdk.orm.database.CardData;

import app.db.CardDatabase;

import app.emv.Log2;

/**
 * This task handles sending secure message for downloading transactions from the issuer
 */
public class TransactionDownloadTask extends SecureMessageAsyncTask<Void, Void, IssuerTransaction> {

    public final static String LOGTAG = TransactionDownloadTask.class.getName();

    public String tokenID;
    public StatusCallback<IssuerTransaction, String> statusCallback;

    public TransactionDownloadTask(String tokenID, StatusCallback<IssuerTransaction, String> statusCallback) {
        this.statusCallback = statusCallback;
        this.tokenID = tokenID;
    }

    /**
     * Runs on a background thread. Returns null for a missing reply, a missing response code or
     * any code other than "00".
     */
    @Override
    public IssuerTransaction doInBackground(Void... voids) {

        MPPTransactionDownloadRequest transactionDownloadRequest = new MPPTransactionDownloadRequest();
        transactionDownloadRequest.setTokenID(tokenID);

        MPPTransactionDownloadResponse transactionDownloadResponse;

        try {
            // sendSecureMessaging already turns its own errors into null. This catch only covers
            // what escapes it, such as the cast.
            transactionDownloadResponse= (MPPTransactionDownloadResponse) sendSecureMessaging(transactionDownloadRequest, MPPTransactionDownloadResponse.class);
        } catch (Exception e) {
            Log2.logException(LOGTAG, e.getMessage(),e);
            return null;
        }

        if (transactionDownloadResponse == null) {
            return null;
        } if (transactionDownloadResponse.getRespCode() == null) {
            return null;
        } if (transactionDownloadResponse.getRespCode().equalsIgnoreCase("00")) {
            IssuerTransaction issuerTransaction = new IssuerTransaction();
            issuerTransaction.setCurrencyCode(transactionDownloadResponse.getCurrencyCode());
            issuerTransaction.setGeoLocation(transactionDownloadResponse.getGeoLocation());
            issuerTransaction.setIndustryCategory(transactionDownloadResponse.getIndustryCategory());
            issuerTransaction.setMerchName(transactionDownloadResponse.getMerchName());
            issuerTransaction.setTransAmount(transactionDownloadResponse.getTransAmount());
            issuerTransaction.setTransDate(transactionDownloadResponse.getTransDate());
            issuerTransaction.setTransStatus(transactionDownloadResponse.getTransStatus());
            issuerTransaction.setTransType(transactionDownloadResponse.getTransType());

            CardData cardData = null;
            // A lookup error is ignored on purpose. The transaction is still returned, just
            // without the masked PAN.
            try {
                cardData = CardDatabase.getInstance().findCard(tokenID);
            } catch (Exception ignore) {
            }
            if (cardData != null) {
                issuerTransaction.setMaskedRealPan(cardData.getMaskedRealPan());
            }

            return issuerTransaction;
        } else {
            return null;
        }
    }

    @Override
    public void onPostExecute(IssuerTransaction issuerTransaction) {
        // Null here stands for every failure in doInBackground, so the callback receives one fixed
        // message and no detail.
        if (issuerTransaction == null) {
            statusCallback.failure("Failed to get transaction download");
        } else {
            statusCallback.success(issuerTransaction);
        }
    }
}
