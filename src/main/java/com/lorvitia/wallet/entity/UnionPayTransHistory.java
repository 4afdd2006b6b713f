/*
 * Models the recent-transactions response for UnionPay QR payments. It extends ResponseBase and
 * holds a list of Data records, one per transaction. Each Data is a non-static inner class of
 * plain string fields covering the card token, accounts, merchant, amounts, currencies, status,
 * trade time and reference numbers. Each field has a getter and setter and no checks.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述： 银联二维码 最近交易记录信息
 */
public class UnionPayTransHistory extends ResponseBase {

    /**
     * Null until setData is called. The list is kept as given, without copying.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Being an inner class, a Data can only be built from an enclosing instance, as in history.new
     * Data(). It also keeps a reference to that instance.
     */
    public class Data implements Serializable {

        private String cardTokenId;
        /**
         * Both currencyCode and trxCurrency are kept. They are separate values, and nothing here
         * ties one to the other.
         */
        private String currencyCode;
        private String merchantName;
        private String orderNo;
        /**
         * originalAmt and trxAmt are separate strings, so the caller must parse them to work out
         * any difference between the two.
         */
        private String originalAmt;
        private String payAccount;
        private String qrcVoucherNo;
        private String recAccount;
        private String status;
        private String type;
        /**
         * Trade time is plain text. No date parsing or time zone handling happens here.
         */
        private String tradeTime;
        private String trxAmt;
        private String trxCurrency;
        private String rejectionReason;
        private String retrievalReferenceNumber;
        /**
         * Spelled txnId here, unlike txnID in the other UnionPay responses, so the accessors are
         * getTxnId and setTxnId. Code that moves values between these types has to map the two
         * names.
         */
        private String txnId;

        public String getCardTokenId() {
            return cardTokenId;
        }

        /**
         * These retrieval reference accessors sit apart from the others but work the same way, as
         * a plain read and write of the field.
         */
        public String getRetrievalReferenceNumber() {
            return retrievalReferenceNumber;
        }

        public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
            this.retrievalReferenceNumber = retrievalReferenceNumber;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOriginalAmt() {
            return originalAmt;
        }

        public String getPayAccount() {
            return payAccount;
        }

        public String getQrcVoucherNo() {
            return qrcVoucherNo;
        }

        public String getRecAccount() {
            return recAccount;
        }

        public String getRejectionReason() {
            return rejectionReason;
        }

        public String getStatus() {
            return status;
        }

        public String getTradeTime() {
            return tradeTime;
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

        public String getType() {
            return type;
        }

        public void setCardTokenId(String cardTokenId) {
            this.cardTokenId = cardTokenId;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOriginalAmt(String originalAmt) {
            this.originalAmt = originalAmt;
        }

        public void setPayAccount(String payAccount) {
            this.payAccount = payAccount;
        }

        public void setQrcVoucherNo(String qrcVoucherNo) {
            this.qrcVoucherNo = qrcVoucherNo;
        }

        public void setRecAccount(String recAccount) {
            this.recAccount = recAccount;
        }

        public void setRejectionReason(String rejectionReason) {
            this.rejectionReason = rejectionReason;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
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

        public void setType(String type) {
            this.type = type;
        }
    }

}
