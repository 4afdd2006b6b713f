package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class to receive Replenish Tokens Response.
 */
public class MPPReplenishTokensResponse {

    /**
     * Fields start null, and nothing here checks respCode or error before tokenKey is read.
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

    @SerializedName("stan")
    private String stan;

    /**
     * The list is held by reference: getTokenKey returns the same list, and changes to it are seen
     * by this response. It is null until set.
     */
    @SerializedName("tokenKey")
    private List<TokenKeyType> tokenKey;

    @SerializedName("tokenID")
    private String tokenID;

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
     * @return the tokenKey
     */
    public List<TokenKeyType> getTokenKey() {
        return tokenKey;
    }

    /**
     * @param tokenKey the tokenKey to set
     */
    public void setTokenKey(List<TokenKeyType> tokenKey) {
        this.tokenKey = tokenKey;
    }

    /**
     * @return the tokenID
     */
    public String getTokenID() {
        return tokenID;
    }

    /**
     * @param tokenID the tokenID to set
     */
    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }
}
