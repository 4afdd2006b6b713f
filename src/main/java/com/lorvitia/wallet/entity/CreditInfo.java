/*
 * Response describing one credit account. It holds available quota and remaining amount, current
 * consumption, bill and repayment days, email, mobile and name, an integral counter, a numeric
 * status with its text, and a transid. Several double fields have setters that take integer types,
 * so only whole values can be set through them, while the getters return doubles.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class CreditInfo extends ResponseBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable{
        private double availableQuota;
        private String billDay;
        private String curr;
        private double currentConsumptionAmount;
        private String email;
        private int id;
        private int integral;
        private String mobile;
        private String name;
        private double remainingAmount;
        private String repaymentDay;
        /**
         * Numeric status and statusDesc are stored independently; nothing here keeps them in step.
         */
        private int status;
        private String statusDesc;
        /**
         * The lowercase name matters under field-name mapping: the key must be spelled transid,
         * not transId.
         */
        private int transid;

        public double getAvailableQuota() {
            return availableQuota;
        }

        public String getBillDay() {
            return billDay;
        }

        public String getCurr() {
            return curr;
        }

        public double getCurrentConsumptionAmount() {
            return currentConsumptionAmount;
        }

        public String getEmail() {
            return email;
        }

        public int getId() {
            return id;
        }

        public int getIntegral() {
            return integral;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public double getRemainingAmount() {
            return remainingAmount;
        }

        public String getRepaymentDay() {
            return repaymentDay;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public int getTransid() {
            return transid;
        }

        /**
         * Takes a long for a double field. The value is widened exactly up to 2^53 and rounded
         * beyond it, and no fractional quota can be passed in through this setter, even though
         * getAvailableQuota returns a double.
         */
        public void setAvailableQuota(long availableQuota) {
            this.availableQuota = availableQuota;
        }

        public void setBillDay(String billDay) {
            this.billDay = billDay;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        /**
         * The int parameter is widened into the double field, so 12 is stored as 12.0;
         * setRemainingAmount follows the same rule.
         */
        public void setCurrentConsumptionAmount(int currentConsumptionAmount) {
            this.currentConsumptionAmount = currentConsumptionAmount;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemainingAmount(int remainingAmount) {
            this.remainingAmount = remainingAmount;
        }

        public void setRepaymentDay(String repaymentDay) {
            this.repaymentDay = repaymentDay;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public void setTransid(int transid) {
            this.transid = transid;
        }
    }
}
