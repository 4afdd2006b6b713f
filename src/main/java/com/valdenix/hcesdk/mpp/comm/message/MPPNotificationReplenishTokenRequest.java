/*
 * Builds an outgoing replenishTokenNotifyRequest. The constructor sets message type, version,
 * wallet ID, stan and device ID, and the caller adds tokenID and status before Gson serializes it
 * under the @SerializedName keys. Values come from MppService, DeviceService and StanGenerator at
 * construction, so those must be ready. One stan is drawn per instance whether or not it is ever
 * sent.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPNotificationReplenishTokenRequest {

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("stan")
    private String stan;

    @SerializedName("status")
    private String status;

    /**
     * Not set by the constructor; the caller must assign it, or Gson with default settings omits
     * it.
     */
    @SerializedName("tokenID")
    private String tokenID;

    @SerializedName("version")
    private String version;

    @SerializedName("walletID")
    private String walletID;

    public MPPNotificationReplenishTokenRequest() {
        // getMppService must not return null, as its result is dereferenced when the wallet ID is
        // set.
        MppService mppService = MppService.getMppService();
        setMessageType("replenishTokenNotifyRequest");
        setVersion("1.0");
        setWalletID( mppService.getWalletID());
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

    public String getStatus() {
        return status;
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

    public void setStatus(String status) {
        this.status = status;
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
