/*
 * Enrols a card number with the server. doInBackground stops if the local database already has the
 * PAN. Otherwise it sends a request carrying firebasedInstanceID, a key wrapped with
 * getMppPublicKey and the PAN encrypted under that key name. A "00" reply becomes EnrollData
 * holding the CV list, terms ID and URL, card info and enrolment ID. Any other outcome yields
 * null, which onPostExecute reports as failure.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.api.EnrollData;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.message.MPPEnrollRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPEnrollResponse;

import app.db.CardDatabase;

import crypto.DekCipher;

import app.emv.Log2;

public class EnrollAsyncTask extends SecureMessageAsyncTask<Void, Void, EnrollData> {

    public String pan;
    public StatusCallback<EnrollData, String> statusCallback;
    public String firebasedInstanceID;
    public static String LOGTAG = EnrollAsyncTask.class.getName();
    /**
     * The key name used both for the wrapped key and for encrypting the PAN during enrolment.
     */
    public static String _ENROLL_DEK = "ENROLL_DEK";


    public EnrollAsyncTask(String pan, String firebasedInstanceID,  StatusCallback<EnrollData, String> statusCallback ) {

        // pan must be non-null. The trimmed PAN is padded to an even length with F, so "1234567"
        // becomes "1234567F" while "12345678" stays unchanged; the padded form is what the
        // duplicate check and encryption use.
        if((pan.trim().length()%2) == 1)
            this.pan = pan.trim() + "F";
        else
            this.pan = pan.trim();
        this.statusCallback = statusCallback;
        this.firebasedInstanceID = firebasedInstanceID;
    }

    @Override
    public EnrollData doInBackground(Void... params) {
        String LOGTAG = EnrollAsyncTask.LOGTAG;
        Log2.logMessage(LOGTAG,"in enroll task");
        MPPEnrollRequest mppEnrollRequest = null;
        MPPEnrollResponse mppEnrollResponse = null;

        try {
            // An exception from this check is only logged, so enrolment still goes ahead when the
            // database cannot be read.
            if (CardDatabase.getInstance().isPanRegistered(pan)) {
                Log2.logMessage(LOGTAG,"PAN already exists in DB");
                return null;
            } else {
                Log2.logMessage(LOGTAG,"PAN is uniqueue");
            }
        } catch (Exception ex) {
            // log exception
            Log2.logException(LOGTAG,"Exception in checking whether PAN exists", ex);
        }

        try {
            mppEnrollRequest = new MPPEnrollRequest();
            mppEnrollRequest.setGcmId(firebasedInstanceID);
            Log2.logMessage(LOGTAG,"set gcm : " + firebasedInstanceID);
            // Both the wrapped key and the encrypted PAN refer to the key named by _ENROLL_DEK;
            // any failure here, including one from MppService, returns null before anything is
            // sent.
            mppEnrollRequest.setEncryptedDEK(DekCipher.wrapDek(_ENROLL_DEK, MppService.getMppService().getMppPublicKey()));
            mppEnrollRequest.setPan(DekCipher.encryptPan(_ENROLL_DEK, pan));
        } catch (Exception ex) {
            Log2.logException(LOGTAG,ex.getMessage(),ex);
            return null;
        }

        try {
            mppEnrollResponse = (MPPEnrollResponse)
                    sendSecureMessaging(mppEnrollRequest, MPPEnrollResponse.class);
        }catch (Exception ex){
            Log2.logException(LOGTAG,ex.getMessage(),ex);
            return null;
        }

        if (mppEnrollResponse == null ){
            Log2.logMessage(LOGTAG,"Enroll response null");
            return null;
        }
        if (mppEnrollResponse.getRespCode() == null ){
            Log2.logMessage(LOGTAG,"Enroll response null");
            return null;
        }
        if (!mppEnrollResponse.getRespCode().equalsIgnoreCase("00")){
            Log2.logMessage(LOGTAG, "Enroll response error msg: resp code: " + mppEnrollResponse.getRespCode());
            return null;
        }

        EnrollData enrollData = new EnrollData();
        enrollData.setCvList(mppEnrollResponse.getListOfCV());
        enrollData.setTncID(mppEnrollResponse.getTncID());
        enrollData.setTncURL(mppEnrollResponse.getTnc());
        enrollData.setCardInfoList(mppEnrollResponse.getCardInfo());
        enrollData.setEnrollID(mppEnrollResponse.getEnrolID());

        return enrollData;
    }

    @Override
    public void onPostExecute(EnrollData enrollData) {
        if (enrollData == null){
            statusCallback.failure("Failed to enroll");
            return;
        }
        statusCallback.success(enrollData);
    }
}
