/*
 * Holds an account update response that Gson fills from JSON, matching each @SerializedName key to
 * its field. There is no explicit constructor, so absent keys leave fields null. quota and
 * expiryDate are kept as Strings, so any number or date parsing happens in the caller. The caller
 * must also handle null or badly formed values there.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

public class MPPAccountUpdateResponse {
  @SerializedName("deviceID")
  private String deviceID;

  @SerializedName("error")
  private String error;

  @SerializedName("expiryDate")
  private String expiryDate;

  @SerializedName("messageType")
  private String messageType;

  /**
   * Gson's String handling reads a JSON number such as 100 under quota as "100". No range or
   * format check is done here.
   */
  @SerializedName("quota")
  private String quota;

  @SerializedName("respCode")
  private String respCode;

  @SerializedName("stan")
  private String stan;

  @SerializedName("tokenID")
  private String tokenID;

  @SerializedName("version")
  private String version;

  @SerializedName("walletID")
  private String walletID;

  // Accessor methods
  public String getDeviceID() {
    return this.deviceID;
  }

  public String getError() {
    return this.error;
  }

  public String getExpiryDate() {
    return this.expiryDate;
  }

  public String getMessageType() {
    return this.messageType;
  }

  public String getQuota() {
    return this.quota;
  }

  public String getRespCode() {
    return this.respCode;
  }

  public String getStan() {
    return this.stan;
  }

  public String getTokenID() {
    return this.tokenID;
  }

  public String getVersion() {
    return this.version;
  }

  public String getWalletID() {
    return this.walletID;
  }

  // Mutator methods
  public void setDeviceID(String deviceID) {
    this.deviceID = deviceID;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public void setQuota(String quota) {
    this.quota = quota;
  }

  /**
   * respCode and error are stored exactly as received, and nothing in this class ties them to the
   * other fields.
   */
  public void setRespCode(String respCode) {
    this.respCode = respCode;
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
