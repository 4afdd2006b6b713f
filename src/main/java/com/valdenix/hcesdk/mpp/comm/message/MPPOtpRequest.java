/*
 * Builds an outgoing otpRequest whose constructor sets message type, version, wallet ID, stan and
 * device ID, leaving enrolID and idvType for the caller. Gson serializes the fields under their
 * @SerializedName keys, and under its default settings either of those two left null is omitted.
 * The wallet ID, stan and device ID are taken from MppService, StanGenerator and DeviceService at
 * construction, so these must be ready first, and each instance calls getNextStan once.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPOtpRequest {

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("enrolID")
    private String enrolID;

    /**
     * A free-form string; no allowed values are checked here.
     */
    @SerializedName("idvType")
    private String idvType;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("stan")
    private String stan;

    @SerializedName("version")
    private String version;

    @SerializedName("walletID")
    private String walletID;


    public MPPOtpRequest() {
        // A null from getMppService throws NullPointerException when the wallet ID is read.
        MppService mppService = MppService.getMppService();
        setMessageType("otpRequest");
        setVersion("1.0");
        setWalletID(mppService.getWalletID());
        setStan( StanGenerator.getStanGenerator().getNextStan());
        setDeviceID(DeviceService.getDeviceService().getDeviceId());
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getEnrolID() {
        return enrolID;
    }

    public String getIdvType() {
        return idvType;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getStan() {
        return stan;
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

    public void setEnrolID(String enrolID) {
        this.enrolID = enrolID;
    }

    public void setIdvType(String idvType) {
        this.idvType = idvType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }
}
