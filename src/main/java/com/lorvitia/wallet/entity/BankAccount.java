package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;
import java.util.List;

/**
 * Receiving bank accounts a transfer top-up can be sent to, one per bank and currency.
 */
public class BankAccount extends ResponseBase {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Passed between screens as a Serializable extra.
     */
    public static class Data implements Serializable {
        private String id;
        private String bank;
        private String currency;
        private String countryName;
        private String account;
        private String swift;
        private String address;
        private String beneficiary;

        public String getId() {
            return id;
        }

        public String getBank() {
            return bank;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getAccount() {
            return account;
        }

        public String getSwift() {
            return swift;
        }

        public String getAddress() {
            return address;
        }

        public String getBeneficiary() {
            return beneficiary;
        }
    }
}
