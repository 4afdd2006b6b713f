package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

/**
 * Class to send Replenish Tokens Request.
 */
public class MPPReplenishTokensRequest {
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

    @SerializedName("keyType")
    private String keyType;

    @SerializedName("encryptedDEK")
    private String encryptedDEK;

    @SerializedName("mppPubKeyId")
    private String mppPubKeyId;

    @SerializedName("numKeys")
    private String numKeys;

    @SerializedName("keyTTL")
    private String keyTTL;

    @SerializedName("fpinfo")
    private String fpinfo;

    /**
     * tokenID, encryptedDEK, mppPubKeyId, numKeys, keyTTL and fpinfo stay null until the caller
     * sets them. numKeys and keyTTL carry numbers as text.
     */
    @SerializedName("tokenID")
    private String tokenID;

    /**
     * Default constructor for Replenish Tokens Request.
     */
    public MPPReplenishTokensRequest() {
        // The message type is "replenishTokenRequest", singular, though the class name is plural.
        // Keep the literal as it is.
        this.setMessageType("replenishTokenRequest");
        this.setVersion("1.0");

        // Wallet and device IDs are copied at construction. A later change in MppService or
        // DeviceService needs the setters to reach this instance.
        MppService mppService = MppService.getMppService();
        this.setWalletID(mppService.getWalletID());
        // getNextStan is called once per construction, so every instance draws a stan whether or
        // not it is sent.
        StanGenerator stanGenerator = StanGenerator.getStanGenerator();
        this.setStan(stanGenerator.getNextStan());

        DeviceService deviceService = DeviceService.getDeviceService();
        this.setDeviceID(deviceService.getDeviceId());

        // keyType defaults to "LUK", as in MPPPersodataDownloadRequest.
        this.setKeyType("LUK");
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
     * @return the keyType
     */
    public String getKeyType() {
        return keyType;
    }

    /**
     * @param keyType the keyType to set
     */
    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    /**
     * @return the encryptedDEK
     */
    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    /**
     * @param encryptedDEK the encryptedDEK to set
     */
    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    /**
     * @return the mppPubKeyId
     */
    public String getMppPubKeyId() {
        return mppPubKeyId;
    }

    /**
     * @param mppPubKeyId the mppPubKeyId to set
     */
    public void setMppPubKeyId(String mppPubKeyId) {
        this.mppPubKeyId = mppPubKeyId;
    }

    /**
     * @return the numKeys
     */
    public String getNumKeys() {
        return numKeys;
    }

    /**
     * @param numKeys the numKeys to set
     */
    public void setNumKeys(String numKeys) {
        this.numKeys = numKeys;
    }

    /**
     * @return the keyTTL
     */
    public String getKeyTTL() {
        return keyTTL;
    }

    /**
     * @param keyTTL the keyTTL to set
     */
    public void setKeyTTL(String keyTTL) {
        this.keyTTL = keyTTL;
    }

    /**
     * @return the fpinfo
     */
    public String getFpinfo() {
        return fpinfo;
    }

    /**
     * @param fpinfo the fpinfo to set
     */
    public void setFpinfo(String fpinfo) {
        this.fpinfo = fpinfo;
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
