package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class to receive Persodata Download Response.
 */
public class MPPPersodataDownloadResponse {

    /**
     * Every field starts null. Each getter returns its field as it is, and nothing checks respCode
     * or error before the card and token fields are read.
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

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("enrolID")
    private String enrolID;

    /**
     * pan, maskedPan, maskedTokenPan and panHash are separate fields. None is derived from another
     * in this class, so each must be read on its own.
     */
    @SerializedName("pan")
    private String pan;

    @SerializedName("maskedTokenPan")
    private String maskedTokenPan;

    @SerializedName("tokenID")
    private String tokenID;

    /**
     * panExpiry is kept as a String, and its format is not checked here.
     */
    @SerializedName("panExpiry")
    private String panExpiry;

    /**
     * The tokenKey list is stored and returned by reference, not copied. Changes made to the list
     * from getTokenKey show up in this response and for anyone else holding it. It is null until
     * set.
     */
    @SerializedName("tokenKey")
    private List<TokenKeyType> tokenKey;

    @SerializedName("cardfaceIndex")
    private String cardfaceIndex;

    /**
     * encryptedTLV is kept as received, and no decryption or parsing happens in this class.
     */
    @SerializedName("encryptedTLV")
    private String encryptedTLV;

    @SerializedName("bankName")
    private String bankName;

    @SerializedName("cardType")
    private String cardType;

    @SerializedName("instNumber")
    private String instNumber;

    @SerializedName("panHash")
    private String panHash;

    @SerializedName("cardState")
    private String cardState;

    /**
     * initQuota, cardfaceIndex and instNumber are Strings. Callers that treat them as numbers must
     * parse them and handle null.
     */
    @SerializedName("initQuota")
    private String initQuota;

    @SerializedName("issuerKeyA")
    private String issuerKeyA;

    @SerializedName("maskedPan")
    private String maskedPan;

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
     * @return the pan
     */
    public String getPan() {
        return pan;
    }

    /**
     * @param pan the pan to set
     */
    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * @return the maskedTokenPan
     */
    public String getMaskedTokenPan() {
        return maskedTokenPan;
    }

    /**
     * @param maskedTokenPan the maskedTokenPan to set
     */
    public void setMaskedTokenPan(String maskedTokenPan) {
        this.maskedTokenPan = maskedTokenPan;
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

    /**
     * @return the panExpiry
     */
    public String getPanExpiry() {
        return panExpiry;
    }

    /**
     * @param panExpiry the panExpiry to set
     */
    public void setPanExpiry(String panExpiry) {
        this.panExpiry = panExpiry;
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
     * @return the cardfaceIndex
     */
    public String getCardfaceIndex() {
        return cardfaceIndex;
    }

    /**
     * @param cardfaceIndex the cardfaceIndex to set
     */
    public void setCardfaceIndex(String cardfaceIndex) {
        this.cardfaceIndex = cardfaceIndex;
    }

    /**
     * @return the encryptedTLV
     */
    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    /**
     * @param encryptedTLV the encryptedTLV to set
     */
    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    /**
     * @return the bankName
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * @param bankName the bankName to set
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * @return the cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * @param cardType the cardType to set
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * @return the instNumber
     */
    public String getInstNumber() {
        return instNumber;
    }

    /**
     * @param instNumber the instNumber to set
     */
    public void setInstNumber(String instNumber) {
        this.instNumber = instNumber;
    }

    /**
     * @return the panHash
     */
    public String getPanHash() {
        return panHash;
    }

    /**
     * @param panHash the panHash to set
     */
    public void setPanHash(String panHash) {
        this.panHash = panHash;
    }

    /**
     * @return the cardState
     */
    public String getCardState() {
        return cardState;
    }

    /**
     * @param cardState the cardState to set
     */
    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    /**
     * @return the initQuota
     */
    public String getInitQuota() {
        return initQuota;
    }

    /**
     * @param initQuota the initQuota to set
     */
    public void setInitQuota(String initQuota) {
        this.initQuota = initQuota;
    }

    /**
     * @return the issuerKeyA
     */
    public String getIssuerKeyA() {
        return issuerKeyA;
    }

    /**
     * @param issuerKeyA the issuerKeyA to set
     */
    public void setIssuerKeyA(String issuerKeyA) {
        this.issuerKeyA = issuerKeyA;
    }

    /**
     * @return the maskedPan
     */
    public String getMaskedPan() {
        return maskedPan;
    }

    /**
     * @param maskedPan the maskedPan to set
     */
    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

}
