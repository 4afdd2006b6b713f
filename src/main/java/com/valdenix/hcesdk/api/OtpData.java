package com.valdenix.hcesdk.api;

/**
 * Result of an OTP request: the enrolment ID and the OTP's length, expiry and maximum number of
 * attempts, as text from the host.
 */
public class OtpData {

    private String enrollID;
    private String idvLength;
    private String idvExpiry;
    private String idvMaxAttempt;

    public void setEnrollID(String enrollID) {
        this.enrollID = enrollID;
    }

    public void setIdvLength(String idvLength) {
        this.idvLength = idvLength;
    }

    public void setIdvExpiry(String idvExpiry) {
        this.idvExpiry = idvExpiry;
    }

    public void setIdvMaxAttempt(String idvMaxAttempt) {
        this.idvMaxAttempt = idvMaxAttempt;
    }
}
