/*
 * Wraps one check result whose data gives a receiving currency, its currency code, a full name and
 * a digits value, all as strings passed through unchanged.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

public class DigitalCheck extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

   /**
    * Declared as an inner rather than a static class, so each Data instance belongs to an
    * enclosing DigitalCheck, and code outside must create one as check.new Data().
    */
   public class Data {

        private String recCurr;
        private String recCurrCode;
        private String fullName;
        private String digits;

        public String getDigits() {
            return digits;
        }

        public String getFullName() {
            return fullName;
        }

        public String getRecCurr() {
            return recCurr;
        }

        public String getRecCurrCode() {
            return recCurrCode;
        }

        public void setDigits(String digits) {
            this.digits = digits;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setRecCurr(String recCurr) {
            this.recCurr = recCurr;
        }

        public void setRecCurrCode(String recCurrCode) {
            this.recCurrCode = recCurrCode;
        }


    }
}
