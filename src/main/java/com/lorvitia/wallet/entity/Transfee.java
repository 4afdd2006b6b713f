/*
 * Carries one fee record on top of ResponseBase, made of six strings: fee, f_fee, p_fee, max_fee,
 * min_fee and feeCurr.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

public class Transfee extends ResponseBase {

    /**
     * The field is named data while its accessors are getAppFee and setAppFee. Anything that maps
     * by field name therefore sees data, and anything that maps by accessor sees appFee.
     */
    private AppFeeBean data;

    public AppFeeBean getAppFee() {
        return data;
    }

    public void setAppFee(AppFeeBean appFee) {
        this.data = appFee;
    }

    /**
     * Static nested and separate from Payfee.AppFeeBean, so a value of one type cannot be assigned
     * to the other even though three fields share names.
     */
    public static class AppFeeBean {

        private String f_fee;
        private String fee;
        private String p_fee;
        private String max_fee;
        private String min_fee;
        private String feeCurr;

        public String getF_fee() {
            return f_fee;
        }

        public String getFee() {
            return fee;
        }

        public String getFeeCurr() {
            return feeCurr;
        }

        public String getMax_fee() {
            return max_fee;
        }

        public String getMin_fee() {
            return min_fee;
        }

        public String getP_fee() {
            return p_fee;
        }

        public void setF_fee(String f_fee) {
            this.f_fee = f_fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setFeeCurr(String feeCurr) {
            this.feeCurr = feeCurr;
        }

        public void setMax_fee(String max_fee) {
            this.max_fee = max_fee;
        }

        public void setMin_fee(String min_fee) {
            this.min_fee = min_fee;
        }

        public void setP_fee(String p_fee) {
            this.p_fee = p_fee;
        }
    }
}
