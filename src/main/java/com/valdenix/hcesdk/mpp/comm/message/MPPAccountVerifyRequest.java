/*
 * Builds an account verify request for Gson serialization. The constructor fixes messageType and
 * version and fills walletID, stan and deviceID from the singletons. The caller sets enrolID,
 * issuerRef, tncID and listOfCVResponse afterward. The CVResponse list is written as a JSON array,
 * and Gson serializes each element field by field.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.api.CVResponse;
import com.valdenix.hcesdk.mpp.DeviceService;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.StanGenerator;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MPPAccountVerifyRequest {
  /**
   * LOGTAG is static, and Gson skips static fields by default, so it never appears in the request
   * JSON. It holds the fully qualified class name.
   */
  public static final String LOGTAG =
      "com.valdenix.hcesdk.mpp.comm.message.MPPAccountVerifyRequest";

  @SerializedName("deviceID")
  private String deviceID;

  @SerializedName("enrolID")
  private String enrolID;

  @SerializedName("issuerRef")
  private String issuerRef;

  /**
   * Under default Gson settings a null list is omitted, while an empty list is written as [].
   */
  @SerializedName("listOfCVResponse")
  private List<CVResponse> listOfCVResponse;

  @SerializedName("messageType")
  private String messageType;

  @SerializedName("stan")
  private String stan;

  @SerializedName("tncID")
  private String tncID;

  @SerializedName("version")
  private String version;

  @SerializedName("walletID")
  private String walletID;

  /**
   * Each instance calls getNextStan once during construction, and a null from any singleton getter
   * throws NullPointerException.
   */
  public MPPAccountVerifyRequest() {
    // init constant props
    setMessageType("accountVerifyRequest");
    setVersion("1.0");

    // init deterministic/stateful props
    setWalletID(MppService.getMppService().getWalletID());
    setStan(StanGenerator.getStanGenerator().getNextStan());
    setDeviceID(DeviceService.getDeviceService().getDeviceId());
  }

  public String getDeviceID() {
    return deviceID;
  }

  public String getEnrolID() {
    return enrolID;
  }

  public String getIssuerRef() {
    return issuerRef;
  }

  public List<CVResponse> getListOfCVResponse() {
    return listOfCVResponse;
  }

  public String getMessageType() {
    return messageType;
  }

  public String getStan() {
    return stan;
  }

  public String getTncID() {
    return tncID;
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

  public void setIssuerRef(String issuerRef) {
    this.issuerRef = issuerRef;
  }

  /**
   * Stores the reference, not a copy, so later changes to the caller's list show up when this
   * object is serialized.
   */
  public void setListOfCVResponse(List<CVResponse> listOfCVResponse) {
    this.listOfCVResponse = listOfCVResponse;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public void setStan(String stan) {
    this.stan = stan;
  }

  public void setTncID(String tncID) {
    this.tncID = tncID;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setWalletID(String walletID) {
    this.walletID = walletID;
  }
}
