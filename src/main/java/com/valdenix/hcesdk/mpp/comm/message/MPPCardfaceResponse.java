package com.valdenix.hcesdk.mpp.comm.message;

import h4.c_2;

/**
 * No constructor, so every field is null until set.
 */
public class MPPCardfaceResponse {
  /**
   * Spelled cardfaceId, unlike the cardfaceID key in MPPCardfaceRequest.
   */
  @c_2("cardfaceId")
  private String cardfaceId;

  @c_2("color")
  private String color;

  @c_2("data")
  private String data;

  @c_2("error")
  private String error;

  @c_2("messageType")
  private String messageType;

  /**
   * Font sizes and positions are strings, so callers must parse them before layout and allow for
   * null or non-numeric values.
   */
  @c_2("nameFontSize")
  private String nameFontSize;

  @c_2("namePosX")
  private String namePosX;

  @c_2("namePosY")
  private String namePosY;

  @c_2("panFontSize")
  private String panFontSize;

  @c_2("panPosX")
  private String panPosX;

  @c_2("panPosY")
  private String panPosY;

  @c_2("respCode")
  private String respCode;

  @c_2("stan")
  private String stan;

  @c_2("type")
  private String type;

  @c_2("version")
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

  public void setType(String type) {
    this.type = type;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
