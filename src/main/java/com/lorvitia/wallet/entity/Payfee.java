/*
 * Carries a fee response on top of ResponseBase: a nested AppFeeBean with three fee strings, plus
 * feecod, feemsg and a token held as separate strings.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

public class Payfee extends ResponseBase{

    private AppFeeBean appFee;
    private String feecod;
    private String feemsg;
    private String token;

    public AppFeeBean getAppFee() {
        return appFee;
    }

    public String getFeecod() {
        return feecod;
    }

    public String getFeemsg() {
        return feemsg;
    }

    public String getToken() {
        return token;
    }

    public void setAppFee(AppFeeBean appFee) {
        this.appFee = appFee;
    }

    public void setFeecod(String feecod) {
        this.feecod = feecod;
    }

    public void setFeemsg(String feemsg) {
        this.feemsg = feemsg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Static nested, so it needs no Payfee instance. It is a different type from
     * Transfee.AppFeeBean, which adds max, min and currency fields, so the two cannot be swapped.
     */
    public static class AppFeeBean {

        /**
         * All three values are strings, so any arithmetic on them is left to callers.
         */
        private String f_fee;
        private String fee;
        private String p_fee;

        public String getF_fee() {
            return f_fee;
        }

        public String getFee() {
            return fee;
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

        public void setP_fee(String p_fee) {
            this.p_fee = p_fee;
        }
    }
}
