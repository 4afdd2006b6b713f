/*
 * Holds an account verify response filled by Gson from JSON. Each field takes the value of its
 * @SerializedName key and stays null when that key is absent. otpRequired is a boxed Boolean and
 * listOfIDV is a list of strings, so both have a third state, null, beside their ordinary values.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MPPAccountVerifyResponse {
  @SerializedName("deviceID")
  private String deviceID;

  @SerializedName("enrolID")
  private String enrolID;

  @SerializedName("error")
  private String error;

  /**
   * A missing listOfIDV gives null, while [] gives an empty list.
   */
  @SerializedName("listOfIDV")
  private List<String> listOfIDV;

  @SerializedName("messageType")
  private String messageType;

  /**
   * Because otpRequired is a Boolean object, unboxing a missing value, as in if
   * (resp.getOtpRequired()), throws NullPointerException.
   * Boolean.TRUE.equals(resp.getOtpRequired()) treats null as false.
   */
  @SerializedName("otpRequired")
  private Boolean otpRequired;

  @SerializedName("respCode")
  private String respCode;

  @SerializedName("stan")
  private String stan;

  @SerializedName("version")
  private String version;

  @SerializedName("walletID")
  private String walletID;

  // getters and setters
  public String getDeviceID() {
    return deviceID;
  }

  public String getEnrolID() {
    return enrolID;
  }

  public String getError() {
    return error;
  }

  public List<String> getListOfIDV() {
    return listOfIDV;
  }

  public String getMessageType() {
    return messageType;
  }

  public Boolean getOtpRequired() {
    return otpRequired;
  }

  public String getRespCode() {
    return respCode;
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

  public void setError(String error) {
    this.error = error;
  }

  public void setListOfIDV(List<String> listOfIDV) {
    this.listOfIDV = listOfIDV;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  /**
   * Accepts null, which puts the field back into the absent state.
   */
  public void setOtpRequired(Boolean otpRequired) {
    this.otpRequired = otpRequired;
  }

  public void setRespCode(String respCode) {
    this.respCode = respCode;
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
