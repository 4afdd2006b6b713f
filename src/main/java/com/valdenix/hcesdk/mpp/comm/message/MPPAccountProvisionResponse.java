/*
 * Receives an account provision response. Gson fills the private fields by reflection, matching
 * each JSON key to a @SerializedName value, and callers read the results through the getters.
 * There is no explicit constructor, so a key missing from the JSON leaves its field null, and
 * callers must check for null before use. Every field except tokenKey is a String, and Gson's
 * String handling reads a JSON number such as 3 under cardfaceIndex as "3". Because the setters
 * exist alongside the getters, an instance can also be built by hand.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MPPAccountProvisionResponse {
  @SerializedName("bankName")
  private String bankName;

  @SerializedName("cardState")
  private String cardState;

  @SerializedName("cardType")
  private String cardType;

  @SerializedName("cardfaceIndex")
  private String cardfaceIndex;

  @SerializedName("deviceID")
  private String deviceID;

  @SerializedName("encryptedTLV")
  private String encryptedTLV;

  @SerializedName("enrolID")
  private String enrolID;

  /**
   * error and respCode are kept as the raw strings received. This class does not check or
   * interpret them; that is left to the code that reads the response.
   */
  @SerializedName("error")
  private String error;

  @SerializedName("initQuota")
  private String initQuota;

  @SerializedName("instNumber")
  private String instNumber;

  @SerializedName("issuerKeyA")
  private String issuerKeyA;

  @SerializedName("maskedPan")
  private String maskedPan;

  @SerializedName("maskedTokenPan")
  private String maskedTokenPan;

  @SerializedName("messageType")
  private String messageType;

  /**
   * pan, maskedPan, panHash and panExpiry are separate keys, each filled on its own, so one being
   * present says nothing about the others.
   */
  @SerializedName("pan")
  private String pan;

  @SerializedName("panExpiry")
  private String panExpiry;

  @SerializedName("panHash")
  private String panHash;

  @SerializedName("respCode")
  private String respCode;

  @SerializedName("stan")
  private String stan;

  @SerializedName("tokenID")
  private String tokenID;

  /**
   * Gson builds tokenKey from a JSON array into TokenKeyType elements. A missing key gives null,
   * while an empty array [] gives an empty list, so callers need to handle both.
   */
  @SerializedName("tokenKey")
  private List<TokenKeyType> tokenKey;

  @SerializedName("version")
  private String version;

  @SerializedName("walletID")
  private String walletID;

  // Accessor methods for fields
  public String getBankName() {
    return this.bankName;
  }

  public String getCardState() {
    return this.cardState;
  }

  public String getCardType() {
    return this.cardType;
  }

  public String getCardfaceIndex() {
    return this.cardfaceIndex;
  }

  public String getDeviceID() {
    return this.deviceID;
  }

  public String getEncryptedTLV() {
    return this.encryptedTLV;
  }

  public String getEnrolID() {
    return this.enrolID;
  }

  public String getError() {
    return this.error;
  }

  public String getInitQuota() {
    return this.initQuota;
  }

  public String getInstNumber() {
    return this.instNumber;
  }

  public String getIssuerKeyA() {
    return this.issuerKeyA;
  }

  public String getMaskedPan() {
    return this.maskedPan;
  }

  public String getMaskedTokenPan() {
    return this.maskedTokenPan;
  }

  public String getMessageType() {
    return this.messageType;
  }

  public String getPan() {
    return this.pan;
  }

  public String getPanExpiry() {
    return this.panExpiry;
  }

  public String getPanHash() {
    return this.panHash;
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

  /**
   * Returns the stored list reference rather than a copy, so edits made through it change this
   * response for every later reader.
   */
  public List<TokenKeyType> getTokenKey() {
    return this.tokenKey;
  }

  public String getVersion() {
    return this.version;
  }

  public String getWalletID() {
    return this.walletID;
  }

  // Mutator methods for fields
  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public void setCardState(String cardState) {
    this.cardState = cardState;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public void setCardfaceIndex(String cardfaceIndex) {
    this.cardfaceIndex = cardfaceIndex;
  }

  public void setDeviceID(String deviceID) {
    this.deviceID = deviceID;
  }

  public void setEncryptedTLV(String encryptedTLV) {
    this.encryptedTLV = encryptedTLV;
  }

  public void setEnrolID(String enrolID) {
    this.enrolID = enrolID;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setInitQuota(String initQuota) {
    this.initQuota = initQuota;
  }

  public void setInstNumber(String instNumber) {
    this.instNumber = instNumber;
  }

  public void setIssuerKeyA(String issuerKeyA) {
    this.issuerKeyA = issuerKeyA;
  }

  public void setMaskedPan(String maskedPan) {
    this.maskedPan = maskedPan;
  }

  public void setMaskedTokenPan(String maskedTokenPan) {
    this.maskedTokenPan = maskedTokenPan;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public void setPan(String pan) {
    this.pan = pan;
  }

  public void setPanExpiry(String panExpiry) {
    this.panExpiry = panExpiry;
  }

  public void setPanHash(String panHash) {
    this.panHash = panHash;
  }

  public void setRespCode(String respCode) {
    this.respCode = respCode;
  }

  public void setStan(String stan) {
    this.stan = stan;
  }

  public void setTokenID(String tokenID) {
    this.tokenID = tokenID;
  }

  /**
   * Stores the given list reference as-is, and a null argument clears tokenKey.
   */
  public void setTokenKey(List<TokenKeyType> tokenKey) {
    this.tokenKey = tokenKey;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setWalletID(String walletID) {
    this.walletID = walletID;
  }
}
