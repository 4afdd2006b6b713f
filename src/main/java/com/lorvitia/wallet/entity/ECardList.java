package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * The user's external bank accounts.
 */
public class ECardList extends ResponseBase {

    private List<ECardBean> data;

    public List<ECardBean> getData() {
        return data;
    }

    /**
     * Passed between screens as a Serializable extra.
     */
    public static class ECardBean implements Serializable {
        private String id;
        private String accountHolder;
        private String bankAccount;
        private String bank;
        private String swiftCode;
        private String address;
        private String country_id;
        private String countryName;

        public String getId() {
            return id;
        }

        public String getAccountHolder() {
            return accountHolder;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getBank() {
            return bank;
        }

        public String getSwiftCode() {
            return swiftCode;
        }

        public String getAddress() {
            return address;
        }

        public String getCountry_id() {
            return country_id;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
