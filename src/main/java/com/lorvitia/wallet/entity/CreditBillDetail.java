/*
 * Response carrying one credit transaction in a single Data payload. The payload holds amounts,
 * card number, currency, description, order number, a numeric status with its text, a transaction
 * type with its text, and trade and credit times kept as strings. Callers reach it through
 * getData, which returns null until a payload is set.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class CreditBillDetail extends ResponseBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable{
        /**
         * Amounts are doubles, so decimal values such as 0.1 are held only approximately, and
         * display formatting or summing must allow for that.
         */
        private double amount;
        private String cardNo;
        private double credit;
        /**
         * Times stay in whatever string format they arrive in; no parsing or time zone handling
         * happens here.
         */
        private String creditTime;
        private String curr;
        private String description;
        private int id;
        private String orderNo;
        /**
         * The numeric code and statusDesc are stored separately, and nothing here keeps them
         * consistent; the same holds for transType and transTypeDesc.
         */
        private int status;
        private String statusDesc;
        private String tradeTime;
        private String transType;
        private String transTypeDesc;

        public double getAmount() {
            return amount;
        }

        public String getCardNo() {
            return cardNo;
        }

        public double getCredit() {
            return credit;
        }

        public String getCreditTime() {
            return creditTime;
        }

        public String getCurr() {
            return curr;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getTransType() {
            return transType;
        }

        public String getTransTypeDesc() {
            return transTypeDesc;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        /**
         * Takes an int although the field is a double. The value is widened exactly, so 5 is
         * stored as 5.0, but a fractional credit cannot be passed in through this setter.
         */
        public void setCredit(int credit) {
            this.credit = credit;
        }

        public void setCreditTime(String creditTime) {
            this.creditTime = creditTime;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public void setTransTypeDesc(String transTypeDesc) {
            this.transTypeDesc = transTypeDesc;
        }
    }
}
