/*
 * Builds a cardface request whose constructor fixes messageType and version and calls getNextStan
 * once. Unlike the other requests it takes no wallet or device data, so StanGenerator is the only
 * singleton it uses. The caller supplies cardfaceId.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

public class MPPCardfaceRequest {
  /**
   * The field is written under the key cardfaceID, not under the field name cardfaceId. Gson uses
   * the annotation value exactly, including its case.
   */
  @SerializedName("cardfaceID")
  private String cardfaceId;

  @SerializedName("messageType")
  private String messageType;

  @SerializedName("stan")
  private String stan;

  @SerializedName("version")
  private String version;

  public MPPCardfaceRequest() {
    // init constant props
    setMessageType("cardfaceRequest");
    setVersion("1.0");

    // init deterministic/stateful props
    setStan(StanGenerator.getStanGenerator().getNextStan());
  }

  public String getCardfaceId() {
    return cardfaceId;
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

  public void setCardfaceId(String cardfaceId) {
    this.cardfaceId = cardfaceId;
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
}
