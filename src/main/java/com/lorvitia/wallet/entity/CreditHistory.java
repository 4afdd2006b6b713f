package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * Monthly credit card bills, one entry per month.
 */
public class CreditHistory extends ResponseBase {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int id;
        /**
         * Year and month as "yyyyMM", e.g. "202403".
         */
        private String transMonth;
        private String curr;
        private String billAmount;
        /**
         * 2 means the bill is paid off.
         */
        private int status;
        private String statusDesc;
        /**
         * Not sent by the server: the month label the list puts here for the next screen.
         */
        private String monthString;

        public int getId() {
            return id;
        }

        public String getTransMonth() {
            return transMonth;
        }

        public String getCurr() {
            return curr;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getMonthString() {
            return monthString;
        }

        public void setMonthString(String monthString) {
            this.monthString = monthString;
        }
    }
}
