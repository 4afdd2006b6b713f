/*
 * Holds the reply to an account-provisioning notification, read by Gson from JSON with each
 * @SerializedName key mapped to the field below it. It echoes deviceID, enrolID and walletID and
 * adds memberID, error and respCode. None of these is checked here, so a key absent from the JSON
 * leaves its field null and the getters hand that null on.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

public class MPPNotificationAccountProvisionResponse {

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("enrolID")
    private String enrolID;

    @SerializedName("error")
    private String error;

    /**
     * Appears only in this reply among the message types in this package; nothing here checks it
     * against any request value.
     */
    @SerializedName("memberID")
    private String memberID;

    @SerializedName("messageType")
    private String messageType;

    /**
     * There is no success helper here, unlike MPPLoginResponse.isSuccessful, so callers test
     * respCode themselves and guard against null.
     */
    @SerializedName("respCode")
    private String respCode;

    @SerializedName("stan")
    private String stan;

    @SerializedName("version")
    private String version;

    @SerializedName("walletID")
    private String walletID;

    public String getDeviceID() {
        return deviceID;
    }

    public String getEnrolID() {
        return enrolID;
    }

    public String getError() {
        return error;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getStan() {
        return stan;
    }

    public String getVersion() {
        return version;
    }

    public String getWalletID() {
        return walletID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setEnrolID(String enrolID) {
        this.enrolID = enrolID;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }

}
