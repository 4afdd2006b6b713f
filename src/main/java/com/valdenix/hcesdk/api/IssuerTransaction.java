package com.valdenix.hcesdk.api;

/**
 * A transaction as recorded by the issuer, downloaded from the host, with the masked PAN of the
 * stored card.
 */
public class IssuerTransaction {

    private String currencyCode;
    private String geoLocation;
    private String industryCategory;
    private String merchName;
    private String transAmount;
    private String transDate;
    private String transStatus;
    private String transType;
    private String maskedRealPan;

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setIndustryCategory(String industryCategory) {
        this.industryCategory = industryCategory;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }
}
