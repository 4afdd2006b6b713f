package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Reply of the SMS code calls. The token is sent back with the code the user types.
 */
public class SmsCodeToken extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String smsToken;

        public String getSmsToken() {
            return smsToken;
        }
    }
}
