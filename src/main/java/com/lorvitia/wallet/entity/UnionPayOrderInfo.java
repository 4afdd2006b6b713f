/*
 * Models the order details read from a UnionPay QR code. It extends ResponseBase and holds one
 * Data object. Data has transaction, merchant, terminal, amount and currency fields plus a list of
 * DiscountDetail entries. DiscountDetail sits directly under the outer class, and UnionPayResult
 * reuses it as UnionPayOrderInfo.DiscountDetail for its own discount list.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述： 银联二维码订单详情内容
 */
public class UnionPayOrderInfo extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private String txnID;
        private String merchantID;
        private String terminalID;
        private String mcc;
        /**
         * Amount and currency are kept as separate strings, so the amount alone does not say which
         * currency it is in.
         */
        private String trxAmt;
        private String qrcUseCase;
        private String trxCurrency;
        private String acquirerIIN;
        private String merchantName;
        /**
         * Stored as given and null until set. No copy is made, so changes to the list passed in
         * show through getDiscountDetails.
         */
        private List<DiscountDetail> discountDetails;

        public String getAcquirerIIN() {
            return acquirerIIN;
        }

        public List<DiscountDetail> getDiscountDetails() {
            return discountDetails;
        }

        public String getMcc() {
            return mcc;
        }

        public String getMerchantID() {
            return merchantID;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getQrcUseCase() {
            return qrcUseCase;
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

        public String getTxnID() {
            return txnID;
        }

        public void setAcquirerIIN(String acquirerIIN) {
            this.acquirerIIN = acquirerIIN;
        }

        public void setDiscountDetails(List<DiscountDetail> discountDetails) {
            this.discountDetails = discountDetails;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public void setMerchantID(String merchantID) {
            this.merchantID = merchantID;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setQrcUseCase(String qrcUseCase) {
            this.qrcUseCase = qrcUseCase;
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

        public void setTxnID(String txnID) {
            this.txnID = txnID;
        }
    }

    /**
     * Declared at the outer level rather than inside Data. Other classes can therefore refer to it
     * as UnionPayOrderInfo.DiscountDetail without going through Data.
     */
    public static class DiscountDetail implements Serializable {

        private String discountNote;
        /**
         * Discount amount as text. No sign or number format is enforced.
         */
        private String discountAmt;

        public String getDiscountAmt() {
            return discountAmt;
        }

        public String getDiscountNote() {
            return discountNote;
        }

        public void setDiscountAmt(String discountAmt) {
            this.discountAmt = discountAmt;
        }

        public void setDiscountNote(String discountNote) {
            this.discountNote = discountNote;
        }
    }
}
