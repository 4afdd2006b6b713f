package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

/**
 * Class to receive Transaction Download Response.
 */
public class MPPTransactionDownloadResponse {

    /**
     * Describes one transaction: a response holds one merchant, amount and date, not a list. Every
     * field starts null, and nothing checks respCode or error before the other fields are read.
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

    @SerializedName("merchName")
    private String merchName;

    @SerializedName("industryCategory")
    private String industryCategory;

    @SerializedName("industryCode")
    private String industryCode;

    /**
     * transAmount is text, and this class does no parsing, scaling or currency handling. Callers
     * must pair it with currencyCode and handle null or non-numeric values.
     */
    @SerializedName("transAmount")
    private String transAmount;

    @SerializedName("currencyCode")
    private String currencyCode;

    /**
     * geoLocation is a single String, so any split into parts is up to the caller.
     */
    @SerializedName("geoLocation")
    private String geoLocation;

    /**
     * transDate is kept as received, with no format check.
     */
    @SerializedName("transDate")
    private String transDate;

    /**
     * transStatus and transType carry their values as text. No set of allowed values is enforced
     * here.
     */
    @SerializedName("transStatus")
    private String transStatus;

    @SerializedName("transType")
    private String transType;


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
     * @return the merchName
     */
    public String getMerchName() {
        return merchName;
    }

    /**
     * @param merchName the merchName to set
     */
    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    /**
     * @return the industryCategory
     */
    public String getIndustryCategory() {
        return industryCategory;
    }

    /**
     * @param industryCategory the industryCategory to set
     */
    public void setIndustryCategory(String industryCategory) {
        this.industryCategory = industryCategory;
    }

    /**
     * @return the industryCode
     */
    public String getIndustryCode() {
        return industryCode;
    }

    /**
     * @param industryCode the industryCode to set
     */
    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    /**
     * @return the transAmount
     */
    public String getTransAmount() {
        return transAmount;
    }

    /**
     * @param transAmount the transAmount to set
     */
    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    /**
     * @return the currencyCode
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * @param currencyCode the currencyCode to set
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * @return the geoLocation
     */
    public String getGeoLocation() {
        return geoLocation;
    }

    /**
     * @param geoLocation the geoLocation to set
     */
    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    /**
     * @return the transDate
     */
    public String getTransDate() {
        return transDate;
    }

    /**
     * @param transDate the transDate to set
     */
    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    /**
     * @return the transStatus
     */
    public String getTransStatus() {
        return transStatus;
    }

    /**
     * @param transStatus the transStatus to set
     */
    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    /**
     * @return the transType
     */
    public String getTransType() {
        return transType;
    }

    /**
     * @param transType the transType to set
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }
}
