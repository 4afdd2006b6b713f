/*
 * Holds a response of the ResponseBase kind whose payload is one Data record of fifteen string
 * fields describing a QR-code transaction, its terminal and its merchant. getData returns null
 * until setData is called. Every value, amounts and limits included, stays a String, so any
 * arithmetic or comparison must parse it first.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class UnionPayUrlInfo extends ResponseBase {

    /**
     * Payload reference, stored as given; null when nothing has set it, so callers check it before
     * reading any field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Declared without static, so each Data is bound to an enclosing UnionPayUrlInfo: code outside
     * this class must create one as info.new Data(), and the hidden reference to that enclosing
     * object belongs to the Data's state when it is serialized.
     */
    public class Data implements Serializable {

        private String deviceID;
        private String qrcUseCase;
        private String txnID;
        private String languagePreference;
        private String terminalID;
        /**
         * trxAmt and upperLimitAmt are both kept as text exactly as set; comparing the amount with
         * the limit needs both parsed to numbers, since as strings "90" sorts after "100".
         */
        private String trxAmt;
        private String trxCurrency;
        private String mcc;
        private String postalCode;
        private String merchantCountry;
        private String upperLimitAmt;
        private String merchantName;
        private String merchantCity;
        /**
         * The AL-suffixed city and name are fields separate from merchantCity and merchantName;
         * setting one pair leaves the other unchanged and nothing here fills one from the other.
         */
        private String merchantCityAL;
        private String merchantNameAL;

        public String getDeviceID() {
            return deviceID;
        }

        public String getQrcUseCase() {
            return qrcUseCase;
        }

        public String getTxnID() {
            return txnID;
        }

        public String getLanguagePreference() {
            return languagePreference;
        }

        public String getTerminalID() {
            return terminalID;
        }

        public String getTrxAmt() {
            return trxAmt;
        }

        public String getTrxCurrency() {
            return trxCurrency;
        }

        public String getMcc() {
            return mcc;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getMerchantCountry() {
            return merchantCountry;
        }

        public String getUpperLimitAmt() {
            return upperLimitAmt;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getMerchantCity() {
            return merchantCity;
        }

        public String getMerchantCityAL() {
            return merchantCityAL;
        }

        public String getMerchantNameAL() {
            return merchantNameAL;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public void setQrcUseCase(String qrcUseCase) {
            this.qrcUseCase = qrcUseCase;
        }

        public void setTxnID(String txnID) {
            this.txnID = txnID;
        }

        public void setLanguagePreference(String languagePreference) {
            this.languagePreference = languagePreference;
        }

        public void setTerminalID(String terminalID) {
            this.terminalID = terminalID;
        }

        public void setTrxAmt(String trxAmt) {
            this.trxAmt = trxAmt;
        }

        public void setTrxCurrency(String trxCurrency) {
            this.trxCurrency = trxCurrency;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setMerchantCountry(String merchantCountry) {
            this.merchantCountry = merchantCountry;
        }

        public void setUpperLimitAmt(String upperLimitAmt) {
            this.upperLimitAmt = upperLimitAmt;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setMerchantCity(String merchantCity) {
            this.merchantCity = merchantCity;
        }

        public void setMerchantCityAL(String merchantCityAL) {
            this.merchantCityAL = merchantCityAL;
        }

        public void setMerchantNameAL(String merchantNameAL) {
            this.merchantNameAL = merchantNameAL;
        }
    }
}
