package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

/**
 * Class to send Transaction Download Request.
 */
public class MPPTransactionDownloadRequest {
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

    @SerializedName("tokenID")
    private String tokenID;

    /**
     * Default constructor for Transaction Download Request.
     */
    public MPPTransactionDownloadRequest() {
        // Sets messageType and version. tokenID is not set here and stays null until setTokenID is
        // called.
        this.setMessageType("transDownloadRequest");
        this.setVersion("1.0");

        // Wallet ID, stan and device ID are filled once at construction. Each new instance calls
        // getNextStan, and later changes in MppService or DeviceService need the setters.
        MppService mppService = MppService.getMppService();
        this.setWalletID(mppService.getWalletID());
        StanGenerator stanGenerator = StanGenerator.getStanGenerator();
        this.setStan(stanGenerator.getNextStan());

        DeviceService deviceService = DeviceService.getDeviceService();
        this.setDeviceID(deviceService.getDeviceId());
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
