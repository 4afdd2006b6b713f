package com.lorvitia.wallet.entity;

import base.ResponseBase;

import java.io.Serializable;

/**
 * Whether the digital currency top-up is offered to this user.
 */
public class DigitVisibility extends ResponseBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * "0" shows the digital currency entries, "1" hides them.
         */
        private String digCurRecStatus;

        public String getDigCurRecStatus() {
            return digCurRecStatus;
        }
    }
}
