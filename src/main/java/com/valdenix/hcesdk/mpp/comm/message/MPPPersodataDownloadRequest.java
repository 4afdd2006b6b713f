package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

/**
 * Class to send Persodata Download Request.
 */
public class MPPPersodataDownloadRequest {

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

    /**
     * token through proid are not set by the constructor and stay null until the caller sets them.
     */
    @SerializedName("token")
    private String token;

    @SerializedName("keyType")
    private String keyType;

    @SerializedName("encryptedDEK")
    private String encryptedDEK;

    @SerializedName("mppPubKeyId")
    private String mppPubKeyId;

    /**
     * numKeys and keyTTL carry numbers as text, so the caller formats them before setting.
     */
    @SerializedName("numKeys")
    private String numKeys;

    @SerializedName("keyTTL")
    private String keyTTL;

    @SerializedName("pan")
    private String pan;

    @SerializedName("expiryDate")
    private String expiryDate;

    @SerializedName("inAppProvision")
    private String inAppProvision;

    @SerializedName("gcmId")
    private String gcmId;

    @SerializedName("fpinfo")
    private String fpinfo;

    @SerializedName("proid")
    private String proid;

    /**
     * Default constructor for Persodata Download Request.
     */
    public MPPPersodataDownloadRequest() {
        // messageType and version are fixed here. Changing either literal changes every persodata
        // download request this class builds.
        this.setMessageType("persodataDownloadRequest");
        this.setVersion("1.0");

        // Wallet and device IDs are read once, at construction. Later changes in MppService or
        // DeviceService do not reach an existing instance unless the setters are called again.
        MppService mppService = MppService.getMppService();
        this.setWalletID(mppService.getWalletID());
        // Each construction calls getNextStan once, so even a request that is built and never sent
        // draws a stan.
        StanGenerator stanGenerator = StanGenerator.getStanGenerator();
        this.setStan(stanGenerator.getNextStan());

        DeviceService deviceService = DeviceService.getDeviceService();
        this.setDeviceID(deviceService.getDeviceId());

        // keyType defaults to "LUK", and setKeyType can replace it after construction.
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
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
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
     * @return the expiryDate
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * @param expiryDate the expiryDate to set
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * @return the inAppProvision
     */
    public String getInAppProvision() {
        return inAppProvision;
    }

    /**
     * @param inAppProvision the inAppProvision to set
     */
    public void setInAppProvision(String inAppProvision) {
        this.inAppProvision = inAppProvision;
    }

    /**
     * @return the gcmId
     */
    public String getGcmId() {
        return gcmId;
    }

    /**
     * @param gcmId the gcmId to set
     */
    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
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
     * @return the proid
     */
    public String getProid() {
        return proid;
    }

    /**
     * @param proid the proid to set
     */
    public void setProid(String proid) {
        this.proid = proid;
    }
}
