/*
 * Models the payment-status response for a UnionPay payment code. It extends ResponseBase and
 * holds one Data object. The static nested Data carries transaction identifiers, amounts, merchant
 * and card text, a payment status, a rejection reason, discount fields and two primitive flags.
 * All amounts are strings, so any comparison between the original and discounted amounts needs
 * parsing by the caller.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * 类描述： 银联付款码支付状态
 */
public class UnionPayCodeState extends ResponseBase {

    /**
     * Null until setData is called.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * TXNID 交易ID
         * <p/>
         * RETRIEVALREFERENCENUMBER 检索参考号
         * <p/>
         * QRCVOUCHERNO 凭证号
         */
        private String retrievalReferenceNumber;
        private String qrcVoucherNo;
        private String trxCurrency;
        private String maskCardNo;
        private String txnID;
        private String rejectionReason;
        /**
         * Status and rejection reason are free text here. This class does not check or map any
         * status values.
         */
        private String paymentStatus;
        /**
         * originalAmount, discountAmt and trxAmt are separate strings, and nothing here checks
         * that they agree. For example, an original of 10.00 less a discount of 2.00 is not
         * compared against a trxAmt of 8.00.
         */
        private String originalAmount;
        private String discountNote;
        private String discountAmt;
        private String merchantName;
        private String trxAmt;
        /**
         * success and needAdditionalProcess are primitives, so they read false until set.
         */
        private boolean success;
        private boolean needAdditionalProcess;

        public String getDiscountAmt() {
            return discountAmt;
        }

        public String getDiscountNote() {
            return discountNote;
        }

        /**
         * Returns the primitive field boxed as a Boolean. The result cannot be null, because the
         * field behind it is primitive.
         */
        public Boolean getHasDiscount() {
            return hasDiscount;
        }

        /**
         * Declared between the methods but still an ordinary instance field, initialised to false
         * for each new Data.
         */
        private boolean hasDiscount = false;

        public String getMaskCardNo() {
            return maskCardNo;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getOriginalAmount() {
            return originalAmount;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public String getQrcVoucherNo() {
            return qrcVoucherNo;
        }

        public String getRejectionReason() {
            return rejectionReason;
        }

        public String getRetrievalReferenceNumber() {
            return retrievalReferenceNumber;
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

        public boolean isNeedAdditionalProcess() {
            return needAdditionalProcess;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setDiscountAmt(String discountAmt) {
            this.discountAmt = discountAmt;
        }

        public void setDiscountNote(String discountNote) {
            this.discountNote = discountNote;
        }

        /**
         * The Boolean argument is unboxed into the primitive field, so it must not be null. A null
         * argument throws NullPointerException.
         */
        public void setHasDiscount(Boolean hasDiscount) {
            this.hasDiscount = hasDiscount;
        }

        public void setMaskCardNo(String maskCardNo) {
            this.maskCardNo = maskCardNo;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setNeedAdditionalProcess(boolean needAdditionalProcess) {
            this.needAdditionalProcess = needAdditionalProcess;
        }

        public void setOriginalAmount(String originalAmount) {
            this.originalAmount = originalAmount;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public void setQrcVoucherNo(String qrcVoucherNo) {
            this.qrcVoucherNo = qrcVoucherNo;
        }

        public void setRejectionReason(String rejectionReason) {
            this.rejectionReason = rejectionReason;
        }

        public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
            this.retrievalReferenceNumber = retrievalReferenceNumber;
        }

        public void setSuccess(boolean success) {
            this.success = success;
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
}
