/*
 * Builds an account update request for Gson serialization, with messageType fixed to
 * accountUpdateRequest and version to 1.0. The constructor also fills walletID, stan and deviceID
 * from the MppService, StanGenerator and DeviceService singletons. That leaves only tokenID for
 * the caller to set.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPAccountUpdateRequest {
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

  /**
   * A null returned by any of the three singleton getters throws NullPointerException here, before
   * the fields after it are set. Each instance calls getNextStan once.
   */
  public MPPAccountUpdateRequest() {
    // init constant props
    setMessageType("accountUpdateRequest");
    setVersion("1.0");

    // init deterministic/stateful props
    setWalletID(MppService.getMppService().getWalletID());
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

  /**
   * tokenID stays null unless this is called, and with default Gson settings a null field is
   * omitted from the JSON.
   */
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
