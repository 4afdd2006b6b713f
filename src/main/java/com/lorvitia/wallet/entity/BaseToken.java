package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Plain reply of the calls that only report success or failure. The pay-status query also fills
 * data.
 */
public class BaseToken extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * "1", "2" or "3" once the payment has ended; anything else while it is pending.
         */
        private String payStatus;

        public String getPayStatus() {
            return payStatus;
        }
    }
}
