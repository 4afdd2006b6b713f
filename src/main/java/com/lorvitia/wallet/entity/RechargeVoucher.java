package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Voucher top-up order; its fields are sent on to the payment page.
 */
public class RechargeVoucher extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String paywiserUrl;
        private String orderId;
        private String postbackUrl;
        private String redirectUrl;
        private String firstName;
        private String lastName;
        private String phone;
        private String email;

        public String getPaywiserUrl() {
            return paywiserUrl;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPostbackUrl() {
            return postbackUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }
    }
}
