/*
 * Wraps one Data record on top of ResponseBase: three quota amounts, a currency string and an int
 * id.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class QuotaBean extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner class, not a static one, so creating it with new needs an enclosing
     * QuotaBean instance.
     */
    public class Data implements Serializable {

        private String curr;
        private int id;
        /**
         * The three quota amounts are doubles, so they start at 0.0 when unset and carry binary
         * floating-point rounding.
         */
        private double totalQuota;
        private double fixedQuota;
        private double availableQuota;

        public double getAvailableQuota() {
            return availableQuota;
        }

        public String getCurr() {
            return curr;
        }

        public double getFixedQuota() {
            return fixedQuota;
        }

        public int getId() {
            return id;
        }

        public double getTotalQuota() {
            return totalQuota;
        }

        /**
         * Takes a long, which Java widens to double on assignment.
         */
        public void setAvailableQuota(long availableQuota) {
            this.availableQuota = availableQuota;
        }

        public void setCurr(String curr) {
            this.curr = curr;
        }

        public void setFixedQuota(long fixedQuota) {
            this.fixedQuota = fixedQuota;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTotalQuota(long totalQuota) {
            this.totalQuota = totalQuota;
        }
    }
}
