/*
 * Holds a response extending ResponseBase whose single Data payload describes one transaction. Its
 * String fields cover amount, currency, creation time, a maximum amount with its currency, and a
 * type with its message. Callers call getData() and then the field getters; data stays null until
 * setData runs.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

public class HceLastTrans extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Non-static inner class that does not declare Serializable, so an instance needs an enclosing
     * HceLastTrans, created as outer.new Data().
     */
    public class Data{
        private String amount;
        private String createTime;
        private String currency;
        private String maxAmt;
        private String maxCurr;
        /**
         * The field and its accessors are named transTye, while its companion is transTypeMsg;
         * code must use these names as they stand.
         */
        private String transTye;
        private String transTypeMsg;

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCurrency() {
            return currency;
        }

        public String getMaxAmt() {
            return maxAmt;
        }

        public String getMaxCurr() {
            return maxCurr;
        }

        public String getTransTye() {
            return transTye;
        }

        public String getTransTypeMsg() {
            return transTypeMsg;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setMaxAmt(String maxAmt) {
            this.maxAmt = maxAmt;
        }

        public void setMaxCurr(String maxCurr) {
            this.maxCurr = maxCurr;
        }

        public void setTransTye(String transTye) {
            this.transTye = transTye;
        }

        public void setTransTypeMsg(String transTypeMsg) {
            this.transTypeMsg = transTypeMsg;
        }
    }
}
