/*
 * Builds an outgoing lifecycleQueryRequest whose constructor sets messageType, version, walletID,
 * stan and deviceID, leaving taskID and tokenID for the caller to set before Gson serializes it
 * under the @SerializedName keys. Wallet and device IDs are read from MppService and DeviceService
 * at construction time, so a later change in those services does not reach an existing instance.
 * The stan is drawn from StanGenerator once per new object.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPLifecycleQueryRequest {
    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("stan")
    private String stan;

    /**
     * Not set by the constructor; if never assigned it stays null and, under Gson's default
     * settings, is omitted from the JSON.
     */
    @SerializedName("taskID")
    private String taskID;

    @SerializedName("tokenID")
    private String tokenID;

    @SerializedName("version")
    private String version;

    @SerializedName("walletID")
    private String walletID;


    public MPPLifecycleQueryRequest() {
        // The result is dereferenced when the wallet ID is set, so a null from getMppService
        // throws NullPointerException.
        MppService mppService = MppService.getMppService();
        setMessageType("lifecycleQueryRequest");
        setVersion("1.0");
        setWalletID(mppService.getWalletID());
        setStan(StanGenerator.getStanGenerator().getNextStan());
        setDeviceID(DeviceService.getDeviceService().getDeviceId());
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getStan() {
        return stan;
    }

    public String getTaskID() {
        return taskID;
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

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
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
