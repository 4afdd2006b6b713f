/*
 * Builds an enrol request for Gson serialization. The constructor fixes messageType and version,
 * then fills walletID and mppPubKeyId from MppService, stan from StanGenerator and deviceID from
 * DeviceService. encryptedDEK, gcmId and pan are left for the caller. mppPubKeyId is the only
 * field the constructor gets by conversion, through toString on whatever getMppPubKeyId returns.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPEnrollRequest {
  @SerializedName("deviceID")
  private String deviceID;

  @SerializedName("encryptedDEK")
  private String encryptedDEK;

  @SerializedName("gcmId")
  private String gcmId;

  @SerializedName("messageType")
  private String messageType;

  @SerializedName("mppPubKeyId")
  private String mppPubKeyId;

  /**
   * pan is sent as given, with no masking or formatting done here, so the caller decides its exact
   * content.
   */
  @SerializedName("pan")
  private String pan;

  @SerializedName("stan")
  private String stan;

  @SerializedName("version")
  private String version;

  @SerializedName("walletID")
  private String walletID;

  public MPPEnrollRequest() {
    // init constant props
    setMessageType("enrolRequest");
    setVersion("1.0");

    // init deterministic/stateful props
    setWalletID(MppService.getMppService().getWalletID());
    // toString is called on the result directly, so a null from getMppPubKeyId throws
    // NullPointerException and no object is built. If it returns an Integer 7, the field becomes
    // "7".
    setMppPubKeyId(MppService.getMppService().getMppPubKeyId().toString());
    setStan(StanGenerator.getStanGenerator().getNextStan());
    setDeviceID(DeviceService.getDeviceService().getDeviceId());
  }

  public String getDeviceID() {
    return deviceID;
  }

  public String getEncryptedDEK() {
    return encryptedDEK;
  }

  public String getGcmId() {
    return gcmId;
  }

  public String getMessageType() {
    return messageType;
  }

  public String getMppPubKeyId() {
    return mppPubKeyId;
  }

  public String getPan() {
    return pan;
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

  public void setEncryptedDEK(String encryptedDEK) {
    this.encryptedDEK = encryptedDEK;
  }

  public void setGcmId(String gcmId) {
    this.gcmId = gcmId;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public void setMppPubKeyId(String mppPubKeyId) {
    this.mppPubKeyId = mppPubKeyId;
  }

  /**
   * Stores its argument as-is, and with default Gson settings a null pan is omitted from the JSON
   * rather than written as null.
   */
  public void setPan(String pan) {
    this.pan = pan;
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
