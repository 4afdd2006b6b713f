/*
 * Holds the fields of an account provision request as an object that Gson turns into JSON, with
 * each @SerializedName value fixing the key a field is written under. The constructor fills
 * messageType, version, walletID, stan, deviceID and keyType from constants and from the
 * MppService, StanGenerator and DeviceService singletons. The caller then fills the remaining
 * fields through the setters before the object is serialized. Every field is a String, so values
 * that look numeric are sent as JSON strings.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPAccountProvisionRequest {
  @SerializedName("deviceID")
  private String deviceID;

  @SerializedName("encryptedDEK")
  private String encryptedDEK;

  @SerializedName("enrolID")
  private String enrolID;

  @SerializedName("fpinfo")
  private String fpinfo;

  @SerializedName("idvValue")
  private String idvValue;

  @SerializedName("keyTTL")
  private String keyTTL;

  @SerializedName("keyType")
  private String keyType;

  @SerializedName("messageType")
  private String messageType;

  @SerializedName("mppPubKeyId")
  private String mppPubKeyId;

  /**
   * numKeys is a String, so setNumKeys("5") is written as "numKeys":"5", not as the JSON number 5;
   * keyTTL behaves the same way.
   */
  @SerializedName("numKeys")
  private String numKeys;

  @SerializedName("proid")
  private String proid;

  @SerializedName("stan")
  private String stan;

  @SerializedName("version")
  private String version;

  @SerializedName("walletID")
  private String walletID;

  /**
   * Each construction calls getNextStan once, and the three singleton getters are dereferenced
   * directly, so a null from any of them throws NullPointerException here. keyType is preset to
   * LUK. The other eight fields stay null until set, and with default Gson settings null fields
   * are left out of the JSON.
   */
  public MPPAccountProvisionRequest() {
    // init constant props
    setMessageType("accountProvisionRequest");
    setVersion("1.0");

    // init deterministic/stateful props
    setWalletID(MppService.getMppService().getWalletID());
    setStan(StanGenerator.getStanGenerator().getNextStan());
    setDeviceID(DeviceService.getDeviceService().getDeviceId());

    // init context specific props
    setKeyType("LUK");
  }

  public String getDeviceID() {
    return deviceID;
  }

  public String getEncryptedDEK() {
    return encryptedDEK;
  }

  public String getEnrolID() {
    return enrolID;
  }

  public String getFpinfo() {
    return fpinfo;
  }

  public String getIdvValue() {
    return idvValue;
  }

  public String getKeyTTL() {
    return keyTTL;
  }

  public String getKeyType() {
    return keyType;
  }

  public String getMessageType() {
    return messageType;
  }

  public String getMppPubKeyId() {
    return mppPubKeyId;
  }

  public String getNumKeys() {
    return numKeys;
  }

  public String getProid() {
    return proid;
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

  public void setEnrolID(String enrolID) {
    this.enrolID = enrolID;
  }

  public void setFpinfo(String fpinfo) {
    this.fpinfo = fpinfo;
  }

  public void setIdvValue(String idvValue) {
    this.idvValue = idvValue;
  }

  public void setKeyTTL(String keyTTL) {
    this.keyTTL = keyTTL;
  }

  public void setKeyType(String keyType) {
    this.keyType = keyType;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public void setMppPubKeyId(String mppPubKeyId) {
    this.mppPubKeyId = mppPubKeyId;
  }

  public void setNumKeys(String numKeys) {
    this.numKeys = numKeys;
  }

  public void setProid(String proid) {
    this.proid = proid;
  }

  /**
   * The constructor's getNextStan call has already happened by the time this runs, so overwriting
   * stan only replaces the stored value.
   */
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
