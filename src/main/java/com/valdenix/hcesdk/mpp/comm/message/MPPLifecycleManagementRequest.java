/*
 * Builds an outgoing lifecycleRequest whose constructor fills every field except action and
 * tokenID, which the caller sets before Gson serializes the object under the @SerializedName keys.
 * The wallet ID comes from MppService, the device ID from DeviceService and the stan from
 * StanGenerator, so those must be ready before construction. Each new object calls getNextStan
 * once. With Gson's default settings, a field left null, such as an unset action, is left out of
 * the JSON.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPLifecycleManagementRequest {

    @SerializedName("action")
    private String action;

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("stan")
    private String stan;

    @SerializedName("tokenID")
    private String tokenID;

    @SerializedName("version")
    private String version;

    @SerializedName("walletID")
    private String walletID;

    public MPPLifecycleManagementRequest() {
        // The service returned here is dereferenced at once, so a null from getMppService throws
        // NullPointerException during construction.
        MppService mppService = MppService.getMppService();
        setMessageType("lifecycleRequest");
        setVersion("1.0");
        setWalletID(mppService.getWalletID());
        setStan(StanGenerator.getStanGenerator().getNextStan());
        setDeviceID(DeviceService.getDeviceService().getDeviceId());
    }

    public String getAction() {
        return action;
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

    public String getTokenID() {
        return tokenID;
    }

    public String getVersion() {
        return version;
    }

    public String getWalletID() {
        return walletID;
    }

    public void setAction(String action) {
        this.action = action;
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
