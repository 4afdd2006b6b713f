/*
 * Holds the detail of a single top-up order as one Data object. It carries the receiving account,
 * a currency and amount, the order number, the creation time, a status, the first audit result and
 * opinion, and a paid currency and amount. Every value is stored as text and returned as given, so
 * formatting, parsing and reading of the status are left to callers.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class DigitTopUpDetail extends ResponseBase {

    /**
     * Null until setData runs, so callers reading order fields should check it first.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private String recAccount;
        private String curr;
        /**
         * amt pairs with curr, and payAmount pairs with payCurr. The class keeps the two pairs
         * separate and does no conversion between them.
         */
        private String amt;
        private String orderNo;
        /**
         * createT, status and the audit fields are plain strings with no parsing, so a missing
         * value reads as null rather than as any default.
         */
        private String createT;
        private String firstAuditOpinion;
        private String status;
        private String payCurr;
        private String firstAuditResult;
        private String payAmount;

        public String getAmt() {
            return amt;
        }

        public String getCreateT() {
            return createT;
        }

        public String getCurr() {
            return curr;
        }

        public String getFirstAuditOpinion() {
            return firstAuditOpinion;
        }

        public String getFirstAuditResult() {
            return firstAuditResult;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getPayCurr() {
            return payCurr;
        }

        public String getRecAccount() {
            return recAccount;
        }

        public String getStatus() {
            return status;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setCreateT(String createT) {
            this.createT = createT;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setFirstAuditOpinion(String firstAuditOpinion) {
            this.firstAuditOpinion = firstAuditOpinion;
        }

        public void setFirstAuditResult(String firstAuditResult) {
            this.firstAuditResult = firstAuditResult;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setPayCurr(String payCurr) {
            this.payCurr = payCurr;
        }

        public void setRecAccount(String recAccount) {
            this.recAccount = recAccount;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
