/*
 * Sends a status value for an enrolment ID to the host over secure messaging and reports the
 * outcome through a StatusCallback whose success and failure carry no value. The callback is
 * invoked directly inside doInBackground, and the task result is always null, so no onPostExecute
 * override exists. Each exit path calls exactly one of success or failure before returning.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.mpp.comm.message.MPPNotificationAccountProvisionRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPNotificationAccountProvisionResponse;

import app.emv.Log2;

public class NotificationAccountProvisionTask extends SecureMessageAsyncTask<Void, Void, Void> {

    /**
     * Log TAG field
     */
    public static String LOGTAG = NotificationAccountProvisionTask.class.getName();
    /**
     * Must be non-null, since every path in doInBackground calls it.
     */
    public StatusCallback<Void, Void> statusCallback = null;
    public String enrollID;
    public String status;

    public NotificationAccountProvisionTask(String status, String enrollID, StatusCallback<Void, Void> statusCallback) {
        this.statusCallback = statusCallback;
        this.status = status;
        this.enrollID = enrollID;
    }

    @Override
    public Void doInBackground(Void... voids) {

        MPPNotificationAccountProvisionRequest acctProvLUKRequest = null;

        // Any exception while building the request is logged and reported as failure(null).
        try {
            acctProvLUKRequest = new MPPNotificationAccountProvisionRequest();
            acctProvLUKRequest.setStatus(status);
            acctProvLUKRequest.setEnrolID(enrollID);
        } catch (Exception e) {
            Log2.logException(LOGTAG, e.getMessage(), e);
            statusCallback.failure(null);
            return null;
        }

        MPPNotificationAccountProvisionResponse notificationAccountProvisionResponse;
        try {
            // The cast relies on the response class argument. Any send exception is logged and
            // reported as failure(null).
            notificationAccountProvisionResponse = (MPPNotificationAccountProvisionResponse) sendSecureMessaging(acctProvLUKRequest, MPPNotificationAccountProvisionResponse.class);
        } catch (Exception ex) {
            Log2.logException(LOGTAG, ex.getMessage(), ex);
            statusCallback.failure(null);
            return null;
        }

        if (notificationAccountProvisionResponse == null) {
            statusCallback.failure(null);
            return null;
        }

        if (notificationAccountProvisionResponse.getRespCode() == null) {
            statusCallback.failure(null);
            return null;
        }

        // Only response code "00" counts as success. A null response, a null code or any other
        // code gives failure(null), with no detail passed on.
        if (notificationAccountProvisionResponse.getRespCode().equalsIgnoreCase("00")) {
            statusCallback.success(null);
            return null;
        } else {
            statusCallback.failure(null);
            return null;
        }
    }
}
