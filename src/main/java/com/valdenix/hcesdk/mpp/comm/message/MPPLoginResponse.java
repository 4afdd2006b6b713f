/*
 * Holds a login reply that Gson reads from JSON into fields named by @SerializedName, covering
 * session, key and MAC values alongside respCode, stan and version. Only isSuccessful adds logic.
 * Every other method just returns or assigns a field, and keys missing from the JSON leave their
 * fields null.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

public class MPPLoginResponse {

    @SerializedName("clientID")
    private String clientID;

    @SerializedName("dateTime")
    private String dateTime;

    /**
     * Kept as the raw string from the reply; any decoding is left to callers.
     */
    @SerializedName("encKey")
    private String encKey;

    @SerializedName("error")
    private String error;

    @SerializedName("mac")
    private String mac;

    /**
     * Kept as the raw string from the reply; nothing here checks its format or length.
     */
    @SerializedName("macKey")
    private String macKey;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("requestorID")
    private String requestorID;

    @SerializedName("respCode")
    private String respCode;

    @SerializedName("sessionID")
    private String sessionID;

    @SerializedName("stan")
    private String stan;

    @SerializedName("version")
    private String version;

    public String getClientID() {
        return clientID;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getError() {
        return error;
    }

    public String getMac() {
        return mac;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRequestorID() {
        return requestorID;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getStan() {
        return stan;
    }

    public String getVersion() {
        return version;
    }

    /**
     * True only when respCode is non-null and equals "00" ignoring case. The null check comes
     * first, so a reply with no respCode returns false instead of throwing. For example, "00"
     * gives true, while "05", "0" or " 00" with a leading space give false, since no trimming or
     * numeric parsing is done. The case-insensitive compare makes no difference for an all-digit
     * code.
     */
    public boolean isSuccessful() {
        return respCode != null && respCode.equalsIgnoreCase("00");
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRequestorID(String requestorID) {
        this.requestorID = requestorID;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
