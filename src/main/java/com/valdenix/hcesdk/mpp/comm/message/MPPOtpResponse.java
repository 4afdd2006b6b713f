package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the fields of an OTP response. Every field is a String and starts null, so each getter
 * returns null until a value is stored.
 */
public class MPPOtpResponse {

    /**
     * Nothing here checks respCode or error. Unlike MPPSecureResponse, this class has no helper
     * that reads the response code.
     */
    @SerializedName("respCode")
    private String respCode;
    @SerializedName("error")
    private String error;
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("walletID")
    private String walletID;
    @SerializedName("deviceID")
    private String deviceID;
    @SerializedName("enrolID")
    private String enrolID;
    @SerializedName("stan")
    private String stan;
    /**
     * idvLength, idvExpiry and idvMaxAttempt are kept as text. Callers that need a length, expiry
     * or attempt count must parse them and handle null or non-numeric values.
     */
    @SerializedName("idvLength")
    private String idvLength;
    @SerializedName("idvExpiry")
    private String idvExpiry;
    @SerializedName("idvMaxAttempt")
    private String idvMaxAttempt;

    /**
     * @return the respCode
     */
    public String getRespCode() {
        return respCode;
    }

    /**
     * @param respCode the respCode to set
     */
    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    /**
     * @return the error
     */
    public String getError() {
        return error;
    }

    /**
     * @param error the error to set
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * @return the messageType
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the walletID
     */
    public String getWalletID() {
        return walletID;
    }

    /**
     * @param walletID the walletID to set
     */
    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }

    /**
     * @return the deviceID
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * @param deviceID the deviceID to set
     */
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * @return the enrolID
     */
    public String getEnrolID() {
        return enrolID;
    }

    /**
     * @param enrolID the enrolID to set
     */
    public void setEnrolID(String enrolID) {
        this.enrolID = enrolID;
    }

    /**
     * @return the stan
     */
    public String getStan() {
        return stan;
    }

    /**
     * @param stan the stan to set
     */
    public void setStan(String stan) {
        this.stan = stan;
    }

    /**
     * @return the idvLength
     */
    public String getIdvLength() {
        return idvLength;
    }

    /**
     * @param idvLength the idvLength to set
     */
    public void setIdvLength(String idvLength) {
        this.idvLength = idvLength;
    }

    /**
     * @return the idvExpiry
     */
    public String getIdvExpiry() {
        return idvExpiry;
    }

    /**
     * @param idvExpiry the idvExpiry to set
     */
    public void setIdvExpiry(String idvExpiry) {
        this.idvExpiry = idvExpiry;
    }

    /**
     * @return the idvMaxAttempt
     */
    public String getIdvMaxAttempt() {
        return idvMaxAttempt;
    }

    /**
     * @param idvMaxAttempt the idvMaxAttempt to set
     */
    public void setIdvMaxAttempt(String idvMaxAttempt) {
        this.idvMaxAttempt = idvMaxAttempt;
    }
}
