/*
 * Models the response to a UnionPay order payment-result query. It extends ResponseBase and holds
 * one Data object. Data is a non-static inner class carrying the paid amount, original amount,
 * identifiers, status, rejection reason and a discount list. That list is typed with
 * UnionPayOrderInfo.DiscountDetail, so the order-info and result responses share one discount
 * type. The discount flag is exposed through two getters and two setters that differ only in boxed
 * versus primitive types.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 查询银联订单支付结果返回
 */
public class UnionPayResult extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable {
        /**
         * Primitive flag that starts as false. It is set separately from discountDetails, and
         * nothing here keeps the flag and the list in step.
         */
        private boolean hasDiscount = false;
        /**
         * Stored exactly as passed to setDiscountDetails. Reads go through the copying getter
         * below.
         */
        private List<UnionPayOrderInfo.DiscountDetail> discountDetails;
        private String merchantName;
        private String maskCardNo;
        private String retrievalReferenceNumber;
        private String trxAmt;
        private String txnID;
        private String trxCurrency;
        private String qrcVoucherNo;
        private String originalAmount;
        private String paymentStatus;
        private String rejectionReason;

        /**
         * Returns a new ArrayList, so changes made by the caller do not reach the stored list. The
         * DiscountDetail elements are shared, not copied. With discountDetails still null, an
         * empty list is returned.
         */
        public ArrayList<UnionPayOrderInfo.DiscountDetail> getDiscountDetails() {
            return discountDetails == null ? new ArrayList<>() : new ArrayList<>(discountDetails);
        }

        /**
         * Boxed form of the same value that isHasDiscount returns. It cannot be null, because the
         * field is primitive.
         */
        public Boolean getHasDiscount() {
            return hasDiscount;
        }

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

        public boolean isHasDiscount() {
            return hasDiscount;
        }

        public void setDiscountDetails(List<UnionPayOrderInfo.DiscountDetail> discountDetails) {
            this.discountDetails = discountDetails;
        }

        /**
         * Unboxes its argument, so a null Boolean throws NullPointerException. A call with a
         * primitive argument, such as setHasDiscount(true), selects the boolean overload below
         * instead, because no boxing is needed.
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

        public void setTrxAmt(String trxAmt) {
            this.trxAmt = trxAmt;
        }

        public void setTrxCurrency(String trxCurrency) {
            this.trxCurrency = trxCurrency;
        }

        public void setTxnID(String txnID) {
            this.txnID = txnID;
        }

        /**
         * The compiler picks this overload for primitive arguments. Both overloads write the same
         * field.
         */
        public void setHasDiscount(boolean hasDiscount) {
            this.hasDiscount = hasDiscount;
        }
    }
}
