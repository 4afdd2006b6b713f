package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

public class CreditScore extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Whole number as text; it is parsed with Integer.parseInt.
         */
        private String score;

        public String getScore() {
            return score;
        }
    }
}
