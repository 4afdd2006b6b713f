package com.valdenix.hcesdk.api;

import java.util.List;

/**
 * Result of an account verification: the identity verification methods offered, the enrolment
 * ID and whether an OTP is required.
 */
public class IDVList {

    private List<String> idvList;
    private String enrollID;
    private Boolean otpRequired;

    public void setIdvList(List<String> idvList) {
        this.idvList = idvList;
    }

    public void setEnrollID(String enrollID) {
        this.enrollID = enrollID;
    }

    public void setOtpRequired(Boolean otpRequired) {
        this.otpRequired = otpRequired;
    }
}
