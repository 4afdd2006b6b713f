/*
 * Holds a cardface response that Gson fills from JSON by matching keys to fields, leaving absent
 * keys null. It carries data, color and type, and the font sizes and X/Y positions for the name
 * and pan, all as Strings. Any numeric use needs the caller to parse them: for example,
 * Integer.parseInt("120") gives 120. The caller must also handle null or non-numeric input, on
 * which parseInt throws.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.google.gson.annotations.SerializedName;

public class MPPCardfaceResponse {
  /**
   * Read under the key cardfaceId with a lower-case d, which Gson matches by exact case.
   */
  @SerializedName("cardfaceId")
  private String cardfaceId;

  @SerializedName("color")
  private String color;

  /**
   * data is kept exactly as received, and any decoding of it happens outside this class.
   */
  @SerializedName("data")
  private String data;

  @SerializedName("error")
  private String error;

  @SerializedName("messageType")
  private String messageType;

  /**
   * nameFontSize through panPosY are six separate strings. Gson converts a JSON number such as 12
   * to "12", and a missing key leaves null, so Integer.parseInt on them must cope with both
   * NumberFormatException and null.
   */
  @SerializedName("nameFontSize")
  private String nameFontSize;

  @SerializedName("namePosX")
  private String namePosX;

  @SerializedName("namePosY")
  private String namePosY;

  @SerializedName("panFontSize")
  private String panFontSize;

  @SerializedName("panPosX")
  private String panPosX;

  @SerializedName("panPosY")
  private String panPosY;

  @SerializedName("respCode")
  private String respCode;

  @SerializedName("stan")
  private String stan;

  @SerializedName("type")
  private String type;

  @SerializedName("version")
  private String version;

  // Accessor methods
  public String getCardfaceId() {
    return this.cardfaceId;
  }

  public String getColor() {
    return this.color;
  }

  public String getData() {
    return this.data;
  }

  public String getError() {
    return this.error;
  }

  public String getMessageType() {
    return this.messageType;
  }

  public String getNameFontSize() {
    return this.nameFontSize;
  }

  public String getNamePosX() {
    return this.namePosX;
  }

  public String getNamePosY() {
    return this.namePosY;
  }

  public String getPanFontSize() {
    return this.panFontSize;
  }

  public String getPanPosX() {
    return this.panPosX;
  }

  public String getPanPosY() {
    return this.panPosY;
  }

  public String getRespCode() {
    return this.respCode;
  }

  public String getStan() {
    return this.stan;
  }

  public String getType() {
    return this.type;
  }

  public String getVersion() {
    return this.version;
  }

  // Mutator methods
  public void setCardfaceId(String cardfaceId) {
    this.cardfaceId = cardfaceId;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public void setNameFontSize(String nameFontSize) {
    this.nameFontSize = nameFontSize;
  }

  public void setNamePosX(String namePosX) {
    this.namePosX = namePosX;
  }

  public void setNamePosY(String namePosY) {
    this.namePosY = namePosY;
  }

  public void setPanFontSize(String panFontSize) {
    this.panFontSize = panFontSize;
  }

  public void setPanPosX(String panPosX) {
    this.panPosX = panPosX;
  }

  public void setPanPosY(String panPosY) {
    this.panPosY = panPosY;
  }

  public void setRespCode(String respCode) {
    this.respCode = respCode;
  }

  public void setStan(String stan) {
    this.stan = stan;
  }

  /**
   * type is a plain String, and nothing here restricts it to a fixed set of values.
   */
  public void setType(String type) {
    this.type = type;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
