/*
 * Sends an account verification request built from an enrolment ID, a terms ID, a list of CV
 * responses and an issuer reference, and turns a successful reply into an IDVList. doInBackground
 * builds the request and sends it through the inherited sendSecureMessaging. It returns null on
 * any exception, a null reply, a missing response code, or any code other than "00". onPostExecute
 * reports a null argument as failure and any other value as success through the stored callback.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.api.CVResponse;
import com.valdenix.hcesdk.api.IDVList;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.mpp.comm.message.MPPAccountVerifyRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPAccountVerifyResponse;

import java.util.List;

import app.emv.Log2;

public class AccountVerifyTask extends SecureMessageAsyncTask<Void, Void, IDVList> {

    public static String LOGTAG = AccountVerifyTask.class.getName();

    public StatusCallback<IDVList, String> statusCallback;
    public String enrollID;
    public String tncID;
    public List<CVResponse> cvResponseList;
    public String issuerRef;

    /**
     * All four request values are stored as given, without checks, and are read only when
     * doInBackground builds the request.
     */
    public AccountVerifyTask(String enrollID, String tncID, List<CVResponse> cvResponseList, String issuerRef, StatusCallback<IDVList, String> statusCallback) {
        this.statusCallback = statusCallback;
        this.enrollID = enrollID;
        this.tncID = tncID;
        this.cvResponseList = cvResponseList;
        this.issuerRef = issuerRef;
        Log2.logMessage(LOGTAG,"in create account verify task");
    }

    @Override
    public IDVList doInBackground(Void... params) {
        Log2.logMessage(LOGTAG,"in account verify task");
        MPPAccountVerifyRequest mppAccountVerifyRequest = null;
        MPPAccountVerifyResponse mppAccountVerifyResponse = null;

        try {
            mppAccountVerifyRequest = new MPPAccountVerifyRequest();
            mppAccountVerifyRequest.setEnrolID(enrollID);
            mppAccountVerifyRequest.setTncID(tncID);
            mppAccountVerifyRequest.setListOfCVResponse(cvResponseList);
            mppAccountVerifyRequest.setIssuerRef(issuerRef);
        } catch (Exception ex) {
            Log2.logException(LOGTAG,ex.getMessage(),ex);
            return null;
        }

        try {
            // The class argument tells sendSecureMessaging which response type to produce, and the
            // cast depends on it returning that type.
            mppAccountVerifyResponse = (MPPAccountVerifyResponse)
                    sendSecureMessaging(mppAccountVerifyRequest, MPPAccountVerifyResponse.class);
        }catch (Exception ex){
            Log2.logException(LOGTAG,ex.getMessage(),ex);
            return null;
        }

        if (mppAccountVerifyResponse == null ){
            Log2.logMessage(LOGTAG,"Account verify response null");
            return null;
        }
        if (mppAccountVerifyResponse.getRespCode() == null ){
            Log2.logMessage(LOGTAG,"Account verify response null");
            return null;
        }
        if (!mppAccountVerifyResponse.getRespCode().equalsIgnoreCase("00")){
            Log2.logMessage(LOGTAG, "Account verify response error msg: resp code: " + mppAccountVerifyResponse.getRespCode());
            return null;
        }

        // The IDV list, enrolment ID and OTP flag are taken from the reply, not from this task's
        // own fields.
        IDVList idvList = new IDVList();
        idvList.setIdvList(mppAccountVerifyResponse.getListOfIDV());
        idvList.setEnrollID(mppAccountVerifyResponse.getEnrolID());
        idvList.setOtpRequired(mppAccountVerifyResponse.getOtpRequired());

        // A null IDV list is only logged; the IDVList is still returned and reported as success.
        if (mppAccountVerifyResponse.getListOfIDV() == null ){
            Log2.logMessage(LOGTAG,"Null list of idv");
        }

        return idvList;
    }

    @Override
    public void onPostExecute(IDVList idvList) {
        if (idvList == null){
            statusCallback.failure("error in account verify");
            return;
        }
        statusCallback.success(idvList);
    }
}
