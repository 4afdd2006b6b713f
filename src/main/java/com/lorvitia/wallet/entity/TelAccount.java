package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * The bank account a wire top-up is paid into. The account is held in the data field but read
 * through getTelAccountBean.
 */
public class TelAccount extends ResponseBase {

    private TelAccountBean data;

    public TelAccountBean getTelAccountBean() {
        return data;
    }

    /**
     * Passed between screens as a Serializable extra.
     */
    public static class TelAccountBean implements Serializable {
        private String beneficiary;
        private String account;
        private String bank;
        private String address;
        private String swift;
        private String countryName;

        public String getBeneficiary() {
            return beneficiary;
        }

        public String getAccount() {
            return account;
        }

        public String getBank() {
            return bank;
        }

        public String getAddress() {
            return address;
        }

        public String getSwift() {
            return swift;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
