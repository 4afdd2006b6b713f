/*
 * Holds the fields of an enrolment reply as a plain data holder that Gson fills from JSON, with
 * each @SerializedName giving the JSON key read into the field beneath it. The class has no
 * constructor of its own, so any field whose key is missing from the JSON stays null. The getters
 * return values as they are, with no check or default. The setters only assign, so code can also
 * build or alter an instance by hand.
 */
package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.api.CardInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MPPEnrollResponse {

    /**
     * Gson builds each list element as a CardInfo from the matching JSON object; an absent key
     * leaves the list null rather than empty.
     */
    @SerializedName("cardInfo")
    private List<CardInfo> cardInfo;

    @SerializedName("deviceID")
    private String deviceID;

    @SerializedName("enrolID")
    private String enrolID;

    /**
     * Read element by element from a JSON array of strings; a missing key leaves it null, not an
     * empty list.
     */
    @SerializedName("listOfCV")
    private List<String> listOfCV;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("respCode")
    private String respCode;

    @SerializedName("stan")
    private String stan;

    @SerializedName("tnc")
    private String tnc;

    @SerializedName("tncID")
    private String tncID;

    @SerializedName("version")
    private String version;

    @SerializedName("walletID")
    private String walletID;


    public List<CardInfo> getCardInfo() {
        return cardInfo;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getEnrolID() {
        return enrolID;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this response.
     */
    public List<String> getListOfCV() {
        return listOfCV;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getStan() {
        return stan;
    }

    public String getTnc() {
        return tnc;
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

    public void setCardInfo(List<CardInfo> cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setEnrolID(String enrolID) {
        this.enrolID = enrolID;
    }

    public void setListOfCV(List<String> listOfCV) {
        this.listOfCV = listOfCV;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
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
