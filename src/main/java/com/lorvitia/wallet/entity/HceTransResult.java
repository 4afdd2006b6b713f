/*
 * Holds a response extending ResponseBase with one Data payload describing a transaction. The
 * payload carries ids (id, txnId, camsTokenId, deviceId), a creation time, and amounts in
 * originalAmount and trxAmt with trxCurrency. Every field is a String passed through its getter
 * and setter unchanged, so amounts stay text and any arithmetic needs parsing by the caller.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class HceTransResult extends ResponseBase {

    /**
     * Null until setData runs.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Static and Serializable, so an instance can be built without an HceTransResult and passed
     * wherever a Serializable is needed.
     */
    public static class Data implements Serializable{
        private String camsTokenId;
        private String createTime;
        private String deviceId;
        private String id;
        /**
         * originalAmount and trxAmt are stored independently; nothing here relates one to the
         * other or converts between them.
         */
        private String originalAmount;
        private String trxAmt;
        private String trxCurrency;
        private String txnId;

        public String getCamsTokenId() {
            return camsTokenId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getId() {
            return id;
        }

        public String getOriginalAmount() {
            return originalAmount;
        }

        public String getTrxAmt() {
            return trxAmt;
        }

        public String getTrxCurrency() {
            return trxCurrency;
        }

        public String getTxnId() {
            return txnId;
        }

        public void setCamsTokenId(String camsTokenId) {
            this.camsTokenId = camsTokenId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOriginalAmount(String originalAmount) {
            this.originalAmount = originalAmount;
        }

        public void setTrxAmt(String trxAmt) {
            this.trxAmt = trxAmt;
        }

        public void setTrxCurrency(String trxCurrency) {
            this.trxCurrency = trxCurrency;
        }

        public void setTxnId(String txnId) {
            this.txnId = txnId;
        }
    }
}
