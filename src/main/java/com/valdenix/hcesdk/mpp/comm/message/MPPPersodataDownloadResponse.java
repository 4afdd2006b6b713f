package com.valdenix.hcesdk.mpp.comm.message;

import h4.c_2;

import java.util.List;

/**
 * Class to receive Persodata Download Response.
 */
public class MPPPersodataDownloadResponse {

    /**
     * Every field starts null. Each getter returns its field as it is, and nothing checks respCode
     * or error before the card and token fields are read.
     */
    @c_2("respCode")
    private String respCode;

    @c_2("error")
    private String error;

    @c_2("messageType")
    private String messageType;

    @c_2("version")
    private String version;

    @c_2("walletID")
    private String walletID;

    @c_2("stan")
    private String stan;

    @c_2("deviceID")
    private String deviceID;

    @c_2("enrolID")
    private String enrolID;

    /**
     * pan, maskedPan, maskedTokenPan and panHash are separate fields. None is derived from another
     * in this class, so each must be read on its own.
     */
    @c_2("pan")
    private String pan;

    @c_2("maskedTokenPan")
    private String maskedTokenPan;

    @c_2("tokenID")
    private String tokenID;

    /**
     * panExpiry is kept as a String, and its format is not checked here.
     */
    @c_2("panExpiry")
    private String panExpiry;

    /**
     * The tokenKey list is stored and returned by reference, not copied. Changes made to the list
     * from getTokenKey show up in this response and for anyone else holding it. It is null until
     * set.
     */
    @c_2("tokenKey")
    private List<TokenKeyType> tokenKey;

    @c_2("cardfaceIndex")
    private String cardfaceIndex;

    /**
     * encryptedTLV is kept as received, and no decryption or parsing happens in this class.
     */
    @c_2("encryptedTLV")
    private String encryptedTLV;

    @c_2("bankName")
    private String bankName;

    @c_2("cardType")
    private String cardType;

    @c_2("instNumber")
    private String instNumber;

    @c_2("panHash")
    private String panHash;

    @c_2("cardState")
    private String cardState;

    /**
     * initQuota, cardfaceIndex and instNumber are Strings. Callers that treat them as numbers must
     * parse them and handle null.
     */
    @c_2("initQuota")
    private String initQuota;

    @c_2("issuerKeyA")
    private String issuerKeyA;

    @c_2("maskedPan")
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
