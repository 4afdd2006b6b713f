/*
 * Sends an OTP request carrying enrollID and idvType to the host over secure messaging and returns
 * the OTP parameters the host sends back. On response code "00", doInBackground copies expiry,
 * length, maximum attempts and enrolment ID from the response into an OtpData. Every other outcome
 * returns null. onPostExecute turns null into a failure message and an OtpData into success.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.api.OtpData;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.mpp.comm.message.MPPOtpRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPOtpResponse;

import app.emv.Log2;

public class OtpTask extends SecureMessageAsyncTask<Void, Void, OtpData> {

    /**
     * Log TAG field
     */
    public static String LOGTAG = OtpTask.class.getName();
    /**
     * Must be non-null, because onPostExecute calls it on both outcomes.
     */
    public StatusCallback<OtpData, String> statusCallback = null;
    public String enrollID;
    public String idvType;

    public OtpTask(String enrollID, String idvType, StatusCallback<OtpData, String> statusCallback) {
        this.enrollID = enrollID;
        this.idvType = idvType;
        this.statusCallback = statusCallback;
    }

    @Override
    public OtpData doInBackground(Void... voids) {

        Log2.logMessage(LOGTAG, "in enroll task");

        MPPOtpRequest otpRequest = null;

        try {
            otpRequest = new MPPOtpRequest();

            otpRequest.setEnrolID(enrollID);
            otpRequest.setIdvType(idvType);

        } catch (Exception e) {
            Log2.logException(LOGTAG, e.getMessage(), e);
            return null;
        }

        MPPOtpResponse otpResponse;
        try {
            // The cast relies on the response class argument; any exception while sending is
            // logged and yields null.
            otpResponse = (MPPOtpResponse) sendSecureMessaging(otpRequest, MPPOtpResponse.class);
        } catch (Exception ex) {
            Log2.logException(LOGTAG, ex.getMessage(), ex);
            return null;
        }

        if (otpResponse == null) {
            Log2.logMessage(LOGTAG, "OTP response null");
            return null;
        }

        if (otpResponse.getRespCode() == null) {
            Log2.logMessage(LOGTAG, "OTP response null");
            return null;
        }

        // Only "00" produces data; other codes are logged and fall through to null.
        if (otpResponse.getRespCode().equalsIgnoreCase("00")) {


            OtpData otpData = new OtpData();
            otpData.setIdvExpiry(otpResponse.getIdvExpiry());
            otpData.setIdvLength(otpResponse.getIdvLength());
            otpData.setIdvMaxAttempt(otpResponse.getIdvMaxAttempt());
            // Taken from the response rather than the enrollID field, so the caller sees the value
            // the host returned.
            otpData.setEnrollID(otpResponse.getEnrolID());

            return otpData;
        } else {
            Log2.logMessage(LOGTAG, "Enroll response error msg: resp code: " + otpResponse.getRespCode());
        }

        return null;
    }

    @Override
    public void onPostExecute(OtpData otpData) {

        // Null stands for every failure path, so the caller gets a single fixed message.
        if (otpData == null) {
            this.statusCallback.failure("Failed to send OTP Request");
        } else {
            this.statusCallback.success(otpData);
        }
    }
}
