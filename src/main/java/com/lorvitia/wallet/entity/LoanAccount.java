/*
 * Response extending ResponseBase whose Data payload holds six strings: loanQuota, validQuota,
 * recAmt, recDate, status and statusMsg. Callers get the payload with getData() and read each
 * field. All values are text, so any quota or amount arithmetic needs parsing by the caller.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class LoanAccount extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing LoanAccount, created as outer.new
     * Data(), even though it is Serializable.
     */
    public class Data implements Serializable{
        private String loanQuota;
        private String recAmt;
        private String recDate;
        private String status;
        private String statusMsg;
        private String validQuota;

        public String getLoanQuota() {
            return loanQuota;
        }

        public String getRecAmt() {
            return recAmt;
        }

        public String getRecDate() {
            return recDate;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public String getValidQuota() {
            return validQuota;
        }

        public void setLoanQuota(String loanQuota) {
            this.loanQuota = loanQuota;
        }

        public void setRecAmt(String recAmt) {
            this.recAmt = recAmt;
        }

        public void setRecDate(String recDate) {
            this.recDate = recDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public void setValidQuota(String validQuota) {
            this.validQuota = validQuota;
        }
    }
}
