/*
 * Describes one loan's repayment schedule. Data carries the loan's date, status and recAmt as
 * strings, plus a list of DetailList entries, one per scheduled item. Each entry keeps its
 * amounts, date, status and type as text and its planId as an int. No totals are computed:
 * totleAmt and recAmt hold whatever was set, and nothing checks them against the per-entry
 * amounts.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class LoanScheduleRepay extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable {
        /**
         * The list is stored by reference and returned unchanged, so sorting or editing the
         * returned list changes this object's schedule.
         */
        private List<DetailList> detailList;
        private String loanDate;
        private String loanStatus;
        private String recAmt;

        public List<DetailList> getDetailList() {
            return detailList;
        }

        public String getLoanDate() {
            return loanDate;
        }

        public String getLoanStatus() {
            return loanStatus;
        }

        public String getRecAmt() {
            return recAmt;
        }

        public void setDetailList(List<DetailList> detailList) {
            this.detailList = detailList;
        }

        public void setLoanDate(String loanDate) {
            this.loanDate = loanDate;
        }

        public void setLoanStatus(String loanStatus) {
            this.loanStatus = loanStatus;
        }

        public void setRecAmt(String recAmt) {
            this.recAmt = recAmt;
        }

    }

    /**
     * DetailList is a non-static inner class, so entries are created through an enclosing
     * instance, as in schedule.new DetailList().
     */
    public class DetailList implements Serializable {
        private String amt;
        private String fee;
        private String interest;
        private String loanOrderNo;
        private String overInterest;
        /**
         * planId is the only int in an entry and defaults to 0 when unset; loanOrderNo and the
         * other identifiers are kept as text.
         */
        private int planId;
        private String recDate;
        private String status;
        /**
         * totleAmt is stored independently of amt, fee, interest and overInterest. If amt is "100"
         * and fee is "5", totleAmt still holds whatever was set, not "105".
         */
        private String totleAmt;
        private String type;

        public String getAmt() {
            return amt;
        }

        public String getFee() {
            return fee;
        }

        public String getInterest() {
            return interest;
        }

        public String getLoanOrderNo() {
            return loanOrderNo;
        }

        public String getOverInterest() {
            return overInterest;
        }

        public int getPlanId() {
            return planId;
        }

        public String getRecDate() {
            return recDate;
        }

        public String getStatus() {
            return status;
        }

        public String getTotleAmt() {
            return totleAmt;
        }

        public String getType() {
            return type;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public void setLoanOrderNo(String loanOrderNo) {
            this.loanOrderNo = loanOrderNo;
        }

        public void setOverInterest(String overInterest) {
            this.overInterest = overInterest;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public void setRecDate(String recDate) {
            this.recDate = recDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTotleAmt(String totleAmt) {
            this.totleAmt = totleAmt;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
