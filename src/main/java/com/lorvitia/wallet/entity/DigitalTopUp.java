package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * The user's saved billing address for digital top-ups. An empty id means none is saved yet.
 * Passed between screens as a Serializable extra.
 */
public class DigitalTopUp extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String id;
        private String country;
        private String address;
        private String city;
        private String userState;
        private String postCode;

        public String getId() {
            return id;
        }

        public String getCountry() {
            return country;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getUserState() {
            return userState;
        }

        public String getPostCode() {
            return postCode;
        }
    }
}
