package com.valdenix.hcesdk.mpp.comm.message;

import com.valdenix.hcesdk.api.CardInfo;

import h4.JsonName;

import java.util.List;

/**
 * Reply to an enrolment request. There is no constructor, so every field starts null, and a key
 * missing from the reply leaves its field null. The two lists may therefore be null rather than
 * empty.
 */
public class MPPEnrollResponse {

    @JsonName("cardInfo")
    private List<CardInfo> cardInfo;

    @JsonName("deviceID")
    private String deviceID;

    @JsonName("enrolID")
    private String enrolID;

    @JsonName("listOfCV")
    private List<String> listOfCV;

    @JsonName("messageType")
    private String messageType;

    @JsonName("respCode")
    private String respCode;

    @JsonName("stan")
    private String stan;

    @JsonName("tnc")
    private String tnc;

    @JsonName("tncID")
    private String tncID;

    @JsonName("version")
    private String version;

    @JsonName("walletID")
    private String walletID;


    /**
     * Returns the stored list itself, not a copy, so a change made through it is seen by every
     * holder of this response.
     */
    public List<CardInfo> getCardInfo() {
        return cardInfo;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getEnrolID() {
        return enrolID;
    }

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

    /**
     * Stores the caller's list reference as given, so later changes to that list show up here too.
     */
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
