package com.valdenix.hcesdk.mpp.comm.message;

import h4.JsonName;

/**
 * Reply to a login request. It has no constructor, so every field is null until set.
 */
public class MPPLoginResponse {

    @JsonName("clientID")
    private String clientID;

    @JsonName("dateTime")
    private String dateTime;

    @JsonName("encKey")
    private String encKey;

    @JsonName("error")
    private String error;

    @JsonName("mac")
    private String mac;

    @JsonName("macKey")
    private String macKey;

    @JsonName("messageType")
    private String messageType;

    @JsonName("requestorID")
    private String requestorID;

    @JsonName("respCode")
    private String respCode;

    @JsonName("sessionID")
    private String sessionID;

    @JsonName("stan")
    private String stan;

    @JsonName("version")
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
     * The reply counts as successful only when respCode is exactly "00". A null code returns false
     * instead of throwing. Any other value returns false too, including a padded " 00". Ignoring
     * case changes nothing for digits.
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
