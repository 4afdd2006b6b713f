/*
 * Carries a set of link strings in one response object: AppUrl wraps a single Data record whose
 * fields hold the privacy policy, recharge policy, sign-up, terms-of-use and threeInfo values,
 * each read and written through plain accessors.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class AppUrl extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each Data is bound to an enclosing AppUrl and outside code
     * creates one with appUrl.new Data().
     */
    public class Data implements Serializable {

        String privacyPolicy;
        String rechargePolicy;
        String signUpUrl;
        String termsUse;
        String threeInfo;


        public String getPrivacyPolicy() {
            return privacyPolicy;
        }

        public String getRechargePolicy() {
            return rechargePolicy;
        }

        public String getSignUpUrl() {
            return signUpUrl;
        }

        public String getTermsUse() {
            return termsUse;
        }

        public String getThreeInfo() {
            return threeInfo;
        }

        public void setPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
        }

        public void setRechargePolicy(String rechargePolicy) {
            this.rechargePolicy = rechargePolicy;
        }

        public void setSignUpUrl(String signUpUrl) {
            this.signUpUrl = signUpUrl;
        }

        public void setTermsUse(String termsUse) {
            this.termsUse = termsUse;
        }

        public void setThreeInfo(String threeInfo) {
            this.threeInfo = threeInfo;
        }
    }
}
