/*
 * Carries a response whose payload is a list of currency entries, each giving a name, short name,
 * minimum amount, display digits, a pay-rec flag and a sort value, all as strings. getData returns
 * null until the list is set, and the list is handed out as the same reference that was stored.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

public class VoucherCurrency extends ResponseBase {
    private List<DataListBean> data;

    public List<DataListBean> getData() {
        return data;
    }

    public void setData(List<DataListBean> data) {
        this.data = data;
    }

    public static class DataListBean implements Serializable {

        private String currName;
        private String isPayRec;
        private String minAmt;
        private String shortName;
        private String showDigit;
        /**
         * sort is a String, so ordering entries by it directly is lexicographic: "10" comes before
         * "2". Parse it to a number first to order numerically.
         */
        private String sort;

        public String getCurrName() {
            return currName;
        }

        public String getIsPayRec() {
            return isPayRec;
        }

        public String getMinAmt() {
            return minAmt;
        }

        public String getShortName() {
            return shortName;
        }

        public String getShowDigit() {
            return showDigit;
        }

        public String getSort() {
            return sort;
        }

        public void setCurrName(String currName) {
            this.currName = currName;
        }

        public void setIsPayRec(String isPayRec) {
            this.isPayRec = isPayRec;
        }

        public void setMinAmt(String minAmt) {
            this.minAmt = minAmt;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setShowDigit(String showDigit) {
            this.showDigit = showDigit;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
