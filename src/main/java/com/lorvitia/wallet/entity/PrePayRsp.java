/*
 * Wraps one Data record of id, totalAmount and curr, all strings, on top of ResponseBase.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class PrePayRsp extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner class, not a static one, so building it with new needs an enclosing
     * PrePayRsp instance.
     */
    public class Data implements Serializable {
        private String id;
        private String totalAmount;
        private String curr;

        public String getCurr() {
            return curr;
        }

        public String getId() {
            return id;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        /**
         * The parameter is named currency but it sets the curr field.
         */
        public void setCurr(String currency) {
            this.curr = currency;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
