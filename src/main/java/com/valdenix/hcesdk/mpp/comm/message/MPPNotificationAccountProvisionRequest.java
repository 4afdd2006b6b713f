/*
 * Builds an outgoing accProvisionNotifyRequest whose constructor fills message type, version,
 * wallet ID, stan and device ID. The caller supplies enrolID and status before Gson serializes the
 * fields under their @SerializedName keys. The IDs and stan are fetched from MppService,
 * DeviceService and StanGenerator at construction, so those must be ready first, and each new
 * instance calls getNextStan once.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPNotificationAccountProvisionRequest {

    /**
     * Holds the fully qualified class name; being static, it is excluded from the JSON by Gson's
     * default rule that skips static fields.
     */
    public static final String LOGTAG = MPPNotificationAccountProvisionRequest.class.getName();

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("enrolID")
    private String enrolID;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("stan")
    private String stan;

    /**
     * Left null by the constructor; with Gson's default settings an unset status is dropped from
     * the JSON.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("version")
    private String version;

    @SerializedName("walletID")
    private String walletID;

    public MPPNotificationAccountProvisionRequest() {
        MppService mppService = MppService.getMppService();
        setMessageType("accProvisionNotifyRequest");
        setVersion("1.0");
        setWalletID(mppService.getWalletID());
        setStan(StanGenerator.getStanGenerator().getNextStan());
        setDeviceID(DeviceService.getDeviceService().getDeviceId());
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getEnrolID() {
        return enrolID;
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

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }

}
