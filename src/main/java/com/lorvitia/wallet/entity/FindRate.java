package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Exchange rate between two currencies.
 */
public class FindRate extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Decimal number as text.
         */
        private String rate;

        public String getRate() {
            return rate;
        }
    }
}
