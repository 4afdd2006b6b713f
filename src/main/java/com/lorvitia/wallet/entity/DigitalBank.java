/*
 * Holds a response whose data is a list of entries, each giving a currency, an iin, an issuer name
 * and an issuing region as plain strings passed through unchanged.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.util.List;

public class DigitalBank extends ResponseBase{


    /**
     * Null unless set. The same list reference is stored and returned.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static nested and, unlike the Data classes in the other responses here, it does not
     * implement Serializable.
     */
    public static class Data {

        private String currency;
        private String iin;
        private String issuerName;
        private String issuingRegion;

        public String getCurrency() {
            return currency;
        }

        public String getIin() {
            return iin;
        }

        public String getIssuerName() {
            return issuerName;
        }

        public String getIssuingRegion() {
            return issuingRegion;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setIin(String iin) {
            this.iin = iin;
        }

        public void setIssuerName(String issuerName) {
            this.issuerName = issuerName;
        }

        public void setIssuingRegion(String issuingRegion) {
            this.issuingRegion = issuingRegion;
        }
    }
}
