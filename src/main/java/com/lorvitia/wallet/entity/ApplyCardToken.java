package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Reply to a card application. data is the order the payment page is opened with.
 */
public class ApplyCardToken extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String orderId;
        private String postbackUrl;
        private String redirectUrl;
        private String firstname;
        private String lastname;
        private String phone;
        private String email;
        private String customerId;
        private String amount;
        private String currency;
        private String product;

        public String getOrderId() {
            return orderId;
        }

        public String getPostbackUrl() {
            return postbackUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getProduct() {
            return product;
        }
    }
}
