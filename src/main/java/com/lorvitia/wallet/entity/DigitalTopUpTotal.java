/*
 * Holds a top-up quote: an amount and currency, a rate, a fee amount and currency, a total amount
 * and currency, and a list of currency entries. The values arrive already computed and are only
 * stored and returned. No total, fee or rate arithmetic happens here, so any figure a caller shows
 * comes straight from these fields.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class DigitalTopUpTotal extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * amt and totalAmt are separate text fields, and nothing here derives one from the other
         * or from feeAmt.
         */
        private String amt;
        private String curr;
        private String rate;
        private String totalAmt;
        private String feeAmt;
        private String feeCurr;
        private String totalCurr;
        /**
         * Reuses the entry type from VoucherCurrency instead of declaring its own, so a change to
         * that class changes what this list holds. Null unless set.
         */
        private List<VoucherCurrency.DataListBean> currList;

        public String getAmt() {
            return amt;
        }

        public String getCurr() {
            return curr;
        }

        public String getFeeAmt() {
            return feeAmt;
        }

        public String getFeeCurr() {
            return feeCurr;
        }

        public String getRate() {
            return rate;
        }

        public String getTotalAmt() {
            return totalAmt;
        }

        public String getTotalCurr() {
            return totalCurr;
        }

        public List<VoucherCurrency.DataListBean> getCurrList() {
            return currList;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setCurrList(List<VoucherCurrency.DataListBean> currList) {
            this.currList = currList;
        }

        public void setFeeAmt(String feeAmt) {
            this.feeAmt = feeAmt;
        }

        public void setFeeCurr(String feeCurr) {
            this.feeCurr = feeCurr;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setTotalAmt(String totalAmt) {
            this.totalAmt = totalAmt;
        }

        public void setTotalCurr(String totalCurr) {
            this.totalCurr = totalCurr;
        }

    }
}
