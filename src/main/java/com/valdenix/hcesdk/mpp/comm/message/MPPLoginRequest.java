/*
 * Builds an outgoing loginRequest. The constructor fills message type, version, requestor ID,
 * public key ID, client ID, stan and a local timestamp, while encryptedDEK and mac stay null until
 * the caller sets them. Gson writes each field under its @SerializedName key, so the Java field
 * datetime is sent as dateTime. MppService, DeviceService and StanGenerator are consulted only
 * during construction and must be usable by then.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MPPLoginRequest {

    @SerializedName("encryptedDEK")
    private String encryptedDEK;

    @SerializedName("mac")
    private String mac;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("version")
    private String version;

    @SerializedName("requestorID")
    private String requestorID;

    @SerializedName("mppPubKeyId")
    private String mppPubKeyId;

    @SerializedName("clientID")
    private String clientID;

    @SerializedName("stan")
    private String stan;

    /**
     * The JSON key differs in case from the field name; renaming the field leaves the key that is
     * sent unchanged because of this annotation.
     */
    @SerializedName("dateTime")
    private String datetime;

    public MPPLoginRequest() {
        // The pattern yields 14 digits, year down to second, with a 24-hour clock (HH) and the
        // JVM's default time zone. A new formatter per object avoids sharing SimpleDateFormat,
        // which is not thread-safe.
        DateFormat simpleDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        MppService mppService = MppService.getMppService();
        setMessageType("loginRequest");
        setVersion("1.0");
        setRequestorID(mppService.getRequesterID());
        // toString is called on the value from getMppPubKeyId, so a null key ID throws
        // NullPointerException here.
        setMppPubKeyId(mppService.getMppPubKeyId().toString());
        setClientID(DeviceService.getDeviceService().getDeviceId());
        setStan(StanGenerator.getStanGenerator().getNextStan());
        setDatetime(simpleDateTimeFormat.format(new Date()));
    }

    public String getClientID() {
        return clientID;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public String getMac() {
        return mac;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMppPubKeyId() {
        return mppPubKeyId;
    }

    public String getRequestorID() {
        return requestorID;
    }

    public String getStan() {
        return stan;
    }

    public String getVersion() {
        return version;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMppPubKeyId(String mppPubKeyId) {
        this.mppPubKeyId = mppPubKeyId;
    }

    public void setRequestorID(String requestorID) {
        this.requestorID = requestorID;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
