/*
 * Carries one response that lists loan rows for prepayment. Data pairs an int count with a list of
 * DataList rows, and each row keeps its amounts, date and identifiers as text. selected is the
 * only row field that has a starting value and the only one that is not a string, so it is the one
 * piece of per-row state that exists before any setter runs.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class LoanPrepay extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable {
        /**
         * count starts at 0 and is set separately from list, so an empty or null list can sit
         * beside any count.
         */
        private int count;
        private List<DataList> list;

        public int getCount() {
            return count;
        }

        public List<DataList> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<DataList> list) {
            this.list = list;
        }

    }

    /**
     * DataList is a non-static inner class: each row keeps a reference to its enclosing
     * LoanPrepay, and constructing one needs prepay.new DataList().
     */
    public class DataList implements Serializable {
        private String fee;
        private String interest;
        private String loanAmt;
        private String loanDate;
        /**
         * loanLogId is text here, while LoanLog.Item in this package holds logId as an int, so
         * comparing the two needs a conversion on one side.
         */
        private String loanLogId;
        private String overInterest;
        private String recAmt;
        private String remainNum;
        /**
         * Defaults to false, so each new row starts unselected until setSelected(true) is called.
         * Its getter uses the boolean "is" prefix, unlike the "get" getters beside it.
         */
        private boolean selected = false;

        public String getFee() {
            return fee;
        }

        public String getInterest() {
            return interest;
        }

        public String getLoanAmt() {
            return loanAmt;
        }

        public String getLoanDate() {
            return loanDate;
        }

        public String getLoanLogId() {
            return loanLogId;
        }

        public String getOverInterest() {
            return overInterest;
        }

        public String getRecAmt() {
            return recAmt;
        }

        public String getRemainNum() {
            return remainNum;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public void setLoanAmt(String loanAmt) {
            this.loanAmt = loanAmt;
        }

        public void setLoanDate(String loanDate) {
            this.loanDate = loanDate;
        }

        public void setLoanLogId(String loanLogId) {
            this.loanLogId = loanLogId;
        }

        public void setOverInterest(String overInterest) {
            this.overInterest = overInterest;
        }

        public void setRecAmt(String recAmt) {
            this.recAmt = recAmt;
        }

        public void setRemainNum(String remainNum) {
            this.remainNum = remainNum;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
