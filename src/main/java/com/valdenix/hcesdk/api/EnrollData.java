package com.valdenix.hcesdk.api;

import java.util.List;

/**
 * Result of an enrolment: the enrolment ID, the terms and conditions to accept, the card
 * verification items to ask for and the card information returned by the host.
 */
public class EnrollData {

    private String enrollID;
    private String tncID;
    private String tncURL;
    private List<String> cvList;
    private List<CardInfo> cardInfoList;

    public void setEnrollID(String enrollID) {
        this.enrollID = enrollID;
    }

    public void setTncID(String tncID) {
        this.tncID = tncID;
    }

    public void setTncURL(String tncURL) {
        this.tncURL = tncURL;
    }

    public void setCvList(List<String> cvList) {
        this.cvList = cvList;
    }

    public void setCardInfoList(List<CardInfo> cardInfoList) {
        this.cardInfoList = cardInfoList;
    }
}
