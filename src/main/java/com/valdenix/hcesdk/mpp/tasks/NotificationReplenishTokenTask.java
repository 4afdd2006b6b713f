/*
 * Sends the outcome of a token key replenishment to the host as a status string for a token ID
 * over secure messaging. ReplenishTokenLUKTask starts it with "00" after a successful replenish
 * and "99" after a failed one. The StatusCallback is called from inside doInBackground and the
 * task always returns null. Each exit path calls exactly one of success(null) or failure(null),
 * logging the reason on the null-response and error-code paths.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.mpp.comm.message.MPPNotificationReplenishTokenRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPNotificationReplenishTokenResponse;

import app.emv.Log2;

public class NotificationReplenishTokenTask extends SecureMessageAsyncTask<Void, Void, Void> {

    /**
     * Log TAG field
     */
    public static String LOGTAG = NotificationAccountProvisionTask.class.getName();
    /**
     * Must be non-null; every exit path in doInBackground calls it.
     */
    public StatusCallback<Void, Void> statusCallback = null;
    public String tokenID;
    /**
     * Passed to the request unchanged; no check is made on its value here.
     */
    public String status;

    public NotificationReplenishTokenTask(String status, String tokenID, StatusCallback<Void, Void> statusCallback) {
        this.statusCallback = statusCallback;
        this.status = status;
        this.tokenID = tokenID;
    }

    @Override
    public Void doInBackground(Void... voids) {
        Log2.logMessage(LOGTAG, "in replenish token notification task");

        MPPNotificationReplenishTokenRequest notificationReplenishTokenRequest = null;

        try {
            // Any exception while building the request is logged and turned into failure(null).
            notificationReplenishTokenRequest = new MPPNotificationReplenishTokenRequest();
            notificationReplenishTokenRequest.setStatus(status);
            notificationReplenishTokenRequest.setTokenID(tokenID);
        } catch (Exception e) {
            Log2.logException(LOGTAG, e.getMessage(), e);
            statusCallback.failure(null);
            return null;
        }

        MPPNotificationReplenishTokenResponse notificationReplenishTokenResponse;
        try {
            // The cast relies on the response class argument. Any exception, including transport
            // errors, is logged and becomes failure(null).
            notificationReplenishTokenResponse = (MPPNotificationReplenishTokenResponse) sendSecureMessaging(notificationReplenishTokenRequest, MPPNotificationReplenishTokenResponse.class);
        } catch (Exception ex) {
            Log2.logException(LOGTAG, ex.getMessage(), ex);
            statusCallback.failure(null);
            return null;
        }

        if (notificationReplenishTokenResponse == null) {
            Log2.logMessage(LOGTAG, "replenish token notification  response null");
            statusCallback.failure(null);
            return null;
        }

        if (notificationReplenishTokenResponse.getRespCode() == null) {
            Log2.logMessage(LOGTAG, "replenish token notification response code null");
            statusCallback.failure(null);
            return null;
        }

        // Only "00" succeeds; any other code is logged with its value before failure(null).
        if (notificationReplenishTokenResponse.getRespCode().equalsIgnoreCase("00")) {
            statusCallback.success(null);
            return null;
        } else {
            Log2.logMessage(LOGTAG, "replenish token notification error msg: resp code: " + notificationReplenishTokenResponse.getRespCode());
            statusCallback.failure(null);
            return null;
        }
    }
}
