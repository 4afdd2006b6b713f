/*
 * Models one response that lists repayment detail records. The outer object keeps a Data, Data
 * pairs an int count with a list of Item records, and each Item stores one record's fields.
 * accountId and id are ints; amounts, times, order numbers, planId and the remaining fields are
 * strings. Every method is a plain getter or setter with no checks, so values come out exactly as
 * they were stored.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class LoanRepayDetail extends ResponseBase {

    /**
     * Null until setData runs; after that, getData returns the same object that was passed in, not
     * a copy.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so each Data refers back to its LoanRepayDetail and is
     * created through an instance, as in detail.new Data().
     */
    public class Data implements Serializable {

        /**
         * count defaults to 0 and is set independently of list. A count of 10 beside a list of 3
         * items is accepted; nothing here reconciles the two.
         */
        private int count;
        private List<Item> list;

        public int getCount() {
            return count;
        }

        public List<Item> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<Item> list) {
            this.list = list;
        }
    }

    /**
     * Item is also a non-static inner class. Each Item is tied to an enclosing LoanRepayDetail,
     * not to the Data whose list holds it.
     */
    public class Item implements Serializable {
        private int accountId;
        private String createTime;
        /**
         * fee, interest, loanAmt and overdueInterest hold amounts as text. Summing them needs
         * parsing first: for example, new BigDecimal("10.50").add(new BigDecimal("2.00")) gives
         * 12.50.
         */
        private String fee;
        private int id;
        private String institutionCode;
        private String interest;
        private String loanAmt;
        private String loanOrderNo;
        private String overdueInterest;
        /**
         * planId is a String here, while LoanScheduleRepay.DetailList holds planId as an int, so
         * matching the two needs one side converted.
         */
        private String planId;
        private String recOrderNo;
        private String type;
        private String updateTime;
        private String userNo;
        private String userPhone;

        public int getAccountId() {
            return accountId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFee() {
            return fee;
        }

        public int getId() {
            return id;
        }

        public String getInstitutionCode() {
            return institutionCode;
        }

        public String getInterest() {
            return interest;
        }

        public String getLoanAmt() {
            return loanAmt;
        }

        public String getLoanOrderNo() {
            return loanOrderNo;
        }

        public String getOverdueInterest() {
            return overdueInterest;
        }

        public String getPlanId() {
            return planId;
        }

        public String getRecOrderNo() {
            return recOrderNo;
        }

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserNo() {
            return userNo;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInstitutionCode(String institutionCode) {
            this.institutionCode = institutionCode;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public void setLoanAmt(String loanAmt) {
            this.loanAmt = loanAmt;
        }

        public void setLoanOrderNo(String loanOrderNo) {
            this.loanOrderNo = loanOrderNo;
        }

        public void setOverdueInterest(String overdueInterest) {
            this.overdueInterest = overdueInterest;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setRecOrderNo(String recOrderNo) {
            this.recOrderNo = recOrderNo;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }
}
