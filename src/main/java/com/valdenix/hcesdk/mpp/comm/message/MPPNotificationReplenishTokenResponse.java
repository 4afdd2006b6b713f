/*
 * Holds the reply to a token-replenishment notification that Gson fills from the JSON keys named
 * by @SerializedName. There is no constructor or validation, so absent keys leave fields null, and
 * the getters and setters only read and write fields.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

public class MPPNotificationReplenishTokenResponse {

    /**
     * Stays null when the reply has no error key; nothing here ties its presence to respCode.
     */
    @SerializedName("error")
    private String error;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("respCode")
    private String respCode;

    @SerializedName("stan")
    private String stan;

    /**
     * Read from the reply as given; nothing here compares it with the tokenID of the request.
     */
    @SerializedName("tokenID")
    private String tokenID;

    @SerializedName("version")
    private String version;

    @SerializedName("walletID")
    private String walletID;

    public String getError() {
        return error;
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

    public String getTokenID() {
        return tokenID;
    }

    public String getVersion() {
        return version;
    }

    public String getWalletID() {
        return walletID;
    }

    public void setError(String error) {
        this.error = error;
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

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }

}
