/*
 * Represents a response listing transfer orders, each Data entry holding an order number,
 * recipient details, amounts, a rate, status fields, a pay URL and several timestamps, all as
 * strings. The class only stores and returns values and orders, filters or converts nothing, so
 * list order is whatever was set. getData returns null, not an empty list, when nothing was set.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class WeTransferHistory extends ResponseBase{

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable, so an entry can be kept or passed on apart from the response
     * that held it.
     */
    public static class Data implements Serializable{

        private String payName;
        /**
         * payRate, recAmt and actualRecAmt are separate strings; setting recAmt to "100" and
         * payRate to "0.5" leaves actualRecAmt at whatever it held, because nothing here computes
         * one from the others.
         */
        private String payRate;
        /**
         * expTime, createTime, payTime and auditTime are text as set; comparing two needs them
         * parsed, since string order matches time order only when both use the same fixed-width,
         * largest-unit-first format.
         */
        private String expTime;
        private String actualRecAmt;
        private String failReason;
        private String recAccount;
        /**
         * status, statusMsg and failReason are set independently; nothing here ties a status value
         * to its message or requires failReason for any status.
         */
        private String status;
        private String payUrl;
        private String statusMsg;
        private String recAmt;
        private String createTime;
        private String recCurr;
        private String payTime;
        private String orderNo;
        private String auditTime;
        private String transTypeMsg;

        public String getPayName() {
            return payName;
        }

        public String getPayRate() {
            return payRate;
        }

        public String getExpTime() {
            return expTime;
        }

        public String getActualRecAmt() {
            return actualRecAmt;
        }

        public String getFailReason() {
            return failReason;
        }

        public String getRecAccount() {
            return recAccount;
        }

        public String getStatus() {
            return status;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public String getRecAmt() {
            return recAmt;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRecCurr() {
            return recCurr;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public String getTransTypeMsg() {
            return transTypeMsg;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public void setPayRate(String payRate) {
            this.payRate = payRate;
        }

        public void setExpTime(String expTime) {
            this.expTime = expTime;
        }

        public void setActualRecAmt(String actualRecAmt) {
            this.actualRecAmt = actualRecAmt;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public void setRecAccount(String recAccount) {
            this.recAccount = recAccount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public void setRecAmt(String recAmt) {
            this.recAmt = recAmt;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setRecCurr(String recCurr) {
            this.recCurr = recCurr;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public void setTransTypeMsg(String transTypeMsg) {
            this.transTypeMsg = transTypeMsg;
        }
    }
}
